/*
 * Sets up a WebView with JavaScript and DOM storage and keeps http and https navigation inside it.
 * Load progress is mirrored into a progress bar. initView installs the clients first, then reads
 * the url and optional title from the launching intent. The hasTitle flag set there decides
 * whether page titles that arrive later may overwrite the title bar. The WebView is resumed,
 * paused and destroyed together with the activity.
 */
package com.zallaro.bitan.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zallaro.bitan.R;
import com.zallaro.bitan.ui.activity.BaseActivity;

/**
 * Web page screen: loads the url of extra "intent_extra_url" in a WebView. The title bar shows
 * extra "intent_extra_title", or, without it, the page's own title. Back goes back in the page's
 * history first, then closes the screen.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read from the intent extras. It stays null when there are no extras, and then no page is
     * loaded.
     */
    private String url;
    /**
     * True when the caller gave a title; the page title then does not replace it.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        setOnClick(this);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these make a page lay out at its declared viewport width and zoom out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) pages stay in this screen; other schemes are left to the system
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Loading the url here and returning true keeps the navigation inside this
                    // WebView instead of leaving it.
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // 100 means the load finished, so the bar hides. Any lower value, including the
                // first callback of a new page, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The client is installed before hasTitle is set, but titles only arrive after
                // loadUrl, which runs after hasTitle is set. Empty titles are ignored, so the bar
                // keeps its previous text.
                if (!hasTitle && tvTitle != null && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });

        Intent intent = getIntent();
        // Without extras, url stays null and hasTitle stays false, so any page title would be
        // allowed to fill the bar.
        if (intent != null && intent.getExtras() != null) {
            url = intent.getExtras().getString("intent_extra_url");
            String title = intent.getExtras().getString("intent_extra_title");
            hasTitle = !TextUtils.isEmpty(title);
            if (hasTitle && tvTitle != null) {
                tvTitle.setText(title);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                goBack();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        // Used by the title-bar back button. It mirrors onKeyDown, so both step back through page
        // history before closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history. Otherwise the default handling runs,
        // which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These null checks matter because onDestroy clears the field.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy(), and the field is then set
            // to null so the pause, resume and back handlers see no WebView afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
