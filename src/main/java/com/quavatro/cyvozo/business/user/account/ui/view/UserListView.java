/*
 * Builds a plain list of users with an inline adapter over users, then has a FollowListPresenter
 * load the first page of either fans or follows. The presenter answers through showFollowList,
 * which replaces the whole list, or through showError, which keeps it. Both update the empty view
 * from the list they leave behind.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.business.user.account.model.FollowListModel;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import java.util.ArrayList;

import user.FollowListView;
import user.follow.FollowListPresenter;

/**
 * A list of users: ViewParam.type "type_fans" lists the logged-in user's fans, any other type
 * whom he follows. It is the FollowListView that FollowListPresenter fills.
 */
public class UserListView extends CyvoZoBaseView implements FollowListView {

    /**
     * Only this first page is requested; nothing here asks for later pages.
     */
    static final int PAGE_SIZE = 50;

    /**
     * This is the adapter's data; only showFollowList changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();
    private TextView emptyView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public UserListView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.layout_user_list);
        emptyView = (TextView) findViewById(R.id.tv_users_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_users);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                UserModel user = users.get(position);
                ((TextView) holder.itemView.findViewById(R.id.user_nick)).setText(user.nick);
                if (user.portrait != null && !user.portrait.isEmpty()) {
                    ((SimpleDraweeView) holder.itemView.findViewById(R.id.user_portrait)).setImageURI(user.portrait);
                }
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        list.setAdapter(adapter);
        FollowListPresenter presenter = new FollowListPresenter();
        presenter.attachView(this);
        // Cursor 0 asks for the list from its start. For example, type "type_fans" sends
        // TYPE_FANS, and any other type, null included, sends TYPE_FOLLOW, because equals is
        // called on the constant.
        presenter.loadFollowList("type_fans".equals(getViewParam().type) ? UserNotifyModelImpl.TYPE_FANS : UserNotifyModelImpl.TYPE_FOLLOW, 0, PAGE_SIZE);
    }

    @Override
    public void showFollowList(FollowListModel list) {
        users.clear();
        // A null model or a null user list empties the view instead of leaving the old rows.
        if (list != null && list.users != null) {
            users.addAll(list.users);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
        // The list stays as it was, so the empty view shows only if nothing was loaded before.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
