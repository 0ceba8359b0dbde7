/*
 * Pages through full-size album photos with a ViewPager and keeps an "n/total" label in step with
 * it. Callers hand it a list with setData, then patch that list through removeItem and updateItem;
 * each of these refreshes the adapter and the label. The back and edit buttons report to one
 * OnBackListener, edit with the page currently shown. The list is kept as given, not copied, so
 * edits made here also change the caller's list.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

/**
 * Pages through album photos full size, with back and edit buttons and an "n/total" counter.
 */
public class AlbumPreviewLayout extends FrameLayout {

    private final ViewPager pager;
    private final TextView indexText;
    /**
     * Starts empty so the adapter and the label work before setData runs; setData never leaves it
     * null.
     */
    private ArrayList<AlbumItem> items = new ArrayList<>();
    private OnBackListener listener;

    public AlbumPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.album_preview_layout, this);
        pager = findViewById(R.id.album_pager);
        indexText = findViewById(R.id.album_index);
        // adapter is a field initializer, which Java runs before this constructor body even though
        // it is declared below, so it is already set here.
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        findViewById(R.id.album_back).setOnClickListener(v -> {
            if (listener != null) listener.onBack();
        });
        findViewById(R.id.album_edit).setOnClickListener(v -> {
            if (listener != null) listener.onEdit(pager.getCurrentItem());
        });
    }

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }

    /**
     * Shows items starting at index. The type names the page's entry and changes nothing here.
     */
    public void setData(ArrayList<AlbumItem> items, int index, String type) {
        this.items = items != null ? items : new ArrayList<>();
        adapter.notifyDataSetChanged();
        // false skips the scroll animation; ViewPager clamps the item to 0..count-1, so an
        // out-of-range index lands on an end page.
        pager.setCurrentItem(index, false);
        showIndex();
    }

    public void removeItem(int index) {
        // An index outside the list throws IndexOutOfBoundsException; getItemPosition's
        // POSITION_NONE makes the pager drop the removed page and rebuild the rest.
        items.remove(index);
        adapter.notifyDataSetChanged();
        showIndex();
    }

    /** The photo at index gets url; an index just past the end (an empty album's slot) adds one. */
    public void updateItem(int index, String url) {
        if (index == items.size()) {
            items.add(new AlbumItem(url, 0));
        } else {
            items.get(index).pic = url;
        }
        adapter.notifyDataSetChanged();
        showIndex();
    }

    private void showIndex() {
        // Example: on the second page of five this shows "2/5"; an empty album shows an empty
        // label.
        indexText.setText(items.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + items.size());
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView photo = new SimpleDraweeView(container.getContext());
            photo.getHierarchy().setPlaceholderImage(R.color.album_photo_placeholder);
            // Each page loads its photo URL when it is made; the placeholder color shows until the
            // image arrives.
            photo.setImageURI(items.get(position).pic);
            container.addView(photo);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are cheap to make again, so every change redraws them all.
            return POSITION_NONE;
        }
    };

    public interface OnBackListener {

        void onBack();

        /**
         * currentIndex is the pager's 0-based item, so it indexes the same list that setData was
         * given.
         */
        void onEdit(int currentIndex);
    }
}
