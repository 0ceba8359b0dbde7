/*
 * Reuses the first-contributor row binding for a preview list. It lets the parent bind everything
 * first, then replaces the rank text with an "NO" label, colors the first three places, loads the
 * portrait through an asynchronous bitmap request, and hides the top-three badge views.
 */
package com.quavatro.cyvozo.newcontributor.widget.viewholder;

import android.content.Context;
import android.view.View;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.mechanism.bitmap.BitmapUtils;
import com.quavatro.cyvozo.mechanism.image.ImageUrlBuilder;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import java.util.Locale;

public class PreviewContributorViewHolder extends FirstContributorHeaderViewHolder {

    public PreviewContributorViewHolder(View itemView, Context mContext, boolean normalContributor, boolean myself) {
        super(itemView, mContext, normalContributor, myself);
    }

    @Override
    public void bindData(GiftContributorModel model, int rank) {
        super.bindData(model, rank);
        if (model != null) {
            coinCountText.setText(String.format(Locale.getDefault(), "%d 音票", model.contribution));
            // Position 0 becomes "NO1". Positions 0 to 2 get their own colors; later positions
            // keep the color set by the parent's binding.
            rankText.setText(String.format(Locale.getDefault(), "NO%d", rank + 1));
            if (rank == 0) {
                rankText.setTextColor(getContext().getResources().getColor(R.color.color_E0A638));
            } else if (rank == 1) {
                rankText.setTextColor(getContext().getResources().getColor(R.color.color_8D9AC9));
            } else if (rank == 2) {
                rankText.setTextColor(getContext().getResources().getColor(R.color.color_E59366));
            }
            if (model.user != null) {
                // The 0.5 rounds the pixel size to the nearest integer. For example, 50dp at 3x
                // density is 150 px, and 150 + 0.5 truncates back to 150.
                int size = (int) (AndroidUnit.DP.toPx(50) + 0.5F);
                String imgUrl = ImageUrlBuilder.buildUrl(model.user.getPortrait(), size, size);

                // The bitmap arrives asynchronously and is applied only when it is valid and the
                // holder is still bound to this model.
                BitmapUtils.loadBitmap(imgUrl, bitmap -> {
                    if (BitmapUtils.isValid(bitmap) && contributorModel == model) {
                        portraitView.setImageBitmap(BitmapUtils.transform(bitmap));
                    }
                });
            } else {
                // Without a user, the status row that the parent's binding made visible is hidden
                // again.
                statusLayout.setVisibility(View.GONE);
            }
        }
        // These run even for a null model, after the parent's binding, so the top badge art never
        // shows in this list.
        topRankIcon.setVisibility(View.GONE);
        topBgIcon.setVisibility(View.GONE);
        topBgLayout.setVisibility(View.GONE);

    }
}
