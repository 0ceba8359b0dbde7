package cn.jiguang.verifysdk.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.b.d_2;
import cn.jiguang.verifysdk.b.h_2;

/**
 * Stand-in for JVerification's auth page builder (no registry serves the SDK). It lays the page out
 * from the app's JVerifyUIConfig: background, nav bar (return id 1001, the app's nav views), logo,
 * masked number, operator slogan, login button (id 1007) with its loading state, the privacy
 * checkbox (id 1009) with the app's privacy links, and the app's custom views.
 */
public class k_2 {
    public enum b { OPERATOR_CU, OPERATOR_CT }

    private static final int NAV_HEIGHT = 44;
    private final b operator;
    private final String mobile;
    private final boolean checked;
    private final int orientation;
    private final boolean exhausted;
    private final View.OnClickListener clicks;
    private final CompoundButton.OnCheckedChangeListener checks;
    private JVerifyUIConfig config;
    private d_2 customClicks;
    private TextView loginButton;
    private ProgressBar loading;

    public k_2(b operator, String mobile, boolean checked, int orientation, boolean exhausted,
               View.OnClickListener clicks, CompoundButton.OnCheckedChangeListener checks) {
        this.operator = operator;
        this.mobile = mobile;
        this.checked = checked;
        this.orientation = orientation;
        this.exhausted = exhausted;
        this.clicks = clicks;
        this.checks = checks;
    }

    public void a(d_2 listener) {
        customClicks = listener;
    }

    public boolean a(Activity activity) {
        config = VerifySDK.getInstance().getCustomUIConfig(orientation);
        RelativeLayout root = new RelativeLayout(activity);
        int bg = drawable(activity, config.authBGImgPath);
        if (bg != 0) {
            root.setBackgroundResource(bg);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        RelativeLayout nav = new RelativeLayout(activity);
        nav.setBackgroundColor(config.navTransparent ? Color.TRANSPARENT : 0xFF3489F8);
        root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, NAV_HEIGHT)));
        if (!config.navReturnBtnHidden) {
            TextView back = text(activity, "返回", Color.WHITE, 16);
            back.setId(1001);
            back.setOnClickListener(clicks);
            nav.addView(back, centered(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, -1));
        }
        nav.addView(text(activity, config.navText, Color.WHITE, 18),
                centered(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, -1));
        if (!config.logoHidden) {
            ImageView logo = new ImageView(activity);
            logo.setImageResource(drawable(activity, config.logoImgPath));
            root.addView(logo, centered(activity, dp(activity, config.logoWidth), dp(activity, config.logoHeight), config.logoOffsetY));
        }
        root.addView(text(activity, mobile, config.numberColor, config.numberSize),
                centered(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.numFieldOffsetY));
        root.addView(text(activity, operator == b.OPERATOR_CT ? "天翼账号提供认证服务" : "中国联通提供认证服务", config.sloganTextColor, 12),
                centered(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.sloganOffsetY));
        loginButton = text(activity, config.logBtnText, config.logBtnTextColor, config.logBtnTextSize);
        loginButton.setId(1007);
        loginButton.setBackgroundResource(drawable(activity, config.logBtnImgPath));
        loginButton.setEnabled(!exhausted);
        loginButton.setOnClickListener(clicks);
        root.addView(loginButton, centered(activity, dp(activity, config.logBtnWidth), dp(activity, config.logBtnHeight), config.logBtnOffsetY));
        loading = new ProgressBar(activity);
        loading.setVisibility(View.GONE);
        root.addView(loading, centered(activity, dp(activity, 24), dp(activity, 24), config.logBtnOffsetY + (config.logBtnHeight - 24) / 2));
        root.addView(privacy(activity));
        for (JVerifyUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            (custom.nav ? nav : root).addView(custom.view);
            custom.view.setOnClickListener(v -> {
                if (customClicks != null) {
                    customClicks.a(new h_2(custom.finish, v, custom.callback));
                }
            });
        }
        activity.setContentView(root);
        return true;
    }

    private View privacy(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        CheckBox box = new CheckBox(activity);
        box.setId(1009);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(checks);
        row.addView(box);
        SpannableStringBuilder text = new SpannableStringBuilder("登录即同意《" + (operator == b.OPERATOR_CT ? "天翼账号" : "中国联通") + "认证服务条款》");
        link(activity, text, config.privacyOneName, config.privacyOneUrl);
        link(activity, text, config.privacyTwoName, config.privacyTwoUrl);
        text.setSpan(new ForegroundColorSpan(config.privacyBaseColor), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView terms = text(activity, "", config.privacyBaseColor, 12);
        terms.setText(text);
        terms.setLinkTextColor(config.privacyLinkColor);
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        row.addView(terms);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(activity, config.privacyOffsetY);
        row.setLayoutParams(params);
        return row;
    }

    /** Appends "、《name》" opening url in the browser. */
    private static void link(Context context, SpannableStringBuilder text, String name, String url) {
        if (name == null) {
            return;
        }
        text.append("、");
        int start = text.length();
        text.append("《").append(name).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Centred horizontally, offsetDp below the nav bar (-1: in the nav bar, centred). */
    private static RelativeLayout.LayoutParams centered(Context context, int width, int height, int offsetDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (offsetDp < 0) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = dp(context, NAV_HEIGHT + offsetDp);
        }
        return params;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static int drawable(Context context, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The privacy box is not checked: no login. */
    public void a(Context context) {
        Toast.makeText(context, "请勾选同意服务条款", Toast.LENGTH_SHORT).show();
    }

    /** Login started: loading shows, the button waits. */
    public void c() {
        loading.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);
    }

    /** Login answered. */
    public void e() {
        loading.setVisibility(View.GONE);
    }

    /** Whether the button takes another login. */
    public void a(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    /** Login failed before an answer. */
    public void d() {
        loading.setVisibility(View.GONE);
        loginButton.setEnabled(true);
    }

    /** The page is closing: the app's views leave it. */
    public void b() {
        if (config == null) {
            return;
        }
        for (JVerifyUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
        }
    }

    public JVerifyUIConfig a() {
        return config;
    }
}
