/*
 * Shows PageCard entries as room cards, followed by attached footer views, in one RecyclerView.
 * The first data.size() positions are cards and the rest are footers in the order they were added.
 * getItemViewType encodes which footer a position holds so onCreateViewHolder can find it.
 * setData, addData and clear change the cards and redraw the whole list, and getSpanSize feeds a
 * grid's span lookup.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.PageCard;
import com.quavatro.cyvozo.common.plugin.model.FromEntityFactory;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.ArrayList;

/**
 * Room cards of a home list followed by footer views. A tapped card enters its room. Each card
 * takes its own span count in the grid, each footer the whole row (one span).
 */
public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    /**
     * A footer's type is this base plus the footer's index, so each footer gets its own view type
     * and holder.
     */
    private static final int TYPE_FOOTER = 1000;

    private final Activity activity;
    private final ArrayList<PageCard> data = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();

    public HomeContentAdapter(Activity activity, String from, String source) {
        this.activity = activity;
    }

    public int getDataCount() {
        return data.size();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int getSpanSize(int position) {
        // A card span below 1 is raised to 1, and footers always get 1; a card with span 2 takes
        // two columns.
        return position < data.size() ? Math.max(1, data.get(position).span) : 1;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<PageCard> cards) {
        data.clear();
        data.addAll(cards);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<PageCard> cards) {
        data.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cards and 2 footers, positions 0 to 2 give 0, and positions 3 and 4 give 1000 and
        // 1001.
        return position < data.size() ? TYPE_CARD : TYPE_FOOTER + position - data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A view can have only one parent, so the footer is detached from any earlier
            // container before it is wrapped in a new holder.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are bound once at creation and need nothing here.
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).bind(data.get(position).live);
        }
    }

    class CardHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView online;

        CardHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.room_cover);
            name = itemView.findViewById(R.id.room_name);
            online = itemView.findViewById(R.id.room_online);
        }

        void bind(final LiveModel live) {
            if (live == null) {
                return;
            }
            name.setText(live.name);
            online.setText(String.valueOf(live.online_users));
            // The cover uses the creator's portrait and stays unchanged when there is none.
            if (live.creator != null && live.creator.portrait != null) {
                cover.setImageURI(live.creator.portrait);
            }
            // The listener is replaced on every bind, so a recycled holder enters the room of its
            // current card.
            itemView.setOnClickListener(v -> DMGT.enterRoom(activity, live, FromEntityFactory.HOME.forEnterRoom()));
        }
    }
}
