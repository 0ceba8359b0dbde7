/*
 * Binds each VerifyInfo of a list owned by the caller to a UserVerifySelectHolder and forwards row
 * taps to an optional listener. The adapter keeps the same list object it was given, so the
 * caller's changes to that list show after a notify call.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.view.cell.UserVerifySelectHolder;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/** The badge rows of UserVerifyActivity; a tapped row is reported by its position. */
public class UserVerifySelectAdapter extends RecyclerView.Adapter<UserVerifySelectHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<UserModel.VerifyInfo> verifyInfos;
    private OnItemClickListener onItemClickListener;

    public UserVerifySelectAdapter(Context context, ArrayList<UserModel.VerifyInfo> verifyInfos) {
        this.context = context;
        this.verifyInfos = verifyInfos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public UserVerifySelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserVerifySelectHolder(LayoutInflater.from(context).inflate(R.layout.item_user_verify_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserVerifySelectHolder holder, int position) {
        holder.bind(verifyInfos.get(position));
        // The position is read at tap time with getAdapterPosition, so a row that moved since
        // binding reports where it is now. It can be NO_POSITION while the list is changing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the badge id as the item id, so two badges with the same id get the same item id.
        return verifyInfos.get(position).id;
    }

    @Override
    public int getItemCount() {
        return verifyInfos.size();
    }
}
