/*
 * Sets up the article screen's web view and loads the cafe article page into it once, on the first
 * resume. Link taps go three ways: a link to a numbered article of the current cafe opens the
 * SDK's article web view, http, https and intent links go to LinkHandler, and anything else loads
 * in place. bindWebView has to run before the lifecycle calls, since they all use the webView
 * field it sets. After a comment is posted or edited, the page is updated through a JavaScript
 * call instead of a reload.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.PopupArticleRequests;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.LinkHandler;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the article's page into the screen's web view. Links to other articles of this cafe open
 * in the SDK; other links go to LinkHandler.
 */
public class CafeWebViewArticleDetailFragmentImpl implements CafeWebViewArticleDetailPresenter {
    private final CafeWebViewArticleDetailFragmentView view;
    private WebView webView;
    /**
     * Set on the first onResume so that later resumes keep the current page instead of reloading
     * it.
     */
    private boolean loaded;

    private CafeWebViewArticleDetailFragmentImpl(CafeWebViewArticleDetailFragmentView view) {
        this.view = view;
    }

    public static CafeWebViewArticleDetailPresenter create(CafeWebViewArticleDetailFragmentView view) {
        return new CafeWebViewArticleDetailFragmentImpl(view);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void bindWebView() {
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the web view's own agent string and appends the SDK's, separated by a space.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + RequestHelper.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                int articleId = extractArticleId(url);
                if (articleId != -1) {
                    TabNavigator.showArticleWebView(articleId);
                    // Returning true stops the web view from loading the link itself.
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("intent://")) {
                    LinkHandler.openUrl(webView.getContext(), url);
                    return true;
                }
                // False lets the web view load the link in place.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                TabNavigator.resetTabs();
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.popLastChildTab();
            }
        });
    }

    /** The article id of a link to this cafe's article, else -1. */
    static int extractArticleId(String url) {
        // Without cached cafe info or a cafe url, no link counts as this cafe's article.
        Responses.CafeInfo cafeInfo = ArticleRequests.getCafeInfo();
        if (url == null || cafeInfo == null || TextUtils.isEmpty(cafeInfo.cafeUrl)) {
            return -1;
        }
        Matcher matcher = Pattern.compile("^http://(m\\.)?cafe\\.naver\\.com/" + Pattern.quote(cafeInfo.cafeUrl) + "/(\\d+)")
                .matcher(url);
        return matcher.find() ? Integer.parseInt(matcher.group(2)) : -1;
    }

    @Override
    public void onStart() {
    }

    /** The page is loaded on the first resume; later resumes keep it (and its scroll). */
    @Override
    public void onResume() {
        // Relies on bindWebView having set webView, as onViewCreated does.
        webView.onResume();
        if (!loaded) {
            loaded = true;
            // The request is used only for its url and headers, so the web view loads the page
            // itself with those headers attached.
            Request<Response> request = PopupArticleRequests.article(view.getArticleId(), ResourceUtils.getCafeId());
            webView.loadUrl(request.getUrl(), request.getHeaders());
        }
    }

    @Override
    public void onPause() {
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
        webView.destroy();
    }

    @Override
    public void notifyCommentChanged(CommentInputPresenter.Result result) {
        if (result.response != null) {
            // A comment id of -1 marks a new comment and calls addComment; any other id calls
            // modifyComment, each with the response's returnValue written into the call.
            webView.loadUrl(String.format(result.comment.id == -1 ? "javascript:addComment(%s)" : "javascript:modifyComment(%s)",
                    result.response.returnValue));
        }
    }
}
