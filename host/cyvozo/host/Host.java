/*
 * Drives the app by hand under Robolectric. main runs the nested Session as a JUnit test, which
 * opens a first screen and then reads commands from standard input, acting on the top screen or on
 * its top dialog. Open screens are kept as a stack of activity controllers. After each command,
 * settle advances the main looper, opens screens the top one started, closes finished ones and
 * passes their results down, then reports a new toast. Every outcome is a line on standard output
 * ("screen:", "started:", "asked:", "toast:", "ok", "error:"), so whatever feeds the input can
 * follow the app.
 */
package cyvozo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import app.blacklist.BlackListDialogAdapter;
import app.network.ResultCallback;
import com.quavatro.cyvozo.business.cp.EditCpNameActivity;
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric outside a test run and does the phone's part: opens the launcher
 * (or the activity named as the first argument), then reads commands from standard input, one a line:
 * tap ID [N], click TEXT, scroll ID [N], type ID TEXT, back, texts, ids, shot FILE.png, sim OPERATOR, open CLASS, cp UID NICK [FROM],
 * block UID, unblock UID, pick FILE, grant, panel NAME [ARGS], progress ID COUNTER MAX (RoomStandIn), quit
 * (ID: an id name, or the number of an id set in code).
 */
public class Host {

    /**
     * Used both to find the launch intent and as the first package in which id names are looked
     * up, before the android package.
     */
    private static final String PACKAGE = "com.galleza.meetstar";

    public static void main(String[] args) {
        // The session runs in Robolectric's own class loader: hand it the argument as a property.
        if (args.length > 0) System.setProperty("cyvozo.host.activity", args[0]);
        // Blocks until the session's single test returns: at quit, at end of input, or once no
        // screen is left. An exception escaping run, such as a missing launcher activity, fails
        // the test, prints its trace to standard error and gives exit status 1.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Being a test class lets Robolectric's runner build the simulated app. Native graphics make
     * shot draw real pixels, and the qualifiers give a 360x640 dp screen at twice density, that is
     * 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {

        /** An open screen and the request code it was started with (-1: not for a result). */
        private static final class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            /**
             * close hands a finished screen's result to the one below only when this is 0 or more.
             */
            final int requestCode;

            Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }

        /**
         * Top screen at the head: open pushes, close pops, and commands act on peek().
         */
        private final Deque<Screen> screens = new ArrayDeque<>();
        /**
         * The toast already reported, so settle prints each toast once even though the latest one
         * stays readable.
         */
        private Toast lastToast;
        /** The last request for a result that no screen of the app answers (camera, gallery), for pick. */
        private IntentForResult unanswered;
        /**
         * pick delivers the result to this activity, even if other screens have opened above it
         * since.
         */
        private Activity unansweredBy;
        /**
         * Prints the outcome of the block and unblock dialogs.
         */
        private final ResultCallback<Object> printResult = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("result: ok");
            }

            @Override
            public void onFail(int code, String msg) {
                System.out.println("result: " + code + " " + msg);
            }
        };

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("cyvozo.host.activity");
            // The name comes from main's argument through the system property; without it the
            // launcher intent is used.
            Intent intent = name != null ? new Intent().setClassName(app, name)
                    : app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
            // getLaunchIntentForPackage gives null when the package has no launcher activity.
            if (intent == null) throw new IllegalStateException("no launcher activity: name one as the argument");
            open(intent, -1);
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // The empty-stack check comes before each command, so the first line read after
                // the app has finished ends the session.
                if (line.equals("quit") || screens.isEmpty()) break;
                try {
                    // At most three parts: the command, the first argument, and the rest unsplit,
                    // so "type ID TEXT" keeps the spaces in TEXT.
                    command(line.split(" ", 3));
                    settle();
                    System.out.println("ok");
                } catch (Throwable t) {
                    // If the command throws, settle is skipped and no "ok" is printed. The loop
                    // goes on with the next line.
                    System.out.println("error: " + t);
                }
            }
        }

        private void command(String[] c) throws Exception {
            switch (c[0]) {
                case "tap":
                    // N picks the N-th shown view with that id, counting from 0 in view()'s
                    // depth-first order.
                    tap(view(c[1], c.length > 2 ? Integer.parseInt(c[2]) : 0));
                    break;
                case "click":
                    // As tap, on the shown view whose text is TEXT (views built without an id).
                    String label = c.length > 2 ? c[1] + " " + c[2] : c[1];
                    // The label joins c[1] and c[2] again because the split cut the text at its
                    // first space. Only the first match in depth-first order is kept.
                    View labelled = null;
                    for (View v : all(root())) {
                        if (labelled == null && v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(label)) labelled = v;
                    }
                    if (labelled == null) throw new IllegalArgumentException("no view with the text " + label + " in the top window");
                    tap(labelled);
                    break;
                case "scroll":
                    // As a finger does: drags the list up a screen at a time until its last item shows.
                    View list = view(c[1], c.length > 2 ? Integer.parseInt(c[2]) : 0);
                    // Capped at 100 drags so the loop ends even while the list can still scroll.
                    for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
                        list.scrollBy(0, list.getHeight());
                        // Lets work posted by the scroll, such as binding new items, run before
                        // the next check.
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    break;
                case "type":
                    ((TextView) view(c[1], 0)).setText(c.length > 2 ? c[2] : "");
                    break;
                case "back":
                    // A dialog gets a down and an up key event on its decor view, so its own key
                    // handling decides whether it closes. An activity gets onBackPressed, and
                    // settle notices if it then finishes.
                    Object top = topWindow();
                    if (top instanceof Dialog) {
                        View decor = ((Dialog) top).getWindow().getDecorView();
                        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else {
                        ((Activity) top).onBackPressed();
                    }
                    break;
                case "texts":
                case "ids":
                    // texts prints the non-empty text of each shown TextView. ids prints each
                    // shown view that has an id as "name Class \"text\"".
                    for (View v : all(root())) {
                        if (!v.isShown()) continue;
                        // Ids of 0 or below (including NO_ID, -1) are skipped, as are ids whose
                        // name cannot be found (idName gives null).
                        String id = v.getId() > 0 ? idName(v.getId()) : null;
                        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                        if (c[0].equals("texts") && !text.isEmpty()) System.out.println(text);
                        if (c[0].equals("ids") && id != null) {
                            System.out.println(id + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
                        }
                    }
                    break;
                case "shot":
                    View root = root();
                    // Math.max(1, ...) keeps createBitmap from being asked for a zero size, for
                    // example by a root not yet laid out.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                    // Pictures fade in from their first drawing (Fresco, 300 ms): draw, let that pass, draw again.
                    root.draw(new Canvas(bitmap));
                    // 400 ms of looper time passes the 300 ms fade, so the second drawing shows
                    // the pictures at full strength.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                    // Clears the first drawing so it cannot show through the second.
                    bitmap.eraseColor(0);
                    root.draw(new Canvas(bitmap));
                    try (OutputStream out = new FileOutputStream(c[1])) {
                        // PNG is lossless, so the quality of 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                case "sim":
                    TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    // The operator code and a ready SIM state are set together so code that checks
                    // the state before reading the operator sees the value.
                    shadowOf(tm).setSimOperator(c[1]);
                    shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
                    break;
                case "cp":
                    // cp UID NICK [FROM]: the CP name screen for that partner.
                    String[] nickFrom = c[2].split(" ");
                    // c[2] holds "NICK [FROM]" and is split again. For example, "cp 42 Ann 3"
                    // gives uid 42, nick Ann and source 3, and FROM defaults to 0. NICK cannot
                    // contain a space.
                    CpUserInfo.CpUser partner = new CpUserInfo.CpUser();
                    partner.uid = Integer.parseInt(c[1]);
                    partner.nick = nickFrom[0];
                    EditCpNameActivity.Companion.launchWithSource(screens.peek().controller.get(), new CpUserInfo(partner),
                            nickFrom.length > 1 ? Integer.parseInt(nickFrom[1]) : 0);
                    break;
                case "block":
                    // Shown over the top screen. The dialog reports through printResult once the
                    // server answers.
                    new BlackListDialogAdapter().showBlockConfirmDialog(screens.peek().controller.get(), Integer.parseInt(c[1]), "host", printResult, "");
                    break;
                case "unblock":
                    new BlackListDialogAdapter().showUnblockDialog(screens.peek().controller.get(), Integer.parseInt(c[1]), printResult);
                    break;
                case "pick":
                    // Answers the stored camera or gallery request with RESULT_OK and a file Uri
                    // for FILE, then forgets it, so a second pick fails until a new request
                    // appears.
                    if (unanswered == null) throw new IllegalStateException("no camera or gallery request open");
                    shadowOf(unansweredBy).receiveResult(unanswered.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(c[1]))));
                    unanswered = null;
                    break;
                case "open":
                    Activity a = screens.peek().controller.get();
                    // Nothing opens here: settle finds the start on the top activity and builds
                    // the screen.
                    a.startActivity(new Intent().setClassName(a, c[1]));
                    break;
                case "grant":
                    a = screens.peek().controller.get();
                    // Grants the permissions last asked for at app level, then calls the
                    // activity's callback directly. A fresh int array is all zeros, and 0 is
                    // PERMISSION_GRANTED, so every permission reads as granted.
                    PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
                    if (asked == null) throw new IllegalStateException("no permission asked for");
                    shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                    break;
                case "panel":
                    // c[2] is the rest of the line, or empty when the panel takes no arguments.
                    RoomStandIn.panel(screens.peek().controller.get(), c[1], c.length > 2 ? c[2] : "");
                    break;
                case "progress":
                    // Joins ID with "COUNTER MAX" and splits again. For example, "progress 7 3 10"
                    // gives the parts 7, 3 and 10.
                    RoomStandIn.progress((c[1] + " " + c[2]).split(" "));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command " + c[0]);
            }
        }

        /** As a finger does: a view that takes no clicks passes the tap to the nearest parent that does. */
        private static void tap(View tapped) {
            // Walks from the tapped view up through its parents. The first that is clickable or
            // has a listener takes the click. If none does, tapped keeps the original view, which
            // is clicked anyway.
            for (View v = tapped; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() || v.hasOnClickListeners()) {
                    tapped = v;
                    break;
                }
            }
            tapped.performClick();
        }

        /** Runs what is due on the main thread for a short while, so that network answers land; follows started and finished screens. */
        private void settle() throws Exception {
            // 15 rounds of 50 ms looper time plus 50 ms of real sleep. The sleep gives background
            // threads, such as network calls, time to post their answers to the looper.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                Screen top = screens.peek();
                // One started activity is handled per round, so at most 15 per settle, with the
                // rest left for the next command's settle.
                IntentForResult started = shadowOf(top.controller.get()).getNextStartedActivityForResult();
                if (started != null) {
                    ComponentName target = started.intent.resolveActivity(top.controller.get().getPackageManager());
                    // A permission request appears as a started intent with this action. It is
                    // only printed, and the grant command answers it.
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                        System.out.println("asked: permission " + String.join(", ", started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                    } else if (target == null) {
                        System.out.println("started: " + started.intent);
                        if (started.requestCode >= 0) {
                            unanswered = started;
                            unansweredBy = top.controller.get();
                        }
                    } else open(started.intent.setComponent(target), started.requestCode);
                } else if (top.controller.get().isFinishing()) {
                    // A finished screen is closed only in a round where nothing was started.
                    close();
                    // Returning here skips the toast report, since no screen is left.
                    if (screens.isEmpty()) return;
                }
            }
            Toast toast = ShadowToast.getLatestToast();
            // Compares toast objects, so a new toast with the same text is still reported.
            if (toast != null && toast != lastToast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }

        /**
         * Follows the device's order: the screen below pauses, the new one is created, started and
         * resumed by setup(), and only then does the one below stop.
         */
        private void open(Intent intent, int requestCode) throws ClassNotFoundException {
            Screen below = screens.peek();
            if (below != null) below.controller.pause();
            // asSubclass throws when the named class is not an Activity, and Class.forName throws
            // when it cannot be found. Either way the command reports an error.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
            if (below != null) below.controller.stop();
            System.out.println("screen: " + type.getName());
        }

        private void close() {
            // The popped screen is paused, stopped and destroyed. The one below restarts, receives
            // the result if this screen was opened for one, and only then resumes, as on a device.
            Screen gone = screens.pop();
            Activity a = gone.controller.get();
            gone.controller.pause().stop().destroy();
            Screen back = screens.peek();
            if (back == null) {
                System.out.println("screen: none (the app has finished)");
                return;
            }
            back.controller.restart();
            // The code and intent are the ones the finished activity set with setResult, read from
            // its shadow.
            if (gone.requestCode >= 0) shadowOf(back.controller.get()).receiveResult(gone.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            back.controller.resume();
            System.out.println("screen: " + back.controller.get().getClass().getName());
        }

        /** The top window: the last shown dialog of the top screen, else the screen. */
        private Object topWindow() {
            Activity activity = screens.peek().controller.get();
            Object top = activity;
            // Goes through every dialog shown so far, so the last one still showing that belongs
            // to the top activity, or to no activity, is chosen.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context owner = d.getContext();
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
                // The owner is found by unwrapping ContextWrappers. A dialog whose context never
                // reaches an activity counts for any screen.
                if (d.isShowing() && (owner == activity || !(owner instanceof Activity))) top = d;
            }
            return top;
        }

        private View root() {
            Object top = topWindow();
            return (top instanceof Dialog ? ((Dialog) top).getWindow() : ((Activity) top).getWindow()).getDecorView();
        }

        private View view(String idName, int index) {
            Resources res = RuntimeEnvironment.getApplication().getResources();
            // An all-digit name is taken as the id itself, the form ids prints for ids set in
            // code. Otherwise the name is looked up in the app's package, then in android's. A
            // name found in neither gives 0 and is rejected.
            int id = idName.matches("\\d+") ? Integer.parseInt(idName) : res.getIdentifier(idName, "id", PACKAGE);
            if (id == 0) id = res.getIdentifier(idName, "id", "android");
            if (id == 0) throw new IllegalArgumentException("no id named " + idName);
            List<View> found = new ArrayList<>();
            // Only shown views count, in depth-first order, parent before children.
            for (View v : all(root())) if (v.getId() == id && v.isShown()) found.add(v);
            if (found.size() <= index) throw new IllegalArgumentException("no view " + idName + (index > 0 ? " " + index : "") + " in the top window");
            return found.get(index);
        }

        /**
         * Pre-order walk: each parent comes before its children, which keeps indexes and the order
         * of printed lines stable.
         */
        private static List<View> all(View v) {
            List<View> list = new ArrayList<>();
            list.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
            return list;
        }

        /** The id's resource name, or its number for an id set in code. */
        private static String idName(int id) {
            // A resource id carries its package in the top byte, so a zero top byte means an id
            // set in code, which has no name. Its number is returned, and view() accepts that
            // back.
            if (id >>> 24 == 0) return String.valueOf(id);
            try {
                return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                // An id that no resource has gives null, and ids skips that view.
                return null;
            }
        }
    }
}
