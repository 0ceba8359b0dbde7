/*
 * Shows one badge in a list row: the reason in brackets as the title, the expiry text below it, a
 * selection marker, and an icon loaded in the background. The icon is scaled to 15dp high. Its
 * width follows the bitmap's aspect ratio but is never narrower than the height. The scaled icon
 * is posted to the main thread. `boundVerify` remembers the last badge passed to `loadIcon`, so an
 * icon that arrives late is only applied if the row still shows the badge it was loaded for.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.cell;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.image.BitmapUtils;

public class UserVerifySelectHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView selectedView;
    /**
     * The badge this row currently shows. The main-thread callback compares it by reference, so a
     * row that has been recycled for another badge ignores an older download.
     */
    private UserModel.VerifyInfo boundVerify;

    public UserVerifySelectHolder(View itemView) {
        super(itemView);

        iconView = (SimpleDraweeView) itemView.findViewById(R.id.verify_icon);
        titleView = (TextView) itemView.findViewById(R.id.verify_title);
        descView = (TextView) itemView.findViewById(R.id.verify_desc);
        selectedView = (ImageView) itemView.findViewById(R.id.verify_selected);
    }

    /**
     * A null item changes nothing, so the row keeps whatever it last showed, including the badge
     * held in `boundVerify`.
     */
    public void bind(final UserModel.VerifyInfo verifyInfo) {
        if (verifyInfo != null) {

            loadIcon(verifyInfo);

            iconView.setVisibility(View.VISIBLE);
            titleView.setText("【" + verifyInfo.reason + "】");
            descView.setText(verifyInfo.expire_at_str);

            if (verifyInfo.is_selected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                // `INVISIBLE` keeps the marker's space in the layout, so selected and unselected
                // rows line up the same.
                selectedView.setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * 加载勋章图标
     */
    private void loadIcon(UserModel.VerifyInfo verify) {
        if (verify != null) {
            boundVerify = verify;

            BitmapUtils.loadBitmap(verify.url, new BitmapUtils.ImageCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (BitmapUtils.isUsable(bitmap)) {

                        // The height is a fixed 15dp converted to pixels. The width keeps the
                        // aspect ratio in integer math; for example, a 60x20 bitmap at a 45px
                        // height gives 60*45/20 = 135px. The height check avoids dividing by zero.
                        int verifyHeight = (int) AndroidUnit.DP.toPx(15);
                        int verifyWidth = 0;
                        if (bitmap.getHeight() > 0) {
                            verifyWidth = bitmap.getWidth() * verifyHeight / bitmap.getHeight();
                        }

                        // Narrow icons are widened to a square. For example, a 20x40 bitmap at a
                        // 45px height gives 22px, which is raised to 45px.
                        if (verifyWidth <= 0 || verifyWidth < verifyHeight) {
                            verifyWidth = verifyHeight;
                        }

                        final Bitmap resizedBitmap = BitmapUtils.resize(bitmap, verifyWidth, verifyHeight);
                        // 回到主线程设置图标
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                // A row bound to another badge since keeps that badge's icon.
                                if (boundVerify == verify) {
                                    iconView.setImageBitmap(resizedBitmap);
                                }
                            }
                        });

                    }
                }
            });
        }
    }
}
