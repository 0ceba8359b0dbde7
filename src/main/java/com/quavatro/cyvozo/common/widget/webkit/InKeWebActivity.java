/*
 * Opens a full-screen web page from a serialized WebKitParam in the intent. The title bar takes
 * the param's title and can be hidden by an extra, and the WebView below fills the rest of the
 * screen. Back presses and the title bar's back both step through the page's history before
 * closing the screen, and the WebView is destroyed with the activity.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.user.UserManager;

/**
 * A web page screen for a WebKitParam: a title bar (back closes the screen, or goes back in the
 * page's history first) over a WebView loading the param's url, with the account's uid and
 * session added when the param asks for them and a user is logged in.
 */
public class InKeWebActivity extends CyvoZoBaseActivity {

    private static final String EXTRA_PARAM = "webkit_param";
    private static final String EXTRA_SHOW_TITLE = "show_title";

    private WebView webView;

    public static void openLink(Context context, WebKitParam param) {
        // openLink always shows the title bar.
        openLinkNoLimit(context, param, true);
    }

    public static void openLinkNoLimit(Context context, WebKitParam param, boolean showTitle) {
        Intent intent = new Intent(context, InKeWebActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Starting an activity from a non-Activity context such as the application needs a new
        // task on Android; from an Activity the page stays in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebKitParam param = (WebKitParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GlobalTitleBar titleBar = new GlobalTitleBar(this);
        titleBar.setTitle(param.title);
        // Routed through onBackPressed so the bar's back button also steps back in the web history
        // first.
        titleBar.setOnClick(this::onBackPressed);
        // A missing extra counts as shown.
        titleBar.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.setId(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (!param.canLongClick) {
            // Consuming the long click stops the WebView's own long-press handling, such as text
            // selection.
            webView.setOnLongClickListener(v -> true);
        }
        // Height 0 with weight 1 gives the WebView all the height left below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(pageUrl(param));
    }

    private static String pageUrl(WebKitParam param) {
        UserManager user = UserManager.getInstance();
        // The url is returned unchanged unless the param asks for the account and a user is logged
        // in. For example, "page?a=1" with uid 42 becomes "page?a=1&uid=42&session=…", with the
        // session encoded by Uri.Builder.
        if (!param.withAccount || !user.isLogin()) {
            return param.url;
        }
        return Uri.parse(param.url).buildUpon()
                .appendQueryParameter("uid", String.valueOf(user.getUid()))
                .appendQueryParameter("session", user.getSession())
                .build().toString();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView releases its resources when the screen goes away.
            webView.destroy();
        }
        super.onDestroy();
    }
}
