/*
 * Fragment that shows a WebView for a URL passed in its arguments and links the page's JavaScript
 * to a host-supplied OnGoPayListener. newInstance stores the URL, onCreate reads it back, and
 * onCreateView inflates the layout and configures the WebView, which starts loading. Pages call
 * two injected objects, and each call is forwarded to the listener or dropped when no listener is
 * set. Results go back to the page by loading javascript: URLs. File uploads keep the page's
 * callback in uploadFile until onActivityResult answers it.
 */
package com.valderix.plugin.shop.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.valderix.plugin.shop.R;
import com.valderix.plugin.shop.bean.AppInfo;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebFragment extends Fragment {
    protected WebView mWebView;
    protected ProgressBar mProgress;
    /**
     * Besides being the start page, this host decides which links stay inside the WebView.
     */
    protected String loadUrl;
    /**
     * Pending file-chooser callback, set by chooseFile and cleared once answered.
     */
    private ValueCallback<Uri> uploadFile;
    private ViewGroup contentView;
    private static final int REQUEST_CODE_GET_LOCAL_FILE = 1;
    OnGoPayListener listener;

    /**
     * The "loadUrl" key must match the one read in onCreate.
     */
    public static BaseWebFragment newInstance(String url) {
        BaseWebFragment webFragment = new BaseWebFragment();
        Bundle args = new Bundle();
        args.putString("loadUrl", url);
        webFragment.setArguments(args);
        return webFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loadUrl = args.getString("loadUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.base_fragment_webview, container, false);
        mProgress = (ProgressBar) rootView.findViewById(R.id.top_progress);
        mWebView = (WebView) rootView.findViewById(R.id.webView);
        contentView = (ViewGroup) rootView.findViewById(R.id.content_view);
        // Must run after mWebView is looked up, because it configures that view and then starts
        // loading.
        iniWebViewSet(inflater);

        return rootView;
    }

    private void iniWebViewSet(LayoutInflater inflater) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Called right after JavaScript is enabled. It acts only on API levels in the range that
        // removeJavascriptInterface checks.
        removeJavascriptInterface(mWebView);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 4 * 1024 * 1024 = 4,194,304 bytes.
        settings.setAppCacheMaxSize(4 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        setDisplayZoomControls(settings);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress update and hidden once progress reaches 100.
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            // The three overloads all forward to chooseFile and pass null for any argument they
            // lack. The second argument is used as the accept type and the third as the chooser
            // title.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                chooseFile(valueCallback, null, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {
                chooseFile(valueCallback, s, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s2) {
                chooseFile(valueCallback, s, s2);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // A link whose host equals loadUrl's host returns false, so the WebView loads it
                // itself. Any other host is handed to an external activity. Two null hosts also
                // count as equal.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(loadUrl).getHost())) {
                    return false;
                }
                try {
                    // If no activity can handle the link, the error is printed but true is still
                    // returned, so the WebView does not load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
        // Pages reach these objects by name, for example WxWebAppPay.GoPay(...) or
        // WebApp.share(...).
        mWebView.addJavascriptInterface(new JSWebAppPay(), "WxWebAppPay");
        mWebView.addJavascriptInterface(new JSWebApp(), "WebApp");
        refreshWebView();
    }

    public void setOnGoPayListener(OnGoPayListener listener) {
        this.listener = listener;
    }

    /**
     * Methods run on the WebView's JavaScript thread, not the main thread, so listener callbacks
     * arrive on that thread.
     */
    public class JSWebAppPay {
        @JavascriptInterface
        public void GoPay(String WXPayPar) {
            if (listener != null) {
                listener.OnGoPay(WXPayPar);
            }

        }
        @JavascriptInterface
        public void goAlipayPay(String alipayOrderInfo) {
            if (listener != null) {
                listener.goAlipayPay(alipayOrderInfo);
            }
        }
    }

    public class JSWebApp {
        @JavascriptInterface
        public void share(String sharecontent) {
            if (listener != null) {
                listener.share(sharecontent);
            }
        }

        @JavascriptInterface
        public void getShakeAudio() {
            if (listener != null) {
                listener.getShakeAudio();
            }
        }

        @JavascriptInterface
        public void OtherLogin(final int type) {
            if (listener != null) {
                listener.OtherLogin(type);
            }
        }

        @JavascriptInterface
        public void getShakeAudio_End() {
            if (listener != null) {
                listener.getShakeAudio_End();
            }
        }

        /**
         * Builds JSON in which VersionId holds the numeric versionCode, VersionCode holds the
         * versionName string and AppType is "Android".
         */
        @JavascriptInterface
        public String getVersionId() {
            String versionJson = "";
            try {
                PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0);
                AppInfo appInfo = new AppInfo();
                appInfo.VersionId = pinfo.versionCode + "";
                appInfo.VersionCode = pinfo.versionName;
                appInfo.AppType = "Android";

                versionJson = JSON.toJSONString(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // an empty string is returned when the package info is unavailable
            }
            return versionJson;
        }
    }

    /**
     * The listener answers through onAppPayReturn, onAppShareReturn and onAppOtherLogin.
     */
    public interface OnGoPayListener {
        void OnGoPay(String WXPayPar);
        //WX H5支付回调

        void share(String sharecontent);

        //    分享
        void getShakeAudio();//开启摇一摇

        void OtherLogin(int type);
        // 第三方登录

        void getShakeAudio_End();//结束摇一摇

        void goAlipayPay(String alipayOrderInfo);
    }

    public static final void removeJavascriptInterface(WebView webview) {
        // Applies from API 11 (inclusive) up to API 17 (exclusive).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setDisplayZoomControls(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
    }

    protected void refreshWebView() {
        mWebView.loadUrl(loadUrl);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Example: it's becomes it\'s. A null value becomes the text "null" through
        // String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void onAppPayReturn(String json) {
        // The page must define AppPayOK. It receives the escaped JSON as its only argument.
        mWebView.loadUrl("javascript:AppPayOK('" + escapeJs(json) + "')");
    }

    public void onAppShareReturn(String stype, int type) {
        // The int type is quoted, so the page receives it as a string.
        mWebView.loadUrl("javascript:AppShareReturn('" + escapeJs(stype) + "','" + type + "')");
    }

    public void onAppOtherLogin(int status, String weixin, String type, String sex, String nickname, String icon) {
        // All values are quoted strings, and the seventh argument is always empty.
        mWebView.loadUrl("javascript:LoginOtherOK('" + status + "','" + escapeJs(weixin) + "','" + escapeJs(type) + "','" + escapeJs(sex) + "','" + escapeJs(nickname) + "','" + escapeJs(icon) + "','')");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detaches the WebView from content_view before destroying it.
            contentView.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public void onBackPressed() {
        // Walks back through the WebView's history and closes the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    private void chooseFile(ValueCallback<Uri> valueCallback,
                            String accept,
                            String title) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TextUtils.isEmpty(accept) ? "*/*" : accept);
        // Stored before the chooser launches so that onActivityResult can answer it.
        uploadFile = valueCallback;
        try {
            startActivityForResult(Intent.createChooser(i, title),
                    REQUEST_CODE_GET_LOCAL_FILE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_LOCAL_FILE) {
            Uri uri = null;
            // On cancel or when no data comes back, null is delivered, so the page's pending
            // upload still finishes.
            if (resultCode == Activity.RESULT_OK && data != null) {
                uri = data.getData();
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(uri);
                // Cleared so that each callback is answered at most once.
                uploadFile = null;
            }
        }
    }

}
