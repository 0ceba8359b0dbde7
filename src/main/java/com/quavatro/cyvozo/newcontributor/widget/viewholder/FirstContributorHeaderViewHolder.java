/*
 * Binds one gift contributor entry into a ranking row. The constructor stores the list mode and
 * context, then looks up every child view once. Each bindData call fills the row for one model:
 * the rank display, the rank-change label, either an anonymous layout or the full profile
 * (portrait, name, gender, badges, tags), a highlight when the entry is the logged-in user, and
 * the contribution total. Because holders are recycled, each bind sets both the shown and the
 * hidden state of every view it touches. onClick opens the contributor page for the model stored
 * by the most recent bind.
 */
package com.quavatro.cyvozo.newcontributor.widget.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.common.util.PhotoPicker;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.image.ImageLoader;
import com.quavatro.cyvozo.mechanism.font.FontLoader;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import com.quavatro.cyvozo.newcontributor.navigation.ContributorNavigator;
import com.cyvozo.gift.enterroom.manager.GiftImageManager;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import java.util.List;
import java.util.Locale;

public class FirstContributorHeaderViewHolder extends BaseRecycleViewHolder<GiftContributorModel>
        implements View.OnClickListener {

    /**
     * 头像
     */
    protected SimpleDraweeView portraitView;
    /**
     * 昵称
     */
    protected TextView usernameText;
    /**
     * 名次
     */
    protected TextView rankText;
    /**
     * 用户性别
     */
    protected ImageView genderIcon;
    /**
     * 用户贡献度等级图标
     */
    protected ImageView contributorIcon;
    /**
     * 音票数
     */
    protected TextView coinCountText;
    /**
     * 神秘人图标
     */
    protected ImageView secretIcon;
    protected View nameGenderView;
    protected LinearLayout statusLayout;
    protected TextView newNoPicText;
    protected ImageView guardIcon;
    protected Drawable topDrawable;
    protected Drawable downDrawable;
    protected TextView seizeNameText;
    protected LinearLayout topBgLayout;
    protected ImageView topBgIcon;
    protected ImageView topRankIcon;
    protected GiftContributorModel contributorModel;
    protected UserModel user;
    protected View mosaicView;
    /**
     * True for the list that follows the top three, where ranks are shown as numbers; false for
     * the ranking that draws badge art for its first three places.
     */
    protected boolean normalContributor = true;
    protected boolean myself;
    protected Context context;
    protected View contentLayout;
    protected View selectedLeftView;
    private LinearLayout flowLayout;
    private ImageView heartIcon;
    /**
     * initViews runs last because it reads resources through the context assigned just above.
     */
    public FirstContributorHeaderViewHolder(View itemView, Context mContext, boolean normalContributor, boolean myself) {
        super(itemView);
        this.normalContributor = normalContributor;
        context = mContext;
        this.myself = myself;
        initViews();
    }

    private void initViews() {
        mosaicView = findView(R.id.gift_contributor_top_mosaic_iv);
        rankText = (TextView) findView(R.id.txt_rank);
        nameGenderView = findView(R.id.name_gender);
        portraitView = (SimpleDraweeView) findView(R.id.user_portrait);
        usernameText = (TextView) findView(R.id.tv_username);
        genderIcon = (ImageView) findView(R.id.img_gender);
        contributorIcon = (ImageView) findView(R.id.img_contributor);
        coinCountText = (TextView) findView(R.id.txt_coin_count);
        secretIcon = (ImageView) findView(R.id.head_secret);
        guardIcon = (ImageView) findView(R.id.img_guard);
        statusLayout = (LinearLayout) findView(R.id.gift_contributor_status_llyt);
        newNoPicText = (TextView) findView(R.id.cell_gift_contributor_new_nopic_tv);
        seizeNameText = (TextView) findView(R.id.gift_contributor_top_name_seize_tv);
        topBgLayout = (LinearLayout) findView(R.id.gift_new_contributor_top_bg_llyt);
        topBgIcon = (ImageView) findView(R.id.gift_new_contributor_top_bg_iv);
        topRankIcon = (ImageView) findView(R.id.gift_new_contributor_top_bg_rank_iv);
        downDrawable = context.getResources().getDrawable(R.drawable.gift_new_contributor_down_img);
        // setCompoundDrawables draws a drawable within its own bounds, so bounds must be set here
        // or the arrow would not appear next to the rank-change text.
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        topDrawable = context.getResources().getDrawable(R.drawable.gift_new_contributor_top_img);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        contentLayout = findView(R.id.content_layout);
        selectedLeftView = findView(R.id.selected_left_view);
        // The loaded typeface is applied only to the contribution count.
        Typeface typeface = FontLoader.getInstance().getTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        coinCountText.setTypeface(typeface);
        heartIcon = (ImageView) findView(R.id.iv_gender_heart);
        flowLayout = (LinearLayout) findView(R.id.flowlayout);

    }

    protected void setUserName(String username, int id) {
        // The shown name comes from PhotoPicker.formatName, which also receives the user id, so it
        // may differ from the raw nick.
        usernameText.setText(PhotoPicker.formatName(username, id));
    }

    protected void loadPortrait(String portrait, boolean needDefaultImage, int width, int height) {
        ImageLoader.loadImage(portrait, portraitView, 0, width, height);
    }

    @Override

    public void onClick(View v) {
        // Uses the model stored by the latest bindData; if nothing has been bound yet, the
        // navigator receives null.
        ContributorNavigator.open(context, contributorModel);
    }

    @Override
    public void bindData(GiftContributorModel model, int rank) {
        if (model != null) {
            contributorModel = model;
            user = model.user;

            // In the normal list the rank number is offset past the top three. For example,
            // position 0 shows "4" and position 5 shows "9".
            if (normalContributor) {
                if (topBgLayout != null) {
                    topBgLayout.setVisibility(View.INVISIBLE);
                }
                // the normal list starts after the top three
                rankText.setText(String.valueOf(rank + 4));
            } else {
                // Positions 0 to 2 hide the number and show the matching background and flag
                // images. Any later position shows its number plus one, so position 5 shows "6".
                switch (rank) {
                    case 0:
                        rankText.setVisibility(View.GONE);
                        topBgLayout.setVisibility(View.VISIBLE);
                        topBgIcon.setImageResource(R.drawable.gift_new_contributor_top_one_bg);
                        topRankIcon.setImageResource(R.drawable.gift_new_contributor_top_one_flag);
                        break;
                    case 1:
                        rankText.setVisibility(View.GONE);
                        topBgLayout.setVisibility(View.VISIBLE);
                        topBgIcon.setImageResource(R.drawable.gift_new_contributor_top_two_bg);
                        topRankIcon.setImageResource(R.drawable.gift_new_contributor_top_two_flag);
                        break;
                    case 2:
                        rankText.setVisibility(View.GONE);
                        topBgLayout.setVisibility(View.VISIBLE);
                        topBgIcon.setImageResource(R.drawable.gift_new_contributor_top_three_bg);
                        topRankIcon.setImageResource(R.drawable.gift_new_contributor_top_three_flag);
                        break;
                    default:
                        rankText.setVisibility(View.VISIBLE);
                        rankText.setText(String.valueOf(rank + 1));
                        topBgLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // Only entries that are not new get a rank-change label. A diff of 3 shows "3" with
            // the up arrow, -2 shows "-2" with the down arrow, and 0 shows "-" with no arrow.
            if (model.is_new == 0) {
                if (model.rank_diff == 0) {
                    newNoPicText.setText("-");
                    newNoPicText.setCompoundDrawables(null, null, null, null);
                } else if (model.rank_diff > 0) {
                    newNoPicText.setText(String.valueOf(model.rank_diff));
                    newNoPicText.setCompoundDrawables(topDrawable, null, null, null);
                } else {
                    newNoPicText.setText(String.valueOf(model.rank_diff));
                    newNoPicText.setCompoundDrawables(downDrawable, null, null, null);
                }
            } else {
                newNoPicText.setText("NEW");
                newNoPicText.setCompoundDrawables(null, null, null, null);
            }

            // A hidden entry shows the secret icon and the placeholder name, and hides the
            // portrait, name, badges and status row.
            if (model.hide == 1) {
                secretIcon.setVisibility(View.VISIBLE);
                portraitView.setVisibility(View.INVISIBLE);
                guardIcon.setVisibility(View.GONE);
                genderIcon.setVisibility(View.GONE);
                contributorIcon.setVisibility(View.GONE);
                usernameText.setVisibility(View.GONE);
                seizeNameText.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                secretIcon.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
                // The guard icon is reset to gone on every bind. It becomes visible again only
                // when the privilege data has at least one head-line entry.
                guardIcon.setVisibility(View.GONE);
                genderIcon.setVisibility(View.VISIBLE);
                usernameText.setVisibility(View.VISIBLE);
                seizeNameText.setVisibility(View.GONE);

                //守护信息
                PrivilegeModel privilegeModel = model.privilege_info;
                if (privilegeModel != null) {
                    List<PrivilegeModel.DialogInfoBean.HeadLineBean> headLineInfos = privilegeModel.getHead_line();
                    if (headLineInfos != null && !headLineInfos.isEmpty()) {
                        // Only the first head-line entry supplies the guard icon bitmap.
                        PrivilegeModel.DialogInfoBean.HeadLineBean headLineBean = headLineInfos.get(0);
                        guardIcon.setVisibility(View.VISIBLE);
                        guardIcon.setImageBitmap(GiftImageManager.getInstance().getBitmap(headLineBean.getIcon()));
                    }
                    PhotoPicker.setPrivilegeIcon(contributorIcon, privilegeModel);
                }

                // Profile fields are filled only when the model carries a user; otherwise the
                // views keep whatever an earlier bind left in them.
                if (model.user != null) {
                    loadPortrait(model.user.getPortrait(), true, 50, 50);
                    setUserName(model.user.nick, model.user.id);
                    PhotoPicker.setGenderIcon(genderIcon, model.user.gender);
                    // A gender of 1 selects the blue heart, and any other value selects the red
                    // one.
                    if (model.user.gender == 1) {
                        heartIcon.setImageResource(R.drawable.make_friend_link_heart_blue);
                    } else {
                        heartIcon.setImageResource(R.drawable.make_friend_link_heart_red);
                    }

                    PhotoPicker.setVerifyTags(model.user.getSelectedVerifyList(), flowLayout, model.user.level, model.user.gender);


                }
            }
            // highlight the entry of the logged-in user
            if (user != null && user.id == UserManager.getInstance().getUid()) {
                if (selectedLeftView != null && contentLayout != null) {
                    selectedLeftView.setVisibility(View.VISIBLE);
                    rankText.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
                    coinCountText.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
                }
            } else {
                if (selectedLeftView != null && contentLayout != null) {
                    selectedLeftView.setVisibility(View.GONE);
                    rankText.setTextColor(getContext().getResources().getColor(R.color.color_FF333333));
                    coinCountText.setTextColor(getContext().getResources().getColor(R.color.color_FF666666));
                }
            }

            // The mosaic overlay is hidden for every bound entry.
            mosaicView.setVisibility(View.GONE);

            coinCountText.setText(String.format(Locale.getDefault(), "%d 音票", model.contribution));

        }
    }
}
