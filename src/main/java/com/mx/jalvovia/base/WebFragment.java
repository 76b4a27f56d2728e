/*
 * Fragment that shows a web address in a WebView. receiveBirthMessage fills the address (key
 * "imageUrl"), title and content type, and onViewCreated finds the views and calls init, which
 * configures the WebView and loads the address. Those fields must therefore be set before the view
 * is created. The action bar title is the given title, else the page's own title, else the type's
 * label. Back presses first step back through the page history.
 */
package com.mx.jalvovia.base;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

/**
 * 网页大类 h5,url,html
 */
public class WebFragment extends com.mx.jalvovia.base.FragmentBase {

    protected View contentView_;

    protected String title;

    /**
     * Content kinds; each label is the fallback action bar title when no title was given, and HTML
     * has an empty label.
     */
    public enum MoreType {
        About("关于我们"),
        Agreement("一般条款"),
        ReturnsService_Intro("48小时退换货"),
        Active("活动"),
        HTML(""),
        URL("网页");

        private final String mTitle;

        MoreType(String title) {
            this.mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webView);
        llWholeLayout = (RelativeLayout) view.findViewById(R.id.llWholeLayout);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout from FragmentBase wins; common_web_frag is inflated only when the parent
        // returns none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) contentView_ = inflater.inflate(R.layout.common_web_frag,
                container, false);

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void receiveBirthMessage(FragmentBase from, Bundle bundle) {
        // The bundle must be non-null; each key is optional, and a missing key keeps the current
        // value, for example moreType stays URL.
        super.receiveBirthMessage(from, bundle);
        if (bundle.containsKey("imageUrl")) imageUrl = bundle.getString("imageUrl");
        if (bundle.containsKey("title")) title = bundle.getString("title");
        if (bundle.containsKey("moreType")) moreType = (MoreType) bundle.getSerializable("moreType");

    }

    protected String imageUrl;

    String shareText, shareImage;

    WebView webView;

    public MoreType getMoreType() {
        return moreType;
    }

    public void setMoreType(MoreType moreType) {
        this.moreType = moreType;
    }

    /**
     * URL by default, and init accepts no other type.
     */
    MoreType moreType = MoreType.URL;

    private boolean shouldClose = false;

    private void initWebViewSetting() {
        // Cookies are accepted globally; from API 21 third-party cookies need a separate
        // per-WebView switch.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Android 5.0(API 21)及以上需单独允许第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 打开js开关
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setSaveFormData(false); // 不保存表单
        webSettings.setDomStorageEnabled(true); // 开启dom

        webView.setHorizontalScrollBarEnabled(false); // 隐藏横向滚动条

        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLightTouchEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once loading completes, the About, Agreement and ReturnsService_Intro pages are
                // laid out as a single column, and below KitKat the wide viewport is turned off
                // for them as well.
                if (newProgress == 100) {
                    switch (moreType) {
                        case About:
                        case Agreement:
                        case ReturnsService_Intro:
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                webSettings.setUseWideViewPort(false);
                            }
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            break;

                        default:
                            break;
                    }
                }

            }

            @Override
            public void onReceivedTitle(WebView view, final String newTitle) {
                // Only the first page title is taken when none was given; after that title is set,
                // so later pages do not change the bar. The text update is posted to the UI thread
                // through the activity.
                if (!ToolUtils.isEffective(title)) {
                    title = newTitle;
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (actionBarTitle() != null) actionBarTitle().setText(newTitle);
                        }
                    });
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page that has a certificate error from loading.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * Must run after webView is found, because the settings and the load both use it. Only URL
     * type is loaded; any other type throws IllegalArgumentException.
     */
    protected void init() {

        setHasOptionsMenu(true);

        initWebViewSetting();

        switch (moreType) {
            case URL: {

                // mCurrentUrl keeps the address that was handed to the WebView.
                mCurrentUrl = imageUrl;
                loadUrl(mCurrentUrl);
            }
                break;
            default:
                throw new IllegalArgumentException();

        }

    }

    public static void syncCookies(Context context, String url) {
    }

    private boolean isSoftKeyShow() {
        boolean isSoftKey = false;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(webView.getWindowToken(), 0)) {
            imm.showSoftInput(webView, 0);
            isSoftKey = true;
        }
        return isSoftKey;
    }

    public String mCurrentUrl;

    /**
     * Nothing loads when ToolUtils.isEffective rejects the argument.
     */
    void loadUrl(String url) {

        if (ToolUtils.isEffective(url)) {

            if (moreType.equals(MoreType.HTML)) {
                // For HTML the argument is the markup itself, not an address. It is passed as
                // plain text, so characters such as '#' and '%' stay as they are.
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            } else {
                // UTF-8 becomes the fallback encoding for pages that do not declare one.
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadUrl(url);
            }
        }

    }

    private TextView mTvTitle;

    private LinearLayout mLlRight;

    RelativeLayout llWholeLayout;

    @Override
    protected String getActionTitle() {
        // Example: a null or empty title with moreType URL gives that constant's label.
        return title != null && !title.isEmpty() ? title : moreType.getTitle();
    }

    @Override
    public boolean needOnBack() {
        boolean rst = true;
        if (webView.canGoBack()) {
            webView.goBack();
            rst = false;
        }
        return rst;
    }
}
