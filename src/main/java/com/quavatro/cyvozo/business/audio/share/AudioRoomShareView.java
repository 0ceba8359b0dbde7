/*
 * Shows the share panel of an audio room: a row of share targets and, unless hideAction is set, a
 * row of room actions. Both rows are ShareItem lists, built from the user's current roles and the
 * live model and rendered by IconHorizontalAdapter and IconViewHolder. A click runs the item's
 * perform, which mostly requests a close through OnDialogCloseListener and then shares through
 * AudioRoomSharer, opens a dialog, posts an EventBus event or queues work in pendingActions for
 * onDismiss. Callers must call setCurrLiveModel after initViews and before refresh, since the
 * share row reads the model. Entry and exit use staggered view animations, and a looping pair of
 * animators flips a label between the subtitle tip and the share count.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.meetstar.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;
import com.quavatro.cyvozo.mechanism.newshare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.TipsModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveFansPushClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotifyFansClick;
import com.quavatro.cyvozo.tracker.Trackers;

import app.main.core.analytics.ShareAnalytics;
import app.main.core.base.share.handler.ShareHandler;
import app.main.core.base.util.ResUtils;
import app.main.core.base.util.view.ViewStateUtils;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import app.main.core.business.audio.event.FansPushEvent;
import app.main.core.business.audio.event.SettingsEvent;
import app.main.core.business.audio.room.FansNotifyManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import app.main.core.business.audio.room.RoomRoles;
import app.main.core.business.audio.share.AudioRoomSharer;
import app.main.core.business.audio.share.ShareActionView;
import app.main.core.business.audio.share.ShareItem;
import live.audio.share.ShareTracker;
import app.main.core.business.audio.share.presenter.AudioRoomSharePresenter;
import app.main.core.business.live.report.ReportReasonManager;
import app.main.core.business.live.room.event.RoomMenuEvent;
import app.main.core.room.RoomActionPresenter;
import app.main.core.room.RoomActionView;
import app.main.core.service.AppConfig;
import app.main.core.service.event.EventReporter;
import app.main.core.service.event.LiveModelEvent;
import lib.base.common.infra.image.ImageLoader;
import app.live.main.mechanism.network.ShareUrlHelper;
import app.live.main.mechanism.share.wechat.ShareSettings;
import app.main.core.service.stats.LiveStats;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import lib.main.core.ui.dialog.helper.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A custom relative view whose layout comes from getLayoutId and whose child views are looked up
 * in initViews. It implements RoomActionView and ShareActionView so its presenters can call back
 * into it, and OnDismissListener so the host dialog's dismissal can flush pendingActions. Closing
 * goes out through closeListener: requestClose passes true to onCloseRequest, and
 * CloseAnimationListener calls onClose once animateOutViews has finished.
 */
public class AudioRoomShareView extends CustomBaseViewRelative implements View.OnClickListener, RoomActionView, DialogInterface.OnDismissListener, ShareActionView {
    public TextView subtitleView;
    public TextView comeFromView;
    public SimpleDraweeView activityEntryView;
    public RecyclerView shareIconList;
    public RecyclerView managerIconList;
    public OnDialogCloseListener closeListener;
    /**
     * Chooses the "radio_record" or "radio" type string that every ShareTracker call in this class
     * sends.
     */
    public boolean isRecord;
    /**
     * Set through setEnter and passed unchanged to AudioRoomSharer and ShareTracker.
     */
    public String enterSource;
    public LiveModel liveModel;
    public Context context;
    public RoomActionPresenter roomActionPresenter;
    public AudioRoomSharePresenter presenter;
    /**
     * The notice dialog that is currently open. showFansNoticeDialog and showNotifyFansDialog set
     * it, and the matching dismiss handler sets it back to null, so updateCountdown skips its work
     * while it is null.
     */
    public AudioRoomNoticeDialog noticeDialog;
    /**
     * 1 while the fans-push dialog is open, 0 while the notify-fans dialog is open, and -1 after
     * either is dismissed. It starts at the int default 0, but noticeDialog is null then, so
     * updateCountdown does nothing. updateCountdown picks its message format from this value.
     */
    public int noticeType;
    /**
     * The animator that turns the currently shown label away about the X axis. playEnterAnimation
     * and playExitAnimation each replace it, and releaseAnimators cancels it and clears it.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * Holds whichever label turns in next: subtitleView in playEnterAnimation and comeFromView in
     * playExitAnimation. Delayed runnables read this field when they run.
     */
    public ObjectAnimator subtitleAnimator;
    /**
     * Formatted into comeFromView's text. EnterAnimationListener starts the label flip only when
     * this is above zero.
     */
    public int shareCount;
    /**
     * The tip that updateTitleBlock found. playExitAnimation writes it back into subtitleView so
     * that view shows the tip again after comeFromView has held the count.
     */
    public String subtitleText;
    /**
     * Set by every updateTitleBlock call, even when its image or url is empty. onClick opens its
     * url, and any non-null value stops EnterAnimationListener from starting the flip.
     */
    public ShareTitleBlockModel blockModel;
    /**
     * When true, the manager row is hidden, buildManagerItems returns an empty list and
     * getAnimViews leaves out the manager children. Setting it after initViews changes only the
     * row's visibility, because the manager adapter keeps the items it was built with and refresh
     * skips that row while hidden.
     */
    public boolean hideAction = false;
    // Run when the hosting dialog is dismissed.
    public List<Runnable> pendingActions = new ArrayList<>();
    /**
     * Passed to every AudioRoomSharer call. Only onResult does work: it reports each outcome to
     * EventReporter with a code per target. WEIXIN and WEIXIN_MONMENT share one code, and any
     * other target reports nothing.
     */
    public ShareHandler.Listener shareListener = new ShareHandler.Listener() {
        // 200: shared, 201: cancelled by the user, 202: failed.
        @Override
        public void onResult(ShareTarget target, int code, Throwable error) {
            // Codes other than 200, 201 and 202 fall through to the bare return below and report
            // nothing.
            if (code != 200) {
                if (code != 201) {
                    // A failure puts the error's text into the report; the two WeChat targets add
                    // a fixed prefix to it.
                    if (code == 202) {
                        if (target == ShareTarget.QZONE) {
                            EventReporter.getInstance().report(50003, 4, 0, error.toString());
                            return;
                        } else if (target == ShareTarget.QQ) {
                            EventReporter.getInstance().report(50002, 4, 0, error.toString());
                            return;
                        } else if (target == ShareTarget.WEIXIN) {
                            EventReporter.getInstance().report(50000, 4, 0, "发生异常:" + error.toString());
                            return;
                        } else if (target == ShareTarget.WEIXIN_MONMENT) {
                            EventReporter.getInstance().report(50000, 4, 0, "发生异常:" + error.toString());
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                // Reached only for 201, the user-cancel case.
                if (target == ShareTarget.QZONE) {
                    EventReporter.getInstance().report(50003, 2, 0, "用户取消分享");
                    return;
                } else if (target == ShareTarget.QQ) {
                    EventReporter.getInstance().report(50002, 2, 0, "用户取消分享");
                    return;
                } else if (target == ShareTarget.WEIXIN) {
                    EventReporter.getInstance().report(50000, 2, 0, "用户取消分享");
                    return;
                } else if (target == ShareTarget.WEIXIN_MONMENT) {
                    EventReporter.getInstance().report(50000, 2, 0, "用户取消分享");
                    return;
                } else {
                    return;
                }
            }
            // Reached only for 200. The QQ targets report 1 with a text, while the WeChat targets
            // report 5 with a null message, and all other targets report nothing.
            if (target == ShareTarget.QZONE) {
                EventReporter.getInstance().report(50003, 1, 0, "分享成功");
            } else if (target == ShareTarget.QQ) {
                EventReporter.getInstance().report(50002, 1, 0, "分享成功");
            } else if (target == ShareTarget.WEIXIN) {
                EventReporter.getInstance().report(50000, 5, 0, null);
            } else if (target != ShareTarget.WEIXIN_MONMENT) {
            } else {
                EventReporter.getInstance().report(50000, 5, 0, null);
            }
        }

        @Override
        public void onMessage(ShareTarget target, String message) {
        }

        @Override
        public void onStart(ShareTarget target) {
        }
    };

    /**
     * Only this constructor creates roomActionPresenter and the presenter and attaches this view to the
     * presenter.
     */
    public AudioRoomShareView(Context context) {
        super(context);
        this.context = context;
        // RoomActionPresenter gets this view and the share FromEntity; showLeaveConfirm calls its
        // confirmAction after the user confirms.
        this.roomActionPresenter = new RoomActionPresenter(this, FromEntityConfig.Companion.getShareEntity());
        this.presenter = new AudioRoomSharePresenter();
        // The presenter must be attached before any item runs, because the notice items call
        // loadFansPushInfo, loadNotifyFansInfo, pushLiveToFans and notifyFans on it.
        this.presenter.attachView(this);
    }

    /**
     * Confirm handler of the fans-push dialog. It sends a click track with the live id, asks the
     * presenter to push the live, and then dismisses the dialog, which runs onFansPushDismiss to
     * reset noticeType and noticeDialog.
     */
    private void onFansPushClick(View view) {
        TrackLiveFansPushClick trackLiveFansPushClick = new TrackLiveFansPushClick();
        trackLiveFansPushClick.live_id = this.liveModel.id;
        Trackers.getInstance().sendTrackData(trackLiveFansPushClick);
        this.presenter.pushLiveToFans(this.liveModel.id);
        this.noticeDialog.dismiss();
    }

    /**
     * Compares against the current noticeDialog, so a dismiss that arrives from an older dialog
     * after a newer one replaced it does not clear the newer one's state.
     */
    private void onFansPushDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != this.noticeDialog) {
            return;
        }
        this.noticeType = -1;
        this.noticeDialog = null;
    }

    /**
     * Same flow as onFansPushClick for the notify-fans dialog, except that the track event carries
     * no live id.
     */
    private void onNotifyFansClick(View view) {
        TrackNotifyFansClick trackNotifyFansClick = new TrackNotifyFansClick();
        Trackers.getInstance().sendTrackData(trackNotifyFansClick);
        this.presenter.notifyFans(this.liveModel.id);
        this.noticeDialog.dismiss();
    }

    private void onNotifyFansDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != this.noticeDialog) {
            return;
        }
        this.noticeType = -1;
        this.noticeDialog = null;
    }

    /**
     * When the report screen opened by reportRoom closes, the panel plays its exit animation,
     * which ends in closeListener.onClose.
     */
    private void onReportDismiss(DialogInterface dialogInterface) {
        dismissWithAnimation();
    }

    /**
     * Collects the children the RecyclerViews have attached, share icons first and then manager
     * icons unless hideAction is set. Before layout the lists have no children, so the result is
     * empty and no icon animation plays.
     */
    private List<View> getAnimViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < this.shareIconList.getChildCount(); i++) {
            views.add(this.shareIconList.getChildAt(i));
        }
        if (!this.hideAction) {
            for (int i = 0; i < this.managerIconList.getChildCount(); i++) {
                views.add(this.managerIconList.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * When checkLabor is 1, the live's labor flag decides; any other checkLabor value counts as
     * enabled. Only the first share item in buildShareItems uses this gate.
     */
    public final boolean isLaborEnabled() {
        if (this.liveModel.checkLabor == 1) {
            return this.liveModel.labor;
        }
        return true;
    }

    /**
     * Builds the manager row from the current roles. A host gets the fans-push item, an admin gets
     * fans-push and leave, and anyone else gets leave. Hosts and owners then get settings while
     * everyone else gets report. Owners, or users whose role is 2 while the room mode is not 3,
     * get the gift record page, and everyone gets the room-menu item last. Example: an owner who
     * is neither host nor admin gets leave, settings, gift record and menu.
     */
    public final ArrayList<ShareItem> buildManagerItems() {
        ArrayList<ShareItem> items = new ArrayList<>();
        if (this.hideAction) {
            return items;
        }
        if (RoomRoles.hasHostRole()) {
            items.add(new ShareItem(ResUtils.getString(R.string.a4n), R.drawable.qr) {
                @Override
                public void perform() {
                    // Each perform calls requestClose before its own work, so the close request
                    // reaches the listener first.
                    AudioRoomShareView.this.requestClose();
                    AudioRoomShareView.this.postFansPushEvent();
                }
            });
        } else if (RoomRoles.hasAdminRole()) {
            items.add(new ShareItem(ResUtils.getString(R.string.a4n), R.drawable.qr) {
                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    AudioRoomShareView.this.postFansPushEvent();
                }
            });
            items.add(new ShareItem(ResUtils.getString(R.string.a3x), R.drawable.qs) {
                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    AudioRoomShareView.this.showLeaveConfirm();
                }
            });
        } else {
            items.add(new ShareItem(ResUtils.getString(R.string.a3x), R.drawable.qs) {
                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    AudioRoomShareView.this.showLeaveConfirm();
                }
            });
        }
        if (!RoomRoles.hasHostRole() && !RoomRoles.hasOwnerRole()) {
            items.add(new ShareItem(ResUtils.getString(R.string.a4a), R.drawable.qw) {
                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    // Requires the context to be an Activity and liveModel.creator to be set;
                    // confirming leads on to reportRoom.
                    AudioRoomShareView.this.showReportConfirm((Activity) AudioRoomShareView.this.context, true, AudioRoomShareView.this.liveModel.id, AudioRoomShareView.this.liveModel.creator.id);
                }
            });
        } else {
            items.add(new ShareItem(ResUtils.getString(R.string.a4b), R.drawable.qy) {
                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    AudioRoomShareView.this.postSettingsEvent();
                }
            });
        }
        // Owners always get the gift record entry. Everyone else needs both a room mode other than
        // 3 and a user role of 2 from RoomManager.
        if (RoomRoles.hasOwnerRole() || (RoomManager.getInstance().getRoomMode() != 3 && RoomManager.getInstance().getUserRole(UserManager.getInstance().getUid()) == 2)) {
            // Unlike the other items, this one does not call requestClose, so the panel stays open
            // while the web page opens.
            items.add(new ShareItem(ResUtils.getString(R.string.a2s), R.drawable.af_) {
                @Override
                public void perform() {
                    // The live id in the url comes from RoomManager, not from liveModel.
                    WebKitParam webKitParam = new WebKitParam(H5Url.ROOM_GIFT_RECORD.getUrl() + "?live_id=" + RoomManager.getInstance().getLiveId());
                    InKeWebActivity.openLink(AudioRoomShareView.this.getContext(), webKitParam);
                }
            });
        }
        items.add(new ShareItem(ResUtils.getString(R.string.a3n), R.drawable.qp) {
            @Override
            public void perform() {
                AudioRoomShareView.this.requestClose();
                // The menu event is not posted here. It is queued in pendingActions and posted
                // only when onDismiss runs after the host dialog is gone.
                AudioRoomShareView.this.pendingActions.add(() -> de.greenrobot.event.EventBus.getDefault().post(new RoomMenuEvent()));
            }
        });
        return items;
    }

    /**
     * Builds the share row. A home item comes first when isLaborEnabled holds and the user can
     * notify fans or is owner or host. A notice item follows for hosts, owners and anyone allowed
     * to notify fans. Then come QQ, WeChat, QZone and WeChat moments in that order. It reads
     * liveModel, so it must run after setCurrLiveModel.
     */
    public final ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> items = new ArrayList<>();
        if (isLaborEnabled()) {
            if (FansNotifyManager.getInstance().canNotifyFans() || RoomRoles.hasOwnerRole() || RoomRoles.hasHostRole()) {
                items.add(new ShareItem(ResUtils.getString(R.string.a4k), R.drawable.afb) {
                    @Override
                    public void perform() {
                        // A locked live shows a toast and keeps the panel open. The notice item
                        // below closes the panel first and only then checks the lock.
                        if (AudioRoomShareView.this.liveModel.isLock) {
                            ToastUtils.show(ResUtils.getResources().getString(R.string.iu));
                            return;
                        }
                        AudioRoomShareView.this.requestClose();
                        AudioRoomShareView.this.goHome();
                    }
                });
            }
        }
        if (RoomRoles.hasHostRole() || RoomRoles.hasOwnerRole() || FansNotifyManager.getInstance().canNotifyFans()) {
            items.add(new ShareItem(ResUtils.getString(R.string.a41), R.drawable.qt) {
                // Matches the chosen sheet entry by its text against the two option strings; text
                // matching neither does nothing. The dialog is shown before the presenter load, so
                // noticeDialog is already set if the result comes back through updateCountdown.
                private void handleChoice(String fansOption, String notifyOption, BottomItemSheetDialog.Item item) {
                    if (fansOption.equals(item.text)) {
                        AudioRoomShareView.this.showFansNoticeDialog();
                        AudioRoomShareView.this.presenter.loadFansPushInfo(AudioRoomShareView.this.liveModel.id);
                    } else if (notifyOption.equals(item.text)) {
                        AudioRoomShareView.this.showNotifyFansDialog();
                        AudioRoomShareView.this.presenter.loadNotifyFansInfo();
                    }
                }

                @Override
                public void perform() {
                    AudioRoomShareView.this.requestClose();
                    if (AudioRoomShareView.this.liveModel.isLock) {
                        ToastUtils.show(AudioRoomShareView.this.getResources().getString(R.string.jx));
                        return;
                    }
                    BottomItemSheetDialog bottomItemSheetDialog = new BottomItemSheetDialog(AudioRoomShareView.this.getContext());
                    List<BottomItemSheetDialog.Item> options = new ArrayList<>();
                    String fansOption = AudioRoomShareView.this.getContext().getResources().getString(R.string.a4p);
                    String notifyOption = AudioRoomShareView.this.getContext().getResources().getString(R.string.a4o);
                    // The fans option needs host or owner, and the notify option needs
                    // canNotifyFans. The item was only added when one of these held, so the sheet
                    // has at least one option unless roles changed after the items were built.
                    if (RoomRoles.hasHostRole() || RoomRoles.hasOwnerRole()) {
                        options.add(new BottomItemSheetDialog.Item(fansOption, -16745729));
                    }
                    if (FansNotifyManager.getInstance().canNotifyFans()) {
                        options.add(new BottomItemSheetDialog.Item(notifyOption, -16745729));
                    }
                    bottomItemSheetDialog.setItems(options, item -> handleChoice(fansOption, notifyOption, item));
                    bottomItemSheetDialog.show();
                }
            });
        }
        // Each share-target item closes the panel, starts the share with tracking and then logs a
        // click with the live's show_id turned into a string.
        items.add(new ShareItem(ResUtils.getString(R.string.a49), R.drawable.qu) {
            @Override
            public void perform() {
                AudioRoomShareView.this.requestClose();
                AudioRoomShareView.this.shareToQq();
                ShareAnalytics.trackShareClick("qq", "" + AudioRoomShareView.this.liveModel.show_id);
            }
        });
        items.add(new ShareItem(ResUtils.getString(R.string.a58), R.drawable.r1) {
            @Override
            public void perform() {
                AudioRoomShareView.this.requestClose();
                AudioRoomShareView.this.shareToWeixin();
                ShareAnalytics.trackShareClick("weixin", "" + AudioRoomShareView.this.liveModel.show_id);
            }
        });
        items.add(new ShareItem(ResUtils.getString(R.string.a4_), R.drawable.qv) {
            @Override
            public void perform() {
                AudioRoomShareView.this.requestClose();
                AudioRoomShareView.this.shareToQqZone();
                ShareAnalytics.trackShareClick("qq_zone", "" + AudioRoomShareView.this.liveModel.show_id);
            }
        });
        items.add(new ShareItem(ResUtils.getString(R.string.a3u), R.drawable.r0) {
            @Override
            public void perform() {
                AudioRoomShareView.this.requestClose();
                AudioRoomShareView.this.shareToWeixinZone();
                ShareAnalytics.trackShareClick("friend_circle", "" + AudioRoomShareView.this.liveModel.show_id);
            }
        });
        return items;
    }

    /**
     * Switches on the ordinal, 0 for SHARE and 1 for MANAGER, so reordering the Type constants
     * would swap which row gets which items.
     */
    public final List<ShareItem> buildItems(Type type) {
        List<ShareItem> items = new ArrayList<>();
        switch (type.ordinal()) {
            case 0:
                items.addAll(buildShareItems());
                break;
            case 1:
                items.addAll(buildManagerItems());
                break;
        }
        return items;
    }

    /**
     * Plays the staggered exit; closeListener.onClose fires when the container animation ends.
     */
    public void dismissWithAnimation() {
        animateOutViews();
    }

    public final void requestClose() {
        notifyClose(true);
    }

    /**
     * Does nothing when no listener is set, which is also the state after onDetachedFromWindow
     * clears it.
     */
    public final void notifyClose(boolean withAnimation) {
        OnDialogCloseListener listener = this.closeListener;
        if (listener != null) {
            listener.onCloseRequest(withAnimation);
        }
    }

    /**
     * Each child gets its own copy of the entrance animation, delayed 50 ms more than the one
     * before it. Example: a start offset of 300 with four children gives 300, 350, 400 and 450.
     * Fill before keeps each waiting child in the animation's first frame.
     */
    public final void animateInViews(long startOffset) {
        List<View> animViews = getAnimViews();
        if (animViews.isEmpty()) {
            return;
        }
        for (View view : animViews) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.az);
            animation.setFillBefore(true);
            animation.setStartOffset(startOffset);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            startOffset += 50;
        }
    }

    /**
     * Reverses the list so the last icon leaves first. Offsets start at 10 and grow by 50, and the
     * whole view's animation starts after the last child. Example: five children get 10, 60, 110,
     * 160 and 210, and the container gets 260. With no children it returns before the container
     * animation, so onClose is not called in that case.
     */
    public final void animateOutViews() {
        List<View> animViews = getAnimViews();
        if (animViews.isEmpty()) {
            return;
        }
        Collections.reverse(animViews);
        long offset = 10;
        for (View view : animViews) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
            animation.setStartOffset(offset);
            animation.setFillAfter(true);
            view.startAnimation(animation);
            offset += 50;
        }
        Animation containerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
        containerAnimation.setAnimationListener(new CloseAnimationListener());
        containerAnimation.setStartOffset(offset);
        containerAnimation.setFillAfter(true);
        startAnimation(containerAnimation);
    }

    /**
     * Confirming calls roomActionPresenter.confirmAction. The null check covers views created by
     * the two-argument constructor.
     */
    public final void showLeaveConfirm() {
        DialogHelper.showColoredConfirmDialog(this.context, "", ResUtils.getString(R.string.w4), ResUtils.getString(R.string.ny), ResUtils.getString(R.string.hj), -1, ResUtils.getResources().getColor(R.color.h0), new InkeAlertDialog.ButtonListener() {
            @Override
            public void onCancel(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeAlertDialog dialog) {
                dialog.dismiss();
                if (AudioRoomShareView.this.roomActionPresenter != null) {
                    AudioRoomShareView.this.roomActionPresenter.confirmAction();
                }
            }
        });
    }

    /**
     * Both lists get adapters in initViews, the share list a new one from each
     * setCurrLiveModel. The items are rebuilt, so role or lock changes since the last build show
     * up.
     */
    public void refresh() {
        // Refreshes the title block first and then the rows. The casts below assume initViews has
        // installed IconHorizontalAdapter on both lists.
        updateTitleBlock();
        ((IconHorizontalAdapter) this.shareIconList.getAdapter()).updateItems(buildShareItems());
        if (!this.hideAction) {
            ((IconHorizontalAdapter) this.managerIconList.getAdapter()).updateItems(buildManagerItems());
        }
        // The whole view animates in. EnterAnimationListener starts the icon animations when this
        // starts and may start the label flip when it ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.az);
        animation.setAnimationListener(new EnterAnimationListener());
        animation.setFillBefore(true);
        startAnimation(animation);
    }

    /**
     * Shows a message dialog rather than a toast; an empty or null message shows nothing.
     */
    @Override
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogHelper.showMessageDialog(getContext(), ResUtils.getString(R.string.a9o), message, ResUtils.getString(R.string.oz), dialog -> dialog.dismiss());
    }

    /**
     * Ignored on failure or when no notice dialog is open. noticeType picks the message format, 0
     * for notify-fans and 1 for fans-push, and count is formatted into it; status and remaining go
     * straight to the dialog.
     */
    @Override
    public void updateCountdown(boolean success, int status, int count, int remaining) {
        if (!success) {
            return;
        }
        if (this.noticeDialog != null) {
            this.noticeDialog.setStatus(status);
            int type = this.noticeType;
            if (type == 0) {
                this.noticeDialog.setMessage(String.format(getContext().getString(R.string.a48), count));
            } else if (type == 1) {
                this.noticeDialog.setMessage(String.format(getContext().getString(R.string.a46), count));
            }
            this.noticeDialog.setRemainCount(remaining);
        }
    }

    /**
     * Shows the given message on failure and a fixed success text otherwise.
     */
    @Override
    public void onInviteResult(boolean success, String message) {
        if (!success) {
            ToastUtils.show(message);
        } else {
            ToastUtils.show("邀请成功");
        }
    }

    /**
     * Opens a new notice dialog with a remaining count of 5 and stores it in noticeDialog without
     * dismissing any earlier one. The identity check in onFansPushDismiss keeps an old dialog from
     * clearing the new state. After showing it, it tracks a share on the "fans" channel.
     */
    public final void showFansNoticeDialog() {
        if (this.liveModel == null) {
            return;
        }
        this.noticeType = 1;
        this.noticeDialog = new AudioRoomNoticeDialog(getContext());
        this.noticeDialog.setMessage(getContext().getResources().getString(R.string.a45));
        this.noticeDialog.setRemainCount(5);
        this.noticeDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioRoomShareView.this.onFansPushClick(view);
            }
        });
        this.noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                AudioRoomShareView.this.onFansPushDismiss(dialogInterface);
            }
        });
        this.noticeDialog.show();
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "fans", "0");
    }

    /**
     * Same handling as onInviteResult.
     */
    @Override
    public void onInviteResultCallback(boolean success, String message) {
        if (!success) {
            ToastUtils.show(message);
        } else {
            ToastUtils.show("邀请成功");
        }
    }

    /**
     * Same setup as showFansNoticeDialog, with noticeType 0, an initial remaining count of 3 and
     * no share tracking.
     */
    public final void showNotifyFansDialog() {
        if (this.liveModel == null) {
            return;
        }
        this.noticeType = 0;
        this.noticeDialog = new AudioRoomNoticeDialog(getContext());
        this.noticeDialog.setMessage(getContext().getResources().getString(R.string.a47));
        this.noticeDialog.setRemainCount(3);
        this.noticeDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioRoomShareView.this.onNotifyFansClick(view);
            }
        });
        this.noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                AudioRoomShareView.this.onNotifyFansDismiss(dialogInterface);
            }
        });
        this.noticeDialog.show();
    }

    /**
     * Removes the listeners before cancelling so cancel does not trigger the end callbacks that
     * schedule the next flip. Setting the fields to null also stops pending runnables from
     * starting subtitleAnimator, because they check the field when they run.
     */
    public final void releaseAnimators() {
        if (this.rotateAnimator != null) {
            this.rotateAnimator.removeAllListeners();
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
        if (this.subtitleAnimator != null) {
            this.subtitleAnimator.removeAllListeners();
            this.subtitleAnimator.cancel();
            this.subtitleAnimator = null;
        }
        clearAnimation();
    }

    /**
     * An image block with both img and url wins and shows activityEntryView. Otherwise the first
     * tip of type "title_block" goes into subtitleView and subtitleText. When there is neither,
     * the views keep their current visibility and text.
     */
    public final void updateTitleBlock() {
        this.blockModel = TemplateManager.getInstance().getTitleBlock();
        if (this.blockModel != null && !TextUtils.isEmpty(this.blockModel.img) && !TextUtils.isEmpty(this.blockModel.url)) {
            ImageLoader.load(this.blockModel.img, this.activityEntryView);
            this.activityEntryView.setVisibility(View.VISIBLE);
            return;
        }
        // Fall back to the "title_block" tip text.
        String tip = "";
        for (TipsModel next : TemplateManager.getInstance().getTips()) {
            if (next.getType().equals("title_block")) {
                tip = next.getContent();
                break;
            }
        }
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        this.subtitleView.setText(tip);
        this.subtitleView.setVisibility(View.VISIBLE);
        this.subtitleText = tip;
    }

    /**
     * The manager row is built here from the current roles and hideAction; the share row waits for
     * setCurrLiveModel.
     */
    @Override
    public void initViews() {
        this.subtitleView = findViewById(R.id.tv_share_room_subtitle);
        this.comeFromView = findViewById(R.id.tv_share_room_come_from);
        this.activityEntryView = findViewById(R.id.im_share_activity_entry);
        this.activityEntryView.setOnClickListener(this);
        this.shareIconList = findViewById(R.id.share_icon_list);
        this.managerIconList = findViewById(R.id.manager_icon_list);
        this.managerIconList.setVisibility(this.hideAction ? View.GONE : View.VISIBLE);
        setupIconList(this.managerIconList, Type.MANAGER);
        // The share items need the live model, so this list starts empty until setCurrLiveModel.
        this.shareIconList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.shareIconList.setAdapter(new IconHorizontalAdapter(new ArrayList<>(), Type.SHARE));
    }

    /**
     * Replaces the layout manager and adapter on each call, so a second call for the same list
     * throws away the old adapter and its items. A null list is ignored, which is the case before
     * initViews.
     */
    public final void setupIconList(RecyclerView recyclerView, Type type) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new IconHorizontalAdapter(buildItems(type), type));
    }

    /**
     * Opens the share-to-home flow, which needs the context to be an Activity, and then tracks a
     * share on the "home" channel.
     */
    public final void goHome() {
        if (this.liveModel == null) {
            return;
        }
        DMGT.openShareToHome((Activity) getContext(), this.liveModel);
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "home", "0");
    }

    /**
     * Sets the FromEntity on the model before posting it, so LiveModelEvent subscribers receive it
     * with the entity in place. The stats call is skipped when the creator is missing.
     */
    @Override
    public void onLiveItemClick(LiveModel liveModel, FromEntity fromEntity) {
        if (liveModel == null) {
            return;
        }
        liveModel.fromEntity = fromEntity;
        de.greenrobot.event.EventBus.getDefault().post(new LiveModelEvent(1, liveModel));
        UserModel userModel = liveModel.creator;
        if (userModel != null) {
            LiveStats.trackLive(liveModel.id, userModel.id, FromEntityConfig.Companion.getListEntity().getFrom(), liveModel.live_type, "click", liveModel.show_id + "");
        }
    }

    /**
     * Must be above zero for EnterAnimationListener to start the label flip.
     */
    public void setComeFromShareCount(int count) {
        this.shareCount = count;
    }

    /**
     * Rebuilds the share row from the new model. Before initViews shareIconList is null, and
     * setupIconList then builds nothing.
     */
    public void setCurrLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        setupIconList(this.shareIconList, Type.SHARE);
    }

    public void setEnter(String enter) {
        this.enterSource = enter;
    }

    /**
     * The null check lets this run before initViews, which applies the value itself.
     */
    public void setHideAction(boolean hide) {
        this.hideAction = hide;
        if (this.managerIconList != null) {
            this.managerIconList.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    public void setRecord(boolean record) {
        this.isRecord = record;
    }

    /**
     * Sets the WeChat scene to 1 before sharing, where shareToWeixin sets 0, so the scene is
     * written just before each WeChat share. It then tracks a share on the "weixin_zone" channel.
     */
    public void shareToWeixinZone() {
        ensureLiveStatus();
        ShareSettings.get(getContext()).scene = 1;
        AudioRoomSharer.shareToWeixinMoment((Activity) getContext(), this.liveModel, this.enterSource, this.shareListener, ShareClients.getGlobalShareClient(), AppConfig.getInstance().getSource());
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "weixin_zone", "0");
    }

    /**
     * Only the activity entry is handled. It opens blockModel's url in the in-app web page and
     * does nothing while no block has been set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_share_activity_entry) {
            ShareTitleBlockModel shareTitleBlockModel = this.blockModel;
            if (shareTitleBlockModel == null) {
                return;
            }
            RequestParams requestParams = new RequestParams(shareTitleBlockModel.url);
            WebKitParam webKitParam = new WebKitParam("", requestParams);
            InKeWebActivity.openLink(getContext(), webKitParam);
        }
    }

    /**
     * Stops the flip animators and drops closeListener and context, so requestClose does nothing
     * after detaching.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimators();
        this.closeListener = null;
        this.context = null;
    }

    /**
     * Runs the queued actions in the order they were added, then clears the list so a later
     * dismiss does not repeat them. They run only when something calls this as a dismiss listener.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        for (Runnable runnable : this.pendingActions) {
            runnable.run();
        }
        this.pendingActions.clear();
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageShow() {
    }

    /**
     * Shares through AudioRoomSharer with shareListener receiving the result, then tracks a share
     * on the "qq" channel. The tracking reads liveModel directly.
     */
    public void shareToQq() {
        ensureLiveStatus();
        AudioRoomSharer.shareToQq((Activity) getContext(), this.liveModel, this.enterSource, this.shareListener, ShareClients.getGlobalShareClient(), AppConfig.getInstance().getSource());
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "qq", "0");
    }

    /**
     * Same flow as shareToQq for QZone, tracked as "qq_zone".
     */
    public void shareToQqZone() {
        ensureLiveStatus();
        AudioRoomSharer.shareToQzone((Activity) getContext(), this.liveModel, this.enterSource, this.shareListener, ShareClients.getGlobalShareClient(), AppConfig.getInstance().getSource());
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "qq_zone", "0");
    }

    /**
     * Sets the WeChat scene to 0 before sharing, then tracks a share on the "weixin" channel.
     */
    public void shareToWeixin() {
        ensureLiveStatus();
        ShareSettings.get(getContext()).scene = 0;
        AudioRoomSharer.shareToWeixin((Activity) getContext(), this.liveModel, this.enterSource, this.shareListener, ShareClients.getGlobalShareClient(), AppConfig.getInstance().getSource());
        String type = this.isRecord ? "radio_record" : "radio";
        String enter = this.enterSource;
        LiveModel liveModel = this.liveModel;
        String liveId = liveModel.id;
        UserModel userModel = liveModel.creator;
        ShareTracker.trackShare(type, enter, liveId, userModel == null ? "" : String.valueOf(userModel.id), ShareTracker.getLiveType(this.liveModel, AppConfig.getInstance().getSource()), "weixin", "0");
    }

    /**
     * Confirming dismisses the dialog and opens the report screen with the given arguments;
     * cancelling only dismisses it.
     */
    public void showReportConfirm(final Activity activity, final boolean fromRoom, final String liveId, final int creatorId) {
        DialogHelper.showConfirmDialog(this.context, "", "你确认要举报该房间吗？", "取消", "确认举报", new InkeAlertDialog.ButtonListener() {
            @Override
            public void onCancel(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeAlertDialog dialog) {
                dialog.dismiss();
                AudioRoomShareView.this.reportRoom(activity, fromRoom, liveId, creatorId);
            }
        });
    }

    /**
     * The report reasons are chosen by fromRoom. When the report screen closes, onReportDismiss
     * plays the panel's exit animation.
     */
    public void reportRoom(Activity activity, boolean fromRoom, String liveId, int creatorId) {
        DMGT.openReport(activity, fromRoom, creatorId, liveId, ReportReasonManager.getInstance().getReasons(fromRoom), new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                AudioRoomShareView.this.onReportDismiss(dialogInterface);
            }
        }, "room");
    }

    /**
     * Falls back to a default string when the message is empty or the code is -1, even if a
     * message was given in that second case.
     */
    @Override
    public void showFailureToast(int code, String message) {
        if (TextUtils.isEmpty(message) || code == -1) {
            message = ResUtils.getString(R.string.p_);
        }
        ToastUtils.show(message);
    }

    /**
     * Posts only when liveModel is set and the user is its creator or AdminManagerImpl reports an
     * admin.
     */
    public void postFansPushEvent() {
        if (this.liveModel != null) {
            if (this.liveModel.isCreator() || AdminManagerImpl.getInstance().isAdmin()) {
                de.greenrobot.event.EventBus.getDefault().post(new FansPushEvent(this.liveModel));
            }
        }
    }

    /**
     * Checks host or owner again at click time, since roles can change after the items were built.
     */
    public final void postSettingsEvent() {
        if (this.liveModel == null) {
            return;
        }
        if (!(RoomRoles.hasHostRole() || RoomRoles.hasOwnerRole())) {
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new SettingsEvent(this.liveModel));
    }

    /**
     * One half of a repeating flip. comeFromView turns from 0 to 90 degrees about X, and 400 ms
     * after that starts, subtitleView turns in from -90 to 0. Each turn lasts 500 ms, and 800 ms
     * after the incoming turn ends playExitAnimation runs. Timeline: the outgoing turn starts at
     * 0, the incoming turn runs from 400 to 900, and the exit begins at 1700. The two methods keep
     * calling each other until releaseAnimators.
     */
    public final void playEnterAnimation() {
        PropertyValuesHolder rotateOut = PropertyValuesHolder.ofFloat(View.ROTATION_X, 0.0f, 90.0f);
        this.rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(this.comeFromView, rotateOut);
        this.rotateAnimator.setDuration(500L);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The outgoing label pivots at 70 and the incoming one at 100, in both phases.
                AudioRoomShareView.this.comeFromView.setPivotY(70.0f);
                AudioRoomShareView.this.comeFromView.setText(ResUtils.getFormattedString(R.string.hf, AudioRoomShareView.this.shareCount));
                // Reads the subtitleAnimator field when the runnable runs, not when it is posted.
                // It starts whichever animator the current phase last stored there, if
                // releaseAnimators has not cleared it since.
                AudioRoomShareView.this.comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AudioRoomShareView.this.subtitleAnimator != null) {
                            AudioRoomShareView.this.subtitleAnimator.start();
                        }
                    }
                }, 400L);
            }
        });
        PropertyValuesHolder rotateIn = PropertyValuesHolder.ofFloat(View.ROTATION_X, -90.0f, 0.0f);
        this.subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(this.subtitleView, rotateIn);
        this.subtitleAnimator.setDuration(500L);
        this.subtitleAnimator.setInterpolator(new LinearInterpolator());
        this.subtitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AudioRoomShareView.this.subtitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRoomShareView.this.playExitAnimation();
                    }
                }, 800L);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                AudioRoomShareView.this.subtitleView.setVisibility(View.VISIBLE);
                AudioRoomShareView.this.subtitleView.setPivotY(100.0f);
            }
        });
        // Starts only the outgoing turn; the delayed runnable above starts the incoming one.
        this.rotateAnimator.start();
    }

    public final void ensureLiveStatus() {
        if (this.liveModel == null) {
            return;
        }
        // The result is not used.
        ViewStateUtils.isShowing(this);
    }

    /**
     * Mirror of playEnterAnimation. subtitleView turns out and gets subtitleText back,
     * comeFromView is hidden and then turns in 400 ms later showing the share count, and 800 ms
     * after that turn ends playEnterAnimation runs.
     */
    public final void playExitAnimation() {
        PropertyValuesHolder rotateOut = PropertyValuesHolder.ofFloat(View.ROTATION_X, 0.0f, 90.0f);
        this.rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(this.subtitleView, rotateOut);
        this.rotateAnimator.setDuration(500L);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // comeFromView is hidden while subtitleView turns out and becomes visible again
                // when subtitleAnimator starts.
                AudioRoomShareView.this.comeFromView.setVisibility(View.GONE);
                AudioRoomShareView.this.subtitleView.setPivotY(70.0f);
                AudioRoomShareView.this.subtitleView.setText(AudioRoomShareView.this.subtitleText);
                AudioRoomShareView.this.comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AudioRoomShareView.this.subtitleAnimator != null) {
                            AudioRoomShareView.this.subtitleAnimator.start();
                        }
                    }
                }, 400L);
            }
        });
        PropertyValuesHolder rotateIn = PropertyValuesHolder.ofFloat(View.ROTATION_X, -90.0f, 0.0f);
        this.subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(this.comeFromView, rotateIn);
        this.subtitleAnimator.setDuration(500L);
        this.subtitleAnimator.setInterpolator(new LinearInterpolator());
        this.subtitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AudioRoomShareView.this.subtitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRoomShareView.this.playEnterAnimation();
                    }
                }, 800L);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                AudioRoomShareView.this.comeFromView.setVisibility(View.VISIBLE);
                AudioRoomShareView.this.comeFromView.setPivotY(100.0f);
                AudioRoomShareView.this.comeFromView.setText(ResUtils.getFormattedString(R.string.hf, AudioRoomShareView.this.shareCount));
            }
        });
        this.rotateAnimator.start();
    }

    /**
     * This constructor creates neither roomActionPresenter nor presenter, so both stay null on this path.
     */
    public AudioRoomShareView(Context context, AttributeSet attributeSet) {
        // Sets the context field for this path too, because the dialogs read this.context.
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * The layout must contain every id that initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fm;
    }

    /**
     * Selects both the item set in buildItems and the item layout in IconViewHolder.create.
     */
    public enum Type {
        SHARE,
        MANAGER
    }

    /**
     * onCloseRequest is called when an item wants the panel closed, with true from requestClose;
     * onClose is called once the exit animation has ended.
     */
    public interface OnDialogCloseListener {
        void onCloseRequest(boolean withAnimation);

        void onClose();
    }

    /**
     * Copies the given list into its own, so later changes to the caller's list do not show.
     * updateItems is the way to change the content.
     */
    public static class IconHorizontalAdapter extends RecyclerView.Adapter<IconViewHolder> {
        public final List<ShareItem> items = new ArrayList<>();
        public final Type type;

        /**
         * A null list throws; an empty one is allowed.
         */
        public IconHorizontalAdapter(List<ShareItem> list, Type type) {
            if (list != null) {
                this.items.addAll(list);
                this.type = type;
                return;
            }
            throw new IllegalArgumentException("list cannot be null.");
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Positions out of range are skipped instead of throwing.
         */
        @Override
        public void onBindViewHolder(@NonNull IconViewHolder iconViewHolder, int position) {
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            iconViewHolder.bind(this.items.get(position));
        }

        /**
         * The adapter's type picks the item layout inflated for every holder.
         */
        @Override
        @NonNull
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return IconViewHolder.create(parent, this.type);
        }

        /**
         * Null or empty input leaves the adapter empty, and every call redraws all rows.
         */
        public void updateItems(List<ShareItem> list) {
            this.items.clear();
            if (list != null && !list.isEmpty()) {
                this.items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the bound item so onClick can act on it; the whole item layout is the click target.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ShareItem item;
        public ImageView iconView;
        public SimpleDraweeView iconImageView;
        public RelativeLayout itemLayout;
        public ImageView redDotView;
        public TextView titleView;

        public IconViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.ll_room_share_item);
            this.itemLayout.setOnClickListener(this);
            this.titleView = view.findViewById(R.id.tv_room_share_item);
            this.iconView = view.findViewById(R.id.iv_room_share_item);
            this.iconImageView = view.findViewById(R.id.iv_room_share_item_icon);
            this.redDotView = view.findViewById(R.id.img_red_dot);
        }

        /**
         * Returns null when the parent is null or the type matches neither constant.
         */
        public static IconViewHolder create(ViewGroup parent, Type type) {
            View view;
            if (parent == null) {
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (type == Type.SHARE) {
                view = inflater.inflate(R.layout.sb, parent, false);
            } else if (type == Type.MANAGER) {
                view = inflater.inflate(R.layout.sa, parent, false);
            } else {
                view = null;
            }
            if (view == null) {
                return null;
            }
            return new IconViewHolder(view);
        }

        // Icon of the template mark whose platform title matches the item title.
        public final String resolveIcon(String title) {
            // Returns an empty string when there are no marks or none match; the first match wins.
            String icon = "";
            ArrayList<MarksModel> marks = TemplateManager.getInstance().getMarks();
            if (marks != null && !marks.isEmpty()) {
                for (MarksModel next : marks) {
                    if (title.equals(ShareUrlHelper.getPlatformTitle(next.platform))) {
                        icon = next.icon;
                        break;
                    }
                }
            }
            return icon;
        }

        /**
         * A null item is stored but leaves the views as they were. resolveIcon runs twice, once to
         * test and once to load, and the red dot follows hasRedDot on every bind.
         */
        public void bind(ShareItem shareItem) {
            this.item = shareItem;
            if (shareItem == null) {
                return;
            }
            this.titleView.setText(shareItem.getTitle());
            this.iconView.setImageResource(shareItem.getIconRes());
            if (!TextUtils.isEmpty(resolveIcon(shareItem.getTitle()))) {
                this.iconImageView.setVisibility(View.VISIBLE);
                ImageLoader.load(resolveIcon(shareItem.getTitle()), this.iconImageView);
            }
            if (shareItem.hasRedDot()) {
                this.redDotView.setVisibility(View.VISIBLE);
            } else {
                this.redDotView.setVisibility(View.GONE);
            }
        }

        /**
         * Toggleable items flip their state between 0 and 1 and redraw their icon and title before
         * perform runs. Any click hides the red dot.
         */
        @Override
        public void onClick(View view) {
            ShareItem current = this.item;
            if (current != null) {
                if (current.isToggleable()) {
                    if (this.item.getState() == 0) {
                        this.item.setState(1);
                    } else {
                        this.item.setState(0);
                    }
                    this.iconView.setImageResource(this.item.getIconRes());
                    if (!TextUtils.isEmpty(resolveIcon(this.item.getTitle()))) {
                        this.iconImageView.setVisibility(View.VISIBLE);
                        ImageLoader.load(resolveIcon(this.item.getTitle()), this.iconImageView);
                    }
                    this.titleView.setText(this.item.getTitle());
                }
                this.redDotView.setVisibility(View.GONE);
                this.item.perform();
            }
        }
    }

    /**
     * refresh attaches this to the whole view's entrance animation.
     */
    public class EnterAnimationListener implements Animation.AnimationListener {
        public EnterAnimationListener() {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A non-null title block turns off the flip cycle.
            if (AudioRoomShareView.this.blockModel != null) {
                return;
            }
            // Needs both subtitle text and a share count above zero. The cycle begins with
            // playExitAnimation, so subtitleView turns out first.
            if (!TextUtils.isEmpty(AudioRoomShareView.this.subtitleView.getText().toString()) && AudioRoomShareView.this.shareCount > 0) {
                AudioRoomShareView.this.playExitAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * The icons are delayed by the container's duration, so they start once it finishes.
         * Example: a duration of 300 gives offsets of 300, 350, 400 and so on.
         */
        @Override
        public void onAnimationStart(Animation animation) {
            AudioRoomShareView.this.animateInViews(animation.getDuration());
        }
    }

    /**
     * Attached only to the container animation in animateOutViews, so onClose follows the last
     * icon's exit.
     */
    public class CloseAnimationListener implements Animation.AnimationListener {
        public CloseAnimationListener() {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (AudioRoomShareView.this.closeListener != null) {
                AudioRoomShareView.this.closeListener.onClose();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
