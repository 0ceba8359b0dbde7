package cyvozo.host;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.GiftWallProgressGiftAutoRefreshHelper;
import com.cyvozo.gift.giftwall.delegate.GiftWallView;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigListModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel;
import com.cyvozo.gift.giftwall.delegate.model.ProgressGiftStateModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftTipConfigParam;
import com.cyvozo.gift.giftwall.top.GiftBannerView;
import com.google.gson.Gson;
import com.quavatro.cyvozo.business.audio.audience.ui.dialog.MultiAnnouncementEditView;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareView;
import com.quavatro.cyvozo.business.commercial.gain.ui.SecurityChargeTipDialog;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishRewardDialog;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.createroom.CreateRoomCache;
import com.quavatro.cyvozo.mechanism.http.HttpSender;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import lib.gift.module.wall.contract.send.param.GiftSendParam;
import lib.gift.module.wall.event.GiftSentEvent;

/**
 * Stands in for the room screen, which the program does not hold: shows the room's panels over
 * the top screen as the room shows them. The room is the one the user created last (home's create
 * button, CreateRoomCache); what the panels ask of the room is printed.
 */
public final class RoomStandIn {

    private static final Ears EARS = new Ears();

    private RoomStandIn() {
    }

    /** The room hears what the panels post on EventBus (menu, settings, title, background...). */
    public static final class Ears {
        public void onEventMainThread(Object event) {
            System.out.println("room: event " + event.getClass().getSimpleName());
        }
    }

    /** panel gifts|share|announce|banner TIP [ID COUNTER MAX]|wish JSON|charge JSON */
    public static void panel(Activity top, String name, String args) {
        if (!EventBus.getDefault().isRegistered(EARS)) EventBus.getDefault().register(EARS);
        switch (name) {
            case "gifts":
                gifts(top);
                break;
            case "share":
                LiveModel live = enter(top);
                AudioRoomShareView share = new AudioRoomShareView(top);
                Dialog sheet = sheet(top, share);
                sheet.setOnDismissListener(share);
                share.setOnDialogCloseListener(new AudioRoomShareView.OnDialogCloseListener() {
                    public void onCloseRequest(boolean withAnimation) {
                        if (withAnimation) share.dismissWithAnimation();
                        else sheet.dismiss();
                    }

                    public void onClose() {
                        // The exit animation ends here before it counts as ended. On a phone that is
                        // inside a draw, and the window goes a message later; Robolectric ends it
                        // outside one, where an at-once dismiss detaches the panel, whose cleared
                        // animation ends (and dismisses) a second time. So the sheet goes a message later.
                        share.post(sheet::dismiss);
                    }
                });
                share.setCurrLiveModel(live);
                share.refresh();
                break;
            case "announce":
                live = enter(top);
                MultiAnnouncementEditView announce = new MultiAnnouncementEditView(top);
                announce.setCallBack(sheet(top, announce)::dismiss);
                announce.setLiveModel(live);
                break;
            case "banner":
                banner(top, args.split(" "));
                break;
            case "wish":
                new RoomWishRewardDialog().showDialog((FragmentActivity) top, new Gson().fromJson(args, WishRewardModel.class));
                break;
            case "charge":
                new SecurityChargeTipDialog(top).showHints(new Gson().fromJson(args, ChargeHintSwitchModel.class));
                break;
            default:
                throw new IllegalArgumentException("no panel " + name);
        }
    }

    /** The timed refresh of the progress gifts the room runs: banners showing gift ID update. */
    static void progress(String[] a) {
        ProgressGiftStateModel state = new ProgressGiftStateModel(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), null);
        GiftWallProgressGiftAutoRefreshHelper.INSTANCE.update(Collections.singletonList(state));
    }

    /** The user's room entered with the room's base fragment (share results, RoomManager). */
    private static LiveModel enter(Activity top) {
        LiveModel live = CreateRoomCache.getInstance().getLiveModel();
        if (live == null) throw new IllegalStateException("no room: log in, then tap iv_room on the home screen");
        FragmentManager fm = ((FragmentActivity) top).getSupportFragmentManager();
        AudioLiveRoomBaseFragment room = (AudioLiveRoomBaseFragment) fm.findFragmentByTag("room");
        if (room == null) {
            room = new AudioLiveRoomBaseFragment();
            fm.beginTransaction().add(room, "room").commitNow();
        }
        if (room.getLiveModel() != live) room.setLiveModel(live);
        return live;
    }

    /** A window over the top screen with the panel at its bottom; back closes it. */
    private static Dialog sheet(Activity top, View panel) {
        Dialog dialog = new Dialog(top, android.R.style.Theme_Black_NoTitleBar);
        FrameLayout frame = new FrameLayout(top);
        frame.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(frame);
        dialog.show();
        return dialog;
    }

    private static void gifts(Activity top) {
        String liveId = enter(top).id;
        GiftWallView wall = new GiftWallView(top);
        Dialog sheet = sheet(top, wall);
        GiftWallDelegate.Builder builder = new GiftWallDelegate.Builder();
        builder.setMLiveId(liveId);
        builder.setCallback(new GiftWallDelegate.Callback() {
            public void onShow() {
                System.out.println("room: gift wall shown");
            }

            public void onHide(boolean animated) {
                System.out.println("room: gift wall hidden");
                sheet.dismiss();
            }

            public void onSendGift(GiftSendParam p) {
                System.out.println("room: send gift " + p.getGiftId() + " (" + p.getName() + ") x" + p.getCount()
                        + " giftType " + p.getGiftType() + " gt " + p.getGt() + " combo " + p.getComboCode());
                // The room confirms a continuous send, which shows continue-send.
                if (p.getGiftType() == 1) EventBus.getDefault().post(new GiftSentEvent());
            }

            public void onGiftTypeTap(int type, GiftModel gift) {
                System.out.println("room: gift type " + type + " tapped, gift " + gift.getId());
            }

            public void onContinueGiftEnd(ReqContinueGiftEndParam p) {
                System.out.println("room: combo " + p.getCombo_code() + " of gift " + p.getGift_id() + " ended");
                HttpSender.post(p, BaseModel.class).subscribe(r -> System.out.println("room: combo end sent: " + (r.success ? "ok" : r.getErrorCode() + " " + r.errorMessage)));
            }

            public void onBottomBack() {
                System.out.println("room: bottom back");
            }

            public void onBottomStart() {
                System.out.println("room: bottom start");
            }

            public void onBottomStop() {
                System.out.println("room: bottom stop");
            }
        });
        wall.bind(builder);
        wall.onCreate();
        wall.show();
    }

    /** The banner of the server's tip for gift TIP (0: none) and of progress gift ID at COUNTER of MAX. */
    private static void banner(Activity top, String[] a) {
        long tipGift = Long.parseLong(a[0]);
        ProgressGiftStateModel progress = a.length < 4 ? null
                : new ProgressGiftStateModel(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), null);
        GiftBannerView banner = new GiftBannerView(top);
        banner.setGiftBannerClickListener((tip, state, type) -> {
            System.out.println("room: banner tapped, type " + type);
            return null;
        });
        sheet(top, banner);
        HttpSender.get(new ReqGiftTipConfigParam(null), GiftTipConfigListModel.class).subscribe(r -> {
            GiftTipConfigModel tip = null;
            if (r.getData() != null && r.getData().getConfigs() != null) {
                for (GiftTipConfigModel c : r.getData().getConfigs()) if (c.getGiftId() == tipGift) tip = c;
            }
            banner.bind(tip, progress);
        });
    }
}
