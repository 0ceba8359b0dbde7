/*
 * Fills a ViewPager with one image per banner model and keeps a "current/total" label in step with
 * the selected page. setTabBannerModels replaces the models, resets to the first page and restarts
 * a self-reposting flip runnable that advances one page every FLIP_MS. The same models list backs
 * the adapter, the label and the flip.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.ArrayList;

/**
 * Banner strip: one image page per banner, flipping to the next every few seconds while more than
 * one is shown; a tap opens the banner's link. release stops the flipping.
 */
public class HomeBannerView extends FrameLayout {

    /**
     * Four seconds between automatic page changes.
     */
    static final long FLIP_MS = 4000;

    private final ViewPager pager;
    private final TextView indexView;
    private final ArrayList<HomeBannerItemModel> models = new ArrayList<>();
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                // Wraps to the first page after the last: with three banners, page 2 moves to page
                // 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
                // The runnable reposts itself only while there are two or more banners, so the
                // chain ends as soon as the list shrinks to one or none.
                postDelayed(this, FLIP_MS);
            }
        }
    };

    public HomeBannerView(Context context) {
        this(context, false);
    }

    /** noMargin: the strip spans the full width (the badge screen), else it keeps side margins. */
    public HomeBannerView(Context context, boolean noMargin) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner, this);
        pager = findViewById(R.id.vp_banner);
        indexView = findViewById(R.id.tv_banner_index);
        // Converts 12dp here and 100dp below to pixels; at density 3 that gives a 36px margin and
        // a 300px height. The bottom margin is always 0.
        int margin = noMargin ? 0 : (int) (12 * getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * getResources().getDisplayMetrics().density));
        lp.setMargins(margin, margin, margin, 0);
        setLayoutParams(lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + models.size());
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the image view itself, so two
                // pages match only when they are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final HomeBannerItemModel model = models.get(position);
                SimpleDraweeView image = new SimpleDraweeView(getContext());
                image.setId(R.id.banner_image);
                image.setContentDescription(model.title);
                image.setImageURI(model.image);
                image.setOnClickListener(v -> DMGT.openWeb(getContext(), model.title, model.link));
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a
                // new banner list replaces the old images.
                return POSITION_NONE;
            }
        });
    }

    public void setTabBannerModels(ArrayList<HomeBannerItemModel> banners) {
        models.clear();
        models.addAll(banners);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
        // Sets the label directly for the first page, and an empty list gets an empty label.
        indexView.setText(models.isEmpty() ? "" : "1/" + models.size());
        // Removing any pending flip before posting a new one keeps a single chain running, however
        // often the banners are set.
        removeCallbacks(flip);
        postDelayed(flip, FLIP_MS);
    }

    public void release() {
        removeCallbacks(flip);
    }
}
