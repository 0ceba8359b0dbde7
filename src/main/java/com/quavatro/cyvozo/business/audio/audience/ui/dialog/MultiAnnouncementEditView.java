/*
 * A bottom-sheet style editor for a live room's title, announcement text and background image,
 * with shortcuts to data export, the admin list and a room template page. setLiveModel clears the
 * change flags and fetches the current announcement. The text watchers and the background picker
 * result set those flags and track the text. On commit, the flags become a bitmask for one update
 * request, and on success title and background changes are posted on EventBus before the view
 * slides out. Show and hide share the height measured in initView as their slide distance, and the
 * end of the hide animation tells the callback to dismiss.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.meetstar.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundSelectorActivity;
import com.quavatro.cyvozo.business.room.ui.dialog.AdminListDialog;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveAnnouncementSubmit;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackTemplateTypeClick;
import com.quavatro.cyvozo.tracker.Trackers;

import app.core.shared.room.event.RoomBgChangeEvent;
import app.core.shared.room.event.RoomTitleChangeEvent;
import com.quavatro.cyvozo.logger.Logger;
import app.core.shared.background.picker.RoomBackgroundPicker;
import com.quavatro.cyvozo.base.utils.ResourceUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import app.core.shared.business.live.data.network.api.LiveAnnouncementApi;
import app.live.main.base.ui.toast.ToastUtil;
import app.core.shared.business.audio.audience.ui.dialog.AnnouncementEditCallBack;
import app.core.shared.business.audio.audience.ui.dialog.AnnouncementEditContract;
import app.network.model.ApiResponse;
import de.greenrobot.event.EventBus;

import java.util.Locale;

import rx.Subscriber;

public class MultiAnnouncementEditView extends CustomBaseViewLinear implements View.OnClickListener,
        AnnouncementEditContract, RoomBackgroundPicker.Callback {

    public EditText titleEditText;
    public EditText contentEditText;
    public TextView commitButton;
    public TextView titleCountView;
    public TextView contentCountView;
    public TextView titleLimitView;
    public TextView contentLimitView;
    public FrameLayout roomBgEnterLayout;
    public FrameLayout dataExportLayout;
    public FrameLayout managerLayout;
    public FrameLayout modelChooseLayout;

    /**
     * Soft limit for the announcement: no InputFilter enforces it, so the text can grow past it
     * and it only drives the counter colour and the one-time toast.
     */
    public int contentMaxLength = 300;
    /**
     * Remaining-character count at or below which a counter turns to the warning colour. Both the
     * title and the content watcher compare against this same value.
     */
    public int titleWarnThreshold = ResourceUtils.getResources().getInteger(R.integer
            .issue_txt_tip);

    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    /**
     * Height measured in initView, used as the slide distance for both animators. It is read when
     * each AnimatorSet is first built, so a later change to it has no effect.
     */
    public int measuredHeight;

    public LiveModel liveModel;
    public AnnouncementEditCallBack callBack;
    public String contentText;
    public String titleText;

    /**
     * Caret positions after loading: the title one is applied with setSelection, and contentCursor
     * also gates the content limit toast.
     */
    public int titleCursor = 0;
    public int contentCursor = 0;
    /**
     * Dirty flags: they decide whether commit sends a request and which bits go into announceType.
     * setLiveModel and a loaded response reset them.
     */
    public boolean bgChanged;
    public boolean titleChanged;
    public boolean contentChanged;
    /**
     * Each flag is set once its toast has been shown and is never cleared here, so each limit
     * toast appears at most once per view instance.
     */
    public boolean titleLimitHit;
    public boolean contentLimitHit;

    public SimpleDraweeView roomBgImage;

    /**
     * Background currently chosen or loaded. Its id goes into the update request, and the picker
     * only opens while it is non-null.
     */
    public RoomBgInfo roomBgInfo;
    public TextView templateView;

    public MultiAnnouncementEditView(Context context) {
        super(context);
    }

    public MultiAnnouncementEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notice_edit;
    }

    @Override
    public void initView() {
        // Measures with UNSPECIFIED specs so the natural height is known before the first layout
        // pass, because showWithAnimation at the end of this method already needs it.
        this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.measuredHeight = this.getMeasuredHeight();
        commitButton = findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
        titleEditText = findViewById(R.id.et_title);
        contentEditText = findViewById(R.id.et_content);
        titleCountView = findViewById(R.id.editnum_title);
        contentCountView = findViewById(R.id.editnum_content);
        titleLimitView = findViewById(R.id.editlimit_title);
        contentLimitView = findViewById(R.id.editlimit_content);
        roomBgEnterLayout = findViewById(R.id.fl_room_bg_enter);
        dataExportLayout = findViewById(R.id.fl_room_data_export);
        managerLayout = findViewById(R.id.fl_room_manager);
        roomBgImage = findViewById(R.id.img_room_bg);
        modelChooseLayout = findViewById(R.id.fl_room_model_choose);
        templateView = findViewById(R.id.tv_template);

        contentCountView.setText("0");
        titleCountView.setText("0");

        // The title is hard-capped at 15 characters by the filter. The content field gets no
        // filter, only a watcher.
        titleEditText.setFilters(new InputFilter[]{new TitleLengthFilter(15)});
        titleEditText.addTextChangedListener(new TitleWatcher());
        contentEditText.addTextChangedListener(new ContentWatcher());

        roomBgEnterLayout.setOnClickListener(this);
        dataExportLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        modelChooseLayout.setOnClickListener(this);

        // The entry animation starts right after the views are bound. titleEditText is set by now,
        // so the delayed keyboard request is also scheduled.
        showWithAnimation();
    }

    @Override
    public void show() {
        showWithAnimation();
    }

    @Override
    public void hide() {
        startHideAnimation();
    }

    @Override
    public void setCallBack(AnnouncementEditCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Flags are cleared before loading so edits made for a previous room do not carry into the
     * next commit.
     */
    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        this.titleChanged = false;
        this.contentChanged = false;
        this.bgChanged = false;
        loadAnnouncement();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches every click registered in initView by view id.
        switch (id) {
            case R.id.commit_btn:
                onCommitClick(v);
                break;
            case R.id.fl_room_bg_enter:
                // Passes this view as the picker callback, so the selection comes back through
                // onActivityResult.
                if (roomBgInfo != null && liveModel != null) {
                    RoomBackgroundSelectorActivity.Companion.start(v.getContext(),
                            liveModel.id, roomBgInfo.getId(), this);
                }
                break;
            case R.id.fl_room_data_export:
                DMGT.openRoomDataPage(v.getContext(), liveModel.id);
                break;
            case R.id.fl_room_manager:
                // The admin list is a fresh dialog on every click.
                AdminListDialog dialog = new AdminListDialog(context);
                dialog.show();
                break;
            case R.id.fl_room_model_choose:
                DMGT.openRoomTemplatePage(v.getContext(), liveModel.id, liveModel.mode);

                // Besides opening the template page, each click sends a tracking event with the
                // live and show ids.
                TrackTemplateTypeClick click = new TrackTemplateTypeClick();
                click.live_id = liveModel.id;
                click.show_id = liveModel.show_id;
                Trackers.getInstance().sendTrackData(click);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // A result without the extra_bg parcelable, such as a cancelled pick, leaves the current
        // background and bgChanged untouched.
        if (data == null || !data.hasExtra("extra_bg")) {
            return;
        }
        roomBgInfo = data.getParcelableExtra("extra_bg");
        roomBgImage.setImageURI(roomBgInfo.getPrePic());
        // Marks the background dirty so the next commit adds bit 4 and posts RoomBgChangeEvent on
        // success.
        bgChanged = true;
    }

    /**
     * Builds the hide set only once and reuses it. Alpha 1 to 0 runs together with a downward
     * slide of measuredHeight over 500 ms.
     */
    public final void startHideAnimation() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, measuredHeight);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            hideAnimator.play(alpha).with(animator);
            hideAnimator.setDuration(500);

            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The keyboard is closed when the animation starts, using the title field's
                    // window token.
                    hideKeyboard((Activity) context, titleEditText.getWindowToken());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Dismissal is reported only once the slide has finished, so the host can
                    // remove the view after it is off screen.
                    if (callBack != null) {
                        callBack.onDismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        hideAnimator.start();
    }

    /**
     * The mirror of the hide animation: it slides up from measuredHeight to 0 and fades in over
     * 500 ms. The set is also built lazily and reused.
     */
    public final void showWithAnimation() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", measuredHeight, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            showAnimator.play(alpha).with(animator);
            showAnimator.setDuration(500);
        }
        showAnimator.start();
        if (titleEditText != null) {
            // The 600 ms delay is longer than the 500 ms animation, so the keyboard opens after
            // the panel has settled.
            titleEditText.postDelayed(() -> {
                this.showKeyboard(this.getContext(), titleEditText);
            }, 600);
        }
    }

    public final void onCommitClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        // With nothing edited, commit just closes the panel and sends no request.
        if (!titleChanged && !contentChanged && !bgChanged) {
            startHideAnimation();
            return;
        }

        // An empty title blocks every submit, even one that only changes the background or the
        // content.
        if (TextUtils.isEmpty(titleText)) {
            ToastUtils.show("未输入房间标题");
            return;
        }

        // Bitmask of edited parts: title 1, content 2, background 4. For example, a new title plus
        // a new background gives 1 + 4 = 5.
        int announceType = 0;
        if (titleChanged) {
            announceType += 1;
        }
        if (contentChanged) {
            announceType += 2;
        }
        if (bgChanged) {
            announceType += 4;
        }
        // A null announcement is sent as an empty string.
        if (TextUtils.isEmpty(contentText)) {
            contentText = "";
        }

        if (liveModel == null) {
            return;
        }

        sendSubmitTrack();

        // Without loaded background info, 0 is sent as the background id.
        int bgId = roomBgInfo == null ? 0 : roomBgInfo.getId();
        LiveAnnouncementApi.getInstance().updateLiveAnnouncement(liveModel.id, announceType, liveModel.live_type,
                titleText, contentText, liveModel.sub_live_type, bgId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<BaseModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getContext().getString(R.string.live_title_modify_fail));
                    }

                    @Override
                    public void onNext(ApiResponse<BaseModel> response) {
                        // The request counts as successful only if the response exists, reports
                        // success, carries an entity and that entity's dm_error is 0. Otherwise
                        // the server message is shown, or a generic failure toast when there is no
                        // response.
                        if (response == null || !response.isSuccess()
                                || response.getResultEntity() == null
                                || response.getResultEntity().dm_error != 0) {
                            if (response != null) {
                                ToastUtils.show(response.getErrorMessage());
                            } else {
                                ToastUtils.show("提交失败");
                            }
                        } else {
                            ToastUtils.show("提交成功");

                            // Only the parts that changed are announced to other screens, then the
                            // panel hides.
                            if (titleChanged) {
                                EventBus.getDefault().post(new RoomTitleChangeEvent(titleText));
                            }

                            if (bgChanged) {
                                EventBus.getDefault().post(new RoomBgChangeEvent(roomBgInfo));
                            }

                            startHideAnimation();
                        }
                    }
                });

        titleLimitView.setText(String.format(Locale.getDefault(), "/%d", 15));
        contentLimitView.setText(String.format(Locale.getDefault(), "/%d", contentMaxLength));
    }

    /**
     * The tracking event's live_type is "mlive" for multi-live rooms and "mradio" for the audiopal
     * sub type. For any other room it is sent with live_type left unset.
     */
    public final void sendSubmitTrack() {
        TrackLiveAnnouncementSubmit trackLiveAnnouncementSubmit = new TrackLiveAnnouncementSubmit();
        if (liveModel == null) {
            return;
        }
        if (liveModel.isMultiLive()) {
            trackLiveAnnouncementSubmit.live_type = "mlive";
        } else if ("audiopal".equals(liveModel.sub_live_type)) {
            trackLiveAnnouncementSubmit.live_type = "mradio";
        }
        Trackers.getInstance().sendTrackData(trackLiveAnnouncementSubmit);
    }

    /**
     * 显示软键盘
     */
    public boolean showKeyboard(Context context, EditText editText) {
        // Returns whether the input method accepted the request. Any exception is logged and
        // reported as false.
        boolean shown = false;
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard
            // does when the hide animation starts.
            shown = imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shown;
    }

    public void hideKeyboard(Activity context, IBinder token) {
        // A null activity skips the call, so the keyboard stays as it is.
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Requires liveModel and its creator to be set, because the request arguments read them
     * directly.
     */
    public final void loadAnnouncement() {
        LiveAnnouncementApi
                .getInstance()
                .getLiveAnnouncement(this.liveModel.id, this.liveModel.live_type, this.liveModel.sub_live_type, this
                        .liveModel.creator.id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<LiveAnnouncementModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getLiveAnnouncement error");
                    }

                    @Override
                    public void onNext(ApiResponse<LiveAnnouncementModel> response) {
                        if (response != null && response.isSuccess() && response.getResultEntity() != null
                                && response.getResultEntity().dm_error == 0) {

                            LiveAnnouncementModel model = response.getResultEntity();
                            // When the server title is empty, a default is built from the
                            // creator's nickname: one form for multi-live and another for
                            // audiolive. For any other room type, titleText keeps its previous
                            // value.
                            if (TextUtils.isEmpty(model.title) && liveModel != null) {
                                if (liveModel.isMultiLive()) {
                                    titleText = liveModel.creator.nick + "的直播间";
                                } else if ("audiolive".equals(liveModel.live_type)) {//音频
                                    titleText = liveModel.creator.nick + "的电台";
                                }
                            } else {
                                titleText = model.title;
                            }
                            contentText = model.announcement;

                            // setText fires TitleWatcher, which marks the title as changed. The
                            // flag is cleared right after, so loaded text does not count as an
                            // edit.
                            titleEditText.setText(titleText);
                            titleCursor = titleEditText.getText().length();
                            titleEditText.setSelection(titleCursor);
                            titleChanged = false;

                            // Both branches reset contentChanged for the same reason, because
                            // setText runs the content watcher.
                            if (!TextUtils.isEmpty(contentText)) {
                                contentEditText.setText(contentText);
                                contentCursor = contentEditText.getText().length();
                                contentChanged = false;
                            } else {
                                contentEditText.setText("");
                                contentChanged = false;
                            }

                            // The loaded background replaces any earlier selection, and bgChanged
                            // is not touched here.
                            roomBgImage.setImageURI(model.bg.getPrePic());
                            roomBgInfo = model.bg;
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        // The template label comes straight from liveModel.mode, so it is set at once without
        // waiting for the request.
        setTemplateText(this.liveModel.mode);
    }

    /**
     * Keeps titleText in sync with the field, updates the counter and marks the title as changed
     * on every text change, including programmatic ones.
     */
    public class TitleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            titleText = "";
            Editable editable = titleEditText.getText();
            if (editable != null) {
                titleText = editable.toString();
            }
            // Remaining characters are counted against the same cap of 15 as the filter. For
            // example, 12 characters leave 3, which shows the warning colour whenever
            // titleWarnThreshold is 3 or more.
            int remaining = 15 - titleText.length();
            titleCountView.setText(String.valueOf(titleText.length()));
            if (remaining <= titleWarnThreshold) {
                titleCountView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_119));
            } else {
                titleCountView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_61));
            }

            titleChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Mirrors TitleWatcher for the announcement, counting against contentMaxLength and adding the
     * over-limit toast.
     */
    public class ContentWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            contentText = "";
            Editable editable = contentEditText.getText();
            if (editable != null) {
                contentText = editable.toString();
            }
            int remaining = contentMaxLength - contentText.length();
            contentCountView.setText(String.valueOf(contentText.length()));
            if (remaining <= titleWarnThreshold) {
                contentCountView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_119));
            } else {
                contentCountView.setTextColor(ResourceUtils.getResources().getColor(R.color.inke_color_61));
            }

            // Because nothing truncates the content, remaining can go negative. The toast fires
            // the first time the count reaches the limit, but only while contentCursor, the length
            // loaded from the server, is below the maximum.
            if (remaining <= 0) {
                if (!contentLimitHit && contentCursor < contentMaxLength) {
                    contentLimitHit = true;
                    ToastUtil.show("最多输入300个字哟～");
                }
            }

            contentChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Extends the platform length filter only to add a toast when input is rejected.
     */
    public class TitleLengthFilter extends InputFilter.LengthFilter {

        public TitleLengthFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // LengthFilter returns null when the input fits unchanged, a shortened copy when it
            // fits in part, and an empty string when no room is left. Only that last case triggers
            // the toast.
            CharSequence sequence = super.filter(source, start, end, dest, dstart, dend);
            if (sequence == null) {
                return sequence;
            }

            if (!titleLimitHit && sequence.equals("")) {
                titleLimitHit = true;
                ToastUtil.show("最多输入15个字哟～");
            }

            return sequence;
        }
    }

    /**
     * Mode 2 and mode 3 have their own labels, and every other value, including 0, falls back to
     * the classic template text.
     */
    private void setTemplateText(int mode) {
        if (templateView == null) {
            return;
        }
        switch (mode) {
            case 2:
                templateView.setText(getContext().getResources().getString(R.string.template_make_friend));
                break;
            case 3:
                templateView.setText(ResourceUtils.getString(R.string.template_accompany));
                break;
            default:
                templateView.setText(getContext().getResources().getString(R.string.template_classic));
                break;
        }
    }
}
