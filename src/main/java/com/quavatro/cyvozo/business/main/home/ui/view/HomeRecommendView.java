/*
 * Shows one tag's rooms in a vertical list. init builds the list and its adapter. Each onShow asks
 * the server for the tag's rooms, turns every returned live into a PageCard and hands the cards to
 * the adapter. A failed or empty answer keeps what the list already shows. Requests still pending
 * are dropped in onPause and onStop, so an answer that arrives after the page was left never
 * reaches the adapter.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeLiveListModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import lib.main.core.network.url.UrlRoute;
import rx.subscriptions.CompositeSubscription;

/**
 * One tag page of HomeMakeFriendView: the rooms of the tag (ViewParam.index is the tag id),
 * loaded from the server each time the page is shown.
 */
public class HomeRecommendView extends CyvoZoBaseView {

    private RecyclerView recyclerView;
    private View emptyView;
    private HomeContentAdapter adapter;
    /**
     * Holds the pending room requests; clear() unsubscribes them but leaves the set usable for the
     * next onShow.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public HomeRecommendView(Context context) {
        super(context);
    }

    @UrlRoute.Path(urlKey = "App/api/home/tag/rooms", builder = InkeDefaultURLBuilder.class)
    static class TagRoomsParam extends ParamEntity {
        public int tagid;
        /**
         * offset stays at 0 and count at 50, so each load asks for the first 50 rooms of the tag.
         */
        public int offset;
        public int count = 50;
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.layout_home_recommend);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        emptyView = findViewById(R.id.tv_recommend_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast requires the view to be created with an Activity as its context.
        adapter = new HomeContentAdapter((Activity) getContext(), "home", "recommend");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShow() {
        super.onShow();
        TagRoomsParam param = new TagRoomsParam();
        param.tagid = getViewParam().index;
        subscriptions.add(HttpSender.get(param, HomeLiveListModel.class).subscribe(rsp -> {
            // On a failed answer the old cards and the empty view stay as they were.
            if (!rsp.success || rsp.getData() == null) {
                return;
            }
            ArrayList<PageCard> cards = new ArrayList<>();
            if (rsp.getData().lives != null) {
                for (LiveModel live : rsp.getData().lives) {
                    PageCard card = new PageCard();
                    card.live = live;
                    cards.add(card);
                }
            }
            adapter.setData(cards);
            // A null or empty lives list gives no cards, which shows the empty view and hides
            // nothing else.
            emptyView.setVisibility(cards.isEmpty() ? VISIBLE : GONE);
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        subscriptions.clear();
    }

    public void scrollToTop() {
        // recyclerView is set only by init, so a call made before init does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
