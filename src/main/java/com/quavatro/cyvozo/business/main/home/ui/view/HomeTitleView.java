/*
 * Home title bar with a search button and a create-room button. Clicks that ClickUtils flags as
 * fast double clicks are ignored. Search sends a tracking event and opens search, while the room
 * button runs a CreateRoomPresenter that is created once and reused. The presenter reports back
 * through the CreateRoomView methods here: loading shown and hidden, errors, and success. On
 * success the LiveModel is cached in CreateRoomCache, and the room is entered from that cache only
 * if the loading dialog has already been hidden.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.ResourceUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.user.visitor.annotation.VisitorCheck;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityFactory;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.dialog.DialogUtils;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.createroom.CreateRoomCache;
import com.quavatro.cyvozo.createroom.CreateRoomPresenter;
import com.quavatro.cyvozo.createroom.CreateRoomView;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHallSearch;
import com.quavatro.cyvozo.stats.RoomTracker;

public class HomeTitleView extends CustomBaseViewRelative implements View.OnClickListener, CreateRoomView {


    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_title;
    }

    ImageView searchButton;

    ImageView roomButton;
    private ViewPagerTabs viewPagerTabs;

    public HomeTitleView(Context context) {
        super(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        this.searchButton = (ImageView) this.findViewById(R.id.iv_search);
        this.roomButton = (ImageView) this.findViewById(R.id.iv_room);
        this.searchButton.setOnClickListener(this);
        this.roomButton.setOnClickListener(this);
        viewPagerTabs = (ViewPagerTabs) findViewById(R.id.vpt_home);

    }

    public void onDataReady() {

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_room:
                this.startCreateRoom();
                break;
            case R.id.iv_search:
                this.onClickSearch(v);
                break;
            default:
                break;
        }

    }

    private CreateRoomPresenter createRoomPresenter;

    private void startCreateRoom() {
        if (createRoomPresenter == null) {
            createRoomPresenter = new CreateRoomPresenter(this, FromEntityFactory.HOME.forCreateRoom());
        }
        createRoomPresenter.createRoom();
    }

    private boolean enterLiveRoom() {

        boolean result = false;
        // Reads the model back from CreateRoomCache rather than taking it as an argument; with
        // nothing cached, it returns false and does nothing.
        LiveModel liveModel = CreateRoomCache.getInstance().getLiveModel();
        if (liveModel != null) {
            DMGT.enterRoom(getContext(), liveModel, FromEntityFactory.HOME.forEnterRoom());

            if (liveModel.first_create) {
                // Sent only for a model flagged first_create, and handed to ThreadUtil.INST.excute
                // instead of being run inline.
                ThreadUtil.INST.excute(() -> RoomTracker.trackFirstCreate(String.valueOf(liveModel.show_id), "left_top"));
            }

            result = true;
        }

        return result;
    }

    // 访客模式下的拦截由切面处理
    @VisitorCheck(action = "HALL_SEARCH")
    private void onClickSearch(View v) {
        Trackers.getInstance().sendTrackData(new TrackHallSearch());
        DMGT.openSearch(this.getContext(), "", "hall");
    }


    private InkeLoadingDialog loadingDialog;

    /**
     * False at start and from showLoading until hideLoading. onCreateRoomSuccess enters the room
     * only while it is true, so a success that arrives before hideLoading only caches the model.
     */
    private boolean isLoadingHidden = false;

    @Override
    public void showLoading() {
        try {
            isLoadingHidden = false;
            // The dialog is created once, with no dim; any exception while creating or showing it
            // is printed and swallowed.
            if (loadingDialog == null) {
                loadingDialog = InkeLoadingDialog.create(getContext(), true);
                loadingDialog.getWindow().setDimAmount(0);
            }
            loadingDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        isLoadingHidden = true;
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    @Override
    public void showCreateRoomError(int error_code, String error_msg) {
        // An error code of -1 or an empty message shows the generic failure string instead of
        // error_msg.
        ToastUtils.show(TextUtils.isEmpty(error_msg) || error_code == -1 ? ResourceUtils.getString(R.string.live_createroom_failure) : error_msg);
    }

    @Override
    public void onCreateRoomSuccess(LiveModel liveModel, FromEntity from) {
        CreateRoomCache.getInstance().setLiveModel(liveModel);
        if (isLoadingHidden) {
            enterLiveRoom();
        }
    }

    @Override
    public void showErrorDialog(String errMsg) {
        // An empty message shows no dialog; the single button only dismisses it.
        if (!TextUtils.isEmpty(errMsg)) {
            DialogUtils.showOneButtonDialog(getContext(), ResourceUtils.getString(R.string.tip), errMsg, ResourceUtils.getString(R.string.known), new InkeDialogOneButton.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    public ViewPagerTabs getViewPagerTabs() {
        // Looks the tab strip up again if initViews has not set it yet.
        if(viewPagerTabs == null){
            viewPagerTabs = (ViewPagerTabs) findViewById(R.id.vpt_home);
        }
        return viewPagerTabs;
    }
}
