/*
 * Shows a popup article page in the web view of an ArticlePopupDialog and keeps the SDK's tabs and
 * main fragment in step with it. bindWebView has to run first: it is the only place webView is
 * assigned, and it enables JavaScript, installs the two inner clients and appends the SDK user
 * agent. onResume then loads the popup request with its headers, and onPause and onDestroy pause
 * and tear down the view. notifyCommentChanged pushes comment results into the page through
 * JavaScript. The loading flag is shared: bindWebView raises it, the chrome client clears it, and
 * the view client reads it to decide whether to refresh tabs.
 */
package com.naver.plug.ui.popup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.PopupArticleRequests;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.LinkHandler;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestHelper;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CafeWebViewArticleDetailPresenterImpl implements
        CafeWebViewArticleDetailPresenter {
    /**
     * Dialog that supplies both the view holding web_view and the popup details used to build the
     * request.
     */
    private ArticlePopupDialog host;
    private WebView webView;

    /**
     * True from bindWebView until the first progress report above 50. Nothing else sets it back to
     * true.
     */
    private boolean loading;

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Resumes the web view and then reloads it, so each resume fetches the page again from the
        // URL and headers that PopupArticleRequests builds out of the popup details and cafe ID.
        webView.onResume();

        Request<Response> request = PopupArticleRequests.create(host.getPopupDetails(),
                ResourceUtils.getCafeId());
        webView.loadUrl(request.getUrl(), request.getHeaders());
    }

    @Override
    public void onPause() {
        // The main fragment is refreshed before the web view pauses.
        MainFragmentController.refreshMainFragment();
        webView.onPause();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        // Skips destroy on KitKat, and also when bindWebView never ran and webView is still null.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT && webView != null) {
            webView.destroy();
        }
    }

    /**
     * The only construction path, since the constructor is private.
     */
    public static CafeWebViewArticleDetailPresenter createPresenter(ArticlePopupDialog host) {
        return new CafeWebViewArticleDetailPresenterImpl(host);
    }

    private CafeWebViewArticleDetailPresenterImpl(ArticlePopupDialog host) {
        this.host = host;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void bindWebView() {
        loading = true;
        webView = (WebView) host.getView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new CafeWebChromeClient());
        webView.setWebViewClient(new CafeWebViewClient());

        String userAgent = RequestHelper.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            // The existing user agent is kept and the SDK value is added after a space. An empty
            // or null SDK value leaves it unchanged.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + userAgent);
        }
    }

    @Override
    public void notifyCommentChanged(CommentInputPresenter.Result result) {
        // An id of -1 marks a new comment and calls addComment, and any other id is an edit that
        // calls modifyComment. A null response changes nothing. returnValue is placed into the
        // javascript: URL as is, so a value of 7 yields javascript:addComment(7).
        if (result.comment.id == -1) {
            if (result.response != null) {
                webView.loadUrl(String.format("javascript:addComment(%s)", result.response.returnValue));
            }
        } else {
            if (result.response != null) {
                webView.loadUrl(String.format("javascript:modifyComment(%s)", result.response.returnValue));
            }
        }
    }

    private class CafeWebChromeClient extends WebChromeClient {

        // handling of window.open();
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Answers window.open by handing a new WebView, built on the same context, back
            // through the transport carried in resultMsg. Returning true reports that a window was
            // created.
            WebView targetWebView = new WebView(webView.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(targetWebView);
            resultMsg.sendToTarget();

            return true;
        }

        // hands the custom view over to the main fragment controller
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            MainFragmentController.showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Leaving the custom view refreshes the main fragment, the same call that onPause
            // makes.
            MainFragmentController.refreshMainFragment();
        }

        // loading counts as finished once progress passes the halfway mark
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Every update above 50 resets the tabs again, so one page can trigger several resets.
            // Once loading is false it stays false for every later page.
            if (newProgress > 50) {
                TabNavigator.resetTabs();
                loading = false;
            }
        }
    }

    private class CafeWebViewClient extends WebViewClient {
        int errorCode = 0;

        // called when there is an unrecoverable loading error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored per page, and onPageStarted clears it back to 0.
            this.errorCode = errorCode;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Tabs are reset once more when the page completes, after any resets caused by
            // progress updates.
            TabNavigator.resetTabs();
        }

        // called when the current loading url is changed
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.errorCode = 0;

            // refresh tabs only when first loading
            if (loading) {
                TabNavigator.refreshTabs();
            }
        }

        // called when a url is loaded
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                return false;
            }

            // glink links are swallowed: returning true stops the web view from loading them, and
            // nothing else is done.
            if (url.startsWith("glink://")) {
                return true;
            } else if (url.startsWith("http://")) {
                // An http link to an article of the current cafe opens in the SDK's article view.
                // Any other http link, and every https or intent link below, goes to
                // LinkHandler.openUrl.
                int articleId = extractArticleId(url);
                if (articleId == -1) {
                    LinkHandler.openUrl(webView.getContext(), url);
                } else {
                    TabNavigator.showArticleWebView(articleId);
                }

                return true;
            } else if (url.startsWith("https://")) {
                LinkHandler.openUrl(webView.getContext(), url);
                return true;
            } else if (url.startsWith("intent://")) {
                LinkHandler.openUrl(webView.getContext(), url);
                return true;
            }

            // Other schemes, like the null URL above, return false so the web view loads them
            // itself.
            return false;
        }

        /**
         * Get an article id of this page represents.
         *
         * @return an article ID if this page represents an article page, -1 if not.
         */
        int extractArticleId(String articleUrl) {
            // Without cafe info no pattern can be built, so every link counts as a non-article.
            Responses.CafeInfo cafeInfo = ArticleRequests.getCafeInfo();
            if (cafeInfo == null) {
                return -1;
            }

            // Group 1 is the optional m. prefix and group 2 is the article number. Only the http
            // scheme matches. A URL whose path is the cafeUrl followed by /12345 gives 12345, and
            // find() also accepts text after the digits, such as a query string.
            Pattern pattern = Pattern.compile(new StringBuilder().append("http://(m.)?cafe.naver.com/").append(cafeInfo.cafeUrl).append("/(\\d+)")
                    .toString());
            Matcher matcher = pattern.matcher(articleUrl);
            if (!matcher.find() || matcher.groupCount() < 2) {
                return -1;
            }

            return Integer.parseInt(matcher.group(2));
        }
    }

}
