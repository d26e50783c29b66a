/*
 * Shows web content in a WebView that onCreate fills with an asset page named by an intent extra,
 * with saved state, or with a default URL from a string resource. AppWebViewClient routes each
 * navigation through handleUrl: app links and the tel, sms, mailto, geo, market and vnd.youtube
 * schemes go to external intents, and other URLs either stay in the WebView or, with
 * useExternalHandler, open in a browser. AppChromeClient answers geolocation prompts; when runtime
 * permission is needed, it parks the callback and origin in fields until
 * onRequestPermissionsResult answers them. Page start and finish toggle pageLoading and the
 * refresh action view, and a load error swaps in about:blank and offers a retry of currentUrl.
 */
package com.mivorio.dev19570.app187764;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class Website_1582717395_8310f4f4cb extends MivorioActivity {
    /**
     * Requested together under request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    /**
     * When false, onCreate leaves WebView geolocation off and every geolocation prompt is denied
     * at once.
     */
    private boolean geolocationEnabled;
    /**
     * Set in onPageStarted and cleared in onPageFinished. It lets onCreateOptionsMenu start the
     * refresh view when the menu is built while a page is still loading.
     */
    private boolean pageLoading;
    /**
     * Null until onCreateOptionsMenu runs, so startRefreshing and onPageFinished check it first.
     */
    MenuItem refreshItem;
    /**
     * True between onResume and onPause; showConnectionError shows its dialog only while it is
     * true.
     */
    private boolean resumed;
    /**
     * Set in onCreate and set to null after the render process is gone, which is why most callers
     * check for null.
     */
    WebView webView;
    /**
     * -1 means the account id is not resolved yet, so onCreate resolves it only once.
     */
    int accountId = -1;
    private int pendingIndex = -1;
    /**
     * Last URL whose load started, other than about:blank. Refresh and Retry reload it, and
     * showConnectionError reacts only to errors for it.
     */
    private String currentUrl = null;
    /**
     * When true, sms and smsto links skip openExternalIntent and fall through to the browser
     * branch of handleUrl, and web links that are not WebView URLs open in a browser.
     */
    private boolean useExternalHandler = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Set with pendingGeoOrigin when a prompt needs runtime permission, and cleared after
     * onRequestPermissionsResult invokes it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.shouldShowAds(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Website";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Website_1582717395_8310f4f4cb_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected final boolean isActionBarHidden() {
        return false;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Places the ad in contentAdLayout after the base class has done its own ad work.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
    }

    // Invokes a no-argument WebView method by name through reflection, ignoring failures.
    private void callWebViewMethod(String name) {
        if (this.webView != null) {
            try {
                // getMethod finds only public methods. An exception thrown inside the invoked
                // method arrives wrapped as InvocationTargetException and is swallowed with the
                // rest.
                WebView.class.getMethod(name).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    // Checks that a file URL built from a page name keeps to the asset folder.
    private static boolean isAssetFolderUrl(String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (!"file".equals(uri.getScheme()) || segments.isEmpty() || !"android_asset".equals(segments.get(0))) {
            return false;
        }
        for (String segment : segments) {
            // Any segment that is . or .., or that contains a backslash, rejects the whole URL, so
            // a page name such as /../x is refused.
            if (segment.equals("..") || segment.equals(".") || segment.indexOf('\\') >= 0) {
                return false;
            }
        }
        return true;
    }

    protected final void startRefreshing() {
        // Expands the refresh item's action view, which onPageFinished collapses again. Before the
        // menu exists, this does nothing.
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.accountId == -1) {
            this.accountId = AccountResolver.resolveAccountId(this);
        }
        setActivityTitle(R.string.Website_1582717395_8310f4f4cb_activity_title);
        // Creates the cookie sync instance before onPause, onResume and onPageFinished call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new AppChromeClient());
        // Geolocation is switched on only if the flag is set; AppChromeClient checks the same flag
        // on every prompt.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new AppWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Database files go under this app's own data folder, built from the package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Both calls exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // The plugin setting is applied only on API levels above ECLAIR_MR1 (API 7).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // All zoom settings follow zoomEnabled, and the on-screen zoom buttons are always hidden,
        // so only gestures zoom.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Offers the download URL and its MIME type to any app that can view them, and
                // falls back to IntentHelper.openInBrowser when none is found.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Website_1582717395_8310f4f4cb.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openInBrowser(Website_1582717395_8310f4f4cb.this.webView.getContext(), url);
                }
            }
        });
        // getStringExtra returns null when the extra is absent, so the check below covers both
        // null and empty.
        String targetPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            targetPage = intent.getStringExtra(IntentHelper.EXTRA_NAVIGATION_PAGE);
        }
        String assetUrl = null;
        if (targetPage != null && !targetPage.equals("")) {
            String url = "file:///android_asset/Website_1582717395_8310f4f4cb" + targetPage;
            if (isAssetFolderUrl(url)) {
                assetUrl = url;
            }
        }
        // An asset page wins over saved state, and saved state wins over the default URL. A
        // recreated activity whose intent still carries the extra reloads the asset page instead
        // of restoring its history.
        if (assetUrl != null) {
            this.webView.loadUrl(assetUrl);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(getString(R.string.Website_1582717395_8310f4f4cb_webview_content));
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null here if onRenderProcessGone already destroyed it.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses WebView processing while the activity is in the background; onResume resumes it
        // the same way.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Saves the WebView history for restoreState in onCreate, which runs only when no
            // asset page was requested.
            this.webView.saveState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        // The menu may be built after a page has started loading, so the refresh view is expanded
        // here too.
        if (this.pageLoading) {
            startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {
                    // currentUrl never holds about:blank, so after an error page, refresh retries
                    // the failed URL instead of reloading the blank page; reload() is used only
                    // when no load has started yet.
                    if (this.currentUrl != null) {
                        this.webView.loadUrl(this.currentUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through WebView history first and leaves the activity
        // only when there is none.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    /**
     * Handles database quota requests and geolocation permission prompts for the WebView.
     */
    final class AppChromeClient extends WebChromeClient {
        private AppChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size whatever the current quota is: an estimate of 5 MB
            // gives a quota of 10 MB.
            long newQuota = 2 * estimatedSize;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denied without retaining the answer, so the page is asked again on its next request.
            if (!Website_1582717395_8310f4f4cb.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // With both permissions held, access is allowed at once.
            if (ContextCompat.checkSelfPermission(Website_1582717395_8310f4f4cb.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website_1582717395_8310f4f4cb.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // Stored before any request or dialog, so onRequestPermissionsResult and the dialog
            // buttons can answer the right origin later.
            Website_1582717395_8310f4f4cb.this.pendingGeoCallback = callback;
            Website_1582717395_8310f4f4cb.this.pendingGeoOrigin = origin;
            // When no rationale is needed for either permission, the system request starts at
            // once; otherwise a dialog explains first, and its OK button makes the same request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717395_8310f4f4cb.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717395_8310f4f4cb.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Website_1582717395_8310f4f4cb.this, Website_1582717395_8310f4f4cb.LOCATION_PERMISSIONS, 1);
                return;
            }
            String message = Website_1582717395_8310f4f4cb.this.getString(R.string.location_permission_request);
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // The negative button denies, the positive button requests the permissions.
                        case DialogInterface.BUTTON_NEGATIVE:
                            Website_1582717395_8310f4f4cb.this.pendingGeoCallback.invoke(Website_1582717395_8310f4f4cb.this.pendingGeoOrigin, false, false);
                            return;
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Website_1582717395_8310f4f4cb.this, Website_1582717395_8310f4f4cb.LOCATION_PERMISSIONS, 1);
                            return;
                        default:
                            return;
                    }
                }
            };
            // Cancelling the dialog, for example with Back, denies access just like the Cancel
            // button.
            new AlertDialog.Builder(Website_1582717395_8310f4f4cb.this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    Website_1582717395_8310f4f4cb.this.pendingGeoCallback.invoke(Website_1582717395_8310f4f4cb.this.pendingGeoOrigin, false, false);
                }
            }).create().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with no parked prompt, go to the base class.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // Access is granted only if every result is PERMISSION_GRANTED. An empty result array, as
        // from an interrupted request, counts as denied.
        if (grantResults.length > 0) {
            granted = true;
            int length = grantResults.length;
            int i = 0;
            // Stops at the first result that is not granted: [GRANTED, DENIED] gives false, and
            // [GRANTED, GRANTED] gives true.
            while (true) {
                if (i >= length) {
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    i++;
                }
            }
        }
        // The answer is not retained, and clearing the fields lets a later code-1 result with
        // nothing parked fall through to the base class.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    /**
     * Routes navigations, tracks page loading for the refresh view and turns load errors into a
     * blank page with a retry dialog.
     */
    final class AppWebViewClient extends WebViewClient {
        /**
         * Last URL sent to an external handler or let through to the WebView. When about:blank is
         * requested, handleUrl uses it to redo that navigation.
         */
        String lastOverrideUrl;

        private AppWebViewClient() {
            this.lastOverrideUrl = "";
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so the WebView loads nothing.
            if (url == null || url.equals("")) {
                this.lastOverrideUrl = url;
                return true;
            }
            // This overload serves older API levels; the request-based overload below is used from
            // API 24. Both go through handleUrl.
            return handleUrl(view, Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        /**
         * Returns true when the URL is consumed here and the WebView must not load it, and false
         * to let the WebView load it.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlStr = uri.toString();
            // App links are opened inside the app. The link is consumed and recorded even when
            // opening fails and only a toast is shown.
            if (UrlUtils.isMivorioUrl(uri)) {
                if (!IntentHelper.openAppUri(Website_1582717395_8310f4f4cb.this, uri)) {
                    Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), Website_1582717395_8310f4f4cb.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastOverrideUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links open the dialer with the number rather than calling directly; if no
                // dialer exists, a toast says so.
                openIntentWithFallback(Intent.ACTION_DIAL, UriBuilder.buildUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else {
                // sms and smsto reach openExternalIntent only when useExternalHandler is false;
                // otherwise they fall through to the browser branch below.
                if (!Website_1582717395_8310f4f4cb.this.useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    openExternalIntent(UriBuilder.buildUri(uri, 5432), scheme);
                    return true;
                }
                if ("mailto".equals(scheme)) {
                    openIntentWithFallback(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                }
                if ("geo".equals(scheme)) {
                    openIntentWithFallback(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                }
                if ("market".equals(scheme)) {
                    openIntentWithFallback(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                }
                if ("vnd.youtube".equals(scheme)) {
                    openIntentWithFallback(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                }
                // URLs the WebView should show stay in it; any other URL is unwrapped and handed
                // to a browser, with a toast if no app can open it.
                if (Website_1582717395_8310f4f4cb.this.useExternalHandler) {
                    Uri unwrappedUri = null;
                    String unwrappedUrl = null;
                    try {
                        if (UrlUtils.isWebViewUrl(uri)) {
                            this.lastOverrideUrl = urlStr;
                            return false;
                        }
                        unwrappedUri = UriBuilder.unwrapUri(uri);
                        unwrappedUrl = unwrappedUri.toString();
                        try {
                            IntentHelper.openInBrowser(view.getContext(), unwrappedUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastOverrideUrl = unwrappedUrl;
                        return true;
                    } catch (Exception e2) {
                        if (UrlUtils.isWebViewUrl(uri)) {
                            Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), Website_1582717395_8310f4f4cb.this.getString(R.string.failed_to_open_url, UrlUtils.shortenForDisplay(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                            this.lastOverrideUrl = urlStr;
                            return true;
                        } else if (unwrappedUri != null) {
                            Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), Website_1582717395_8310f4f4cb.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(unwrappedUri)), Toast.LENGTH_SHORT).show();
                            this.lastOverrideUrl = unwrappedUrl;
                            return true;
                        } else {
                            Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), Website_1582717395_8310f4f4cb.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                            this.lastOverrideUrl = urlStr;
                            return true;
                        }
                    }
                } else if ("file:///android_asset/webkit/".equals(urlStr)) {
                    return false;
                } else {
                    if ("about:blank".equalsIgnoreCase(urlStr)) {
                        // A blank page after an external link: re-dispatch that link instead of reloading it
                        Uri lastUri = Uri.parse(this.lastOverrideUrl);
                        boolean reopenExternal = false;
                        if (lastUri != null) {
                            String prevScheme = lastUri.getScheme();
                            // For these eight schemes, handleUrl runs again on the last URL to
                            // re-dispatch it; any other last URL is simply loaded into the
                            // WebView.
                            if ("mivorio".equals(prevScheme) || "tel".equals(prevScheme) || "mailto".equals(prevScheme) || "geo".equals(prevScheme) || "market".equals(prevScheme) || "vnd.youtube".equals(prevScheme) || "sms".equals(prevScheme) || "smsto".equals(prevScheme)) {
                                reopenExternal = true;
                            }
                        }
                        if (reopenExternal) {
                            handleUrl(view, lastUri);
                        } else {
                            view.loadUrl(this.lastOverrideUrl);
                        }
                        return true;
                    }
                    // An ordinary page: it is recorded and left to the WebView to load.
                    this.lastOverrideUrl = urlStr;
                    return false;
                }
            }
        }

        /**
         * Records the URL before starting the activity, so a later about:blank can re-dispatch it
         * even if this start fails. Any exception gives a toast when a message resource id other
         * than 0 is given. handleUrl ignores the return value.
         */
        private boolean openIntentWithFallback(String action, Uri uri, int toastMessageResourceId) {
            this.lastOverrideUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Website_1582717395_8310f4f4cb.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (toastMessageResourceId != 0) {
                    Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), toastMessageResourceId, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return false;
            }
        }

        /**
         * Like openIntentWithFallback, but IntentHelper.createIntent builds the intent from the
         * URI and scheme, and a failure always shows the same toast.
         */
        private boolean openExternalIntent(Uri uri, String scheme) {
            this.lastOverrideUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                Website_1582717395_8310f4f4cb.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Website_1582717395_8310f4f4cb.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped, so Refresh and Retry keep targeting the real page after the
            // error handler blanks it.
            if (!url.equals("about:blank")) {
                Website_1582717395_8310f4f4cb.this.currentUrl = url;
            }
            Website_1582717395_8310f4f4cb.this.pageLoading = true;
            Website_1582717395_8310f4f4cb.this.startRefreshing();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            Website_1582717395_8310f4f4cb.this.pageLoading = false;
            if (Website_1582717395_8310f4f4cb.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Website_1582717395_8310f4f4cb.this.refreshItem);
            }
            // Writes the cookies from this load to storage after each page finishes.
            CookieSyncManager.getInstance().sync();
            // Clearing the history on the blank page leaves onKeyDown no history to step back
            // through, so Back then leaves the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads pass the failing URL to showConnectionError, which ignores any
            // URL other than currentUrl, such as a failed image or script.
            showConnectionError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys the dead WebView and sets the field to null so later null checks skip it.
            // Returning true reports the crash as handled, so the app process is not killed.
            if (Website_1582717395_8310f4f4cb.this.webView != null) {
                Website_1582717395_8310f4f4cb.this.webView.destroy();
                Website_1582717395_8310f4f4cb.this.webView = null;
                return true;
            }
            return true;
        }

        // Replaces the failed page with a blank one and offers a retry while the activity is in front.
        private void showConnectionError(final WebView view, String url) {
            // Only a failure of the page currently being loaded is handled; errors for other URLs
            // are ignored.
            if (Website_1582717395_8310f4f4cb.this.currentUrl == null || !Website_1582717395_8310f4f4cb.this.currentUrl.equals(url)) {
                return;
            }
            // Blanking the page leaves currentUrl unchanged, because onPageStarted skips
            // about:blank, so Retry reloads the URL that failed.
            view.loadUrl("about:blank");
            // The dialog is shown only while the activity is resumed and not finishing, so no
            // dialog appears over an activity in the background or one that is closing.
            if (Website_1582717395_8310f4f4cb.this.resumed && !Website_1582717395_8310f4f4cb.this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Website_1582717395_8310f4f4cb.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (Website_1582717395_8310f4f4cb.this.currentUrl != null) {
                            view.loadUrl(Website_1582717395_8310f4f4cb.this.currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }
}
