/*
 * Shows one web page inside a WebView and routes the links the user follows from it. onCreate
 * configures the WebView and its two callback classes, then loads one of three sources: an asset
 * page named by an intent extra, the saved WebView state, or a default URL from resources.
 * UrlWebViewClient decides, for each navigation, whether to hand it to another app or keep it in
 * the WebView, and tracks currentUrl and lastUrl. ChromeClient answers geolocation prompts through
 * runtime permissions, parking the WebView callback in pendingGeoCallback and pendingGeoOrigin
 * until onRequestPermissionsResult answers it. The lifecycle methods pause and resume the WebView
 * and cookie syncing.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Website_1582717348_3ec9e8b119 extends MivorioActivity {

    int accountId = -1;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu exists;
     * startRefreshAnimation and onPageFinished check for null before using it.
     */
    MenuItem refreshItem;
    /**
     * Assigned in onCreate and set back to null by onRenderProcessGone, which is why every later
     * use checks it for null first.
     */
    WebView webView;

    private int pendingIndex = -1;
    /**
     * When true, sms and smsto links skip their own branch in shouldOverrideUri and reach the
     * external-app branch, which opens non-WebView links in a browser instead of the WebView.
     */
    private boolean useExternalApps = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * in the middle of a load still starts the refresh animation.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and ChromeClient's prompt handling,
     * which denies every prompt while this is false.
     */
    private boolean geolocationEnabled = false;

    /**
     * URL of the last page that started loading, excluding about:blank, so it still names the real
     * page after an error has blanked the view; refresh and the error dialog's Retry both reload
     * it.
     */
    private String currentUrl;

    /**
     * Set by onResume and cleared by onPause; handleLoadError shows its dialog only while this is
     * true.
     */
    private boolean resumed;

    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * Non-null only while a location permission request, or its rationale dialog, is waiting for
     * an answer; onRequestPermissionsResult invokes it and clears it together with
     * pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Both permissions are requested together with request code 1, the same code
     * onRequestPermissionsResult matches on.
     */
    final private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return Website_1582717348_3ec9e8b119.activityHelper.shouldShowAds(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void loadAds() {
        super.loadAds();
        // The same ad call also runs at the end of onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.adUnitId, false);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Website";
    }

    @Override
    protected String getActivityTitle() {
        return getString( R.string.Website_1582717348_3ec9e8b119_activity_title );
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it. If the
     * method is missing, inaccessible or throws, the exception is swallowed and nothing happens;
     * with no WebView it also does nothing.
     */
    private void invokeWebViewMethod(String name){
        if( webView != null ) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
                //ignore
            } catch (IllegalAccessException e) {
                //ignore
            } catch (InvocationTargetException e) {
                //ignore
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // -1 means not yet resolved, so the account id is resolved at most once per instance.
        if( accountId == -1 ) {
            accountId = AccountResolver.resolveAccountId(this);

        }

        setActivityTitle(R.string.Website_1582717348_3ec9e8b119_activity_title);

        // Creates the sync manager that onPause, onResume and onPageFinished later reach through
        // CookieSyncManager.getInstance, which fails if no instance has been created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new Website_1582717348_3ec9e8b119.ChromeClient());
        // Without this setting the WebView does not offer geolocation, and ChromeClient also
        // denies any prompt while the flag is false.
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new Website_1582717348_3ec9e8b119.UrlWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, giving "/data/data/" followed by the package
        // and "/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, mixed HTTP/HTTPS content is loaded in compatibility mode and this
        // WebView accepts third-party cookies; older versions keep their defaults.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // ECLAIR_MR1 is API 7, so plugins are switched on from API 8 upward.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden even when built-in zoom is on, so zooming is by
        // gesture only.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type; if none
        // exists, IntentHelper opens the URL in a browser instead.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException openEx) {
                    IntentHelper.openInBrowser(webView.getContext(), url);
                }

            }
        });

        // getStringExtra returns null when the extra is absent, so the test below checks for both
        // null and the empty string.
        String navPage = "";
        Intent intent = getIntent();
        if( intent != null ){
            navPage = intent.getStringExtra(IntentHelper.EXTRA_NAVIGATION_PAGE);
        }

        if( navPage != null && !navPage.equals("") ) {
            String urlString = "file:///android_asset/Website_1582717348_3ec9e8b119" + navPage;
            webView.loadUrl(urlString);
        } else if( icicle != null ){
            // Restores the back/forward list that onSaveInstanceState stored through
            // webView.saveState.
            webView.restoreState(icicle);
        } else {
            webView.loadUrl(getString(R.string.Website_1582717348_3ec9e8b119_webview_content));
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                    AdConfig.adUnitId, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the animation starts now, because
        // onPageStarted found refreshItem still null.
        refreshItem = menu.findItem(R.id.refresh);
        if( loading ){
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again. Before the menu exists this does nothing.
     */
    protected void startRefreshAnimation(){
        if( refreshItem != null ) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if( webView != null ) {
                // Loads currentUrl rather than calling reload, because after a load error the
                // WebView shows about:blank and reload would only reload the blank page.
                if( currentUrl != null ){
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // The back key walks the WebView history first; it falls through to the default handling
        // only when there is no history or no WebView.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and cookie syncing, and clears resumed so that load errors arriving
        // while paused show no dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a parked callback and origin is answered here; anything else
        // goes to the superclass.
        if( requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null ){
            // Permission counts as granted only if at least one result came back and every result
            // is granted. For example, fine granted and coarse denied gives false, and an empty
            // result array also gives false.
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }

            // The final false tells the WebView not to remember the decision; clearing both fields
            // afterwards keeps a later result from reusing them.
            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie syncing, and allows error dialogs again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if( webView != null ) {
            // Stores the WebView history in the bundle that onCreate later passes to restoreState.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * WebChromeClient that grows storage quotas and turns WebView geolocation prompts into Android
     * runtime permission requests.
     */
    final class ChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
            // Grants twice the estimated size, for example 10 MB when the page estimates 5 MB, so
            // the next growth step need not ask again right away.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation off, each origin is denied at once and the denial is not retained.
            if( !geolocationEnabled ){
                callback.invoke(origin, false, false);
                return;
            }

            // A request is needed if either the fine or the coarse location permission is missing.
            boolean shouldRequest = android.support.v4.content.ContextCompat.checkSelfPermission(Website_1582717348_3ec9e8b119.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    android.support.v4.content.ContextCompat.checkSelfPermission(Website_1582717348_3ec9e8b119.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if( !shouldRequest ) {
                callback.invoke(origin, true, false);
            } else {
                // Parks the callback and origin so onRequestPermissionsResult, or the dialog
                // below, can answer the page later.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                if( !ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717348_3ec9e8b119.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717348_3ec9e8b119.this, Manifest.permission.ACCESS_COARSE_LOCATION) ){
                    //No rationale needed, request the permissions directly
                    ActivityCompat.requestPermissions(Website_1582717348_3ec9e8b119.this, locationPermissions, 1);
                } else {
                    //We tried, but user did not grant us the permission,
                    //try again and this time explain why we need location

                    String permissionRequest = getString(R.string.location_permission_request);

                    // OK asks for the permissions again; Cancel denies the page through the parked
                    // callback.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website_1582717348_3ec9e8b119.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    // Dismissing the dialog without a button, for example with back, also denies
                    // the page.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Website_1582717348_3ec9e8b119.this);
                    builder
                            .setMessage(permissionRequest)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();

                }

            }
        }
    }

    /**
     * WebViewClient that routes each navigation to another app or to the WebView, keeps
     * currentUrl, lastUrl and the loading state, and handles load errors and render process loss.
     */
    final class UrlWebViewClient extends WebViewClient {

        /**
         * Last URL this client routed or launched. An about:blank navigation replays it, either as
         * an external launch or as a WebView load.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is the page in currentUrl, so failed subresources are
         * ignored. It blanks the view and, while the activity is resumed and not finishing, offers
         * a Retry that reloads currentUrl, which still names the failed page because onPageStarted
         * skips about:blank.
         */
        private void handleLoadError(final WebView view, String url) {
            if( currentUrl != null && currentUrl.equals(url) ) {
                // Once the blank page finishes, onPageFinished clears the history, so back does
                // not return to the failed page.
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website_1582717348_3ec9e8b119.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if( currentUrl != null ) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ callback; both overloads end in shouldOverrideUri, so routing rules live in
            // one place.
            return shouldOverrideUri(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so the WebView does not try to load it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return shouldOverrideUri(view, Uri.parse(url));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(android.os.Build.VERSION_CODES.N)
        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // Handled the same way as the older error callback, keyed by the request's URL string.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page after handleLoadError
            // blanks the view.
            if( !url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the refresh animation and flushes cookies to storage after each page.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if( url.equals("about:blank") ){
                // Clears the whole back history when the blank error page finishes, so canGoBack
                // is false and the back key falls through to the activity.
                view.clearHistory();
            }
        }

        /**
         * Returning true means the link was handled here and the WebView must not load it; false
         * lets the WebView load it. The checks run in order: app URLs, tel, sms/smsto (only when
         * useExternalApps is false), mailto, geo, market, vnd.youtube, then the external-app mode,
         * and finally the in-WebView default.
         */
        private boolean shouldOverrideUri(WebView view, Uri uri) {

            String scheme = uri.getScheme();
            String url = uri.toString();

            // App URLs are opened by IntentHelper; if that fails, a toast shows the URL's display
            // form.
            if (UrlUtils.isMivorioUrl(uri)) {
                if (!IntentHelper.openAppUri(Website_1582717348_3ec9e8b119.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; a toast explains if no dialer exists.
                launchIntentOrToast(Intent.ACTION_DIAL, UriBuilder.buildUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available );
                return true;
            } else if ( !useExternalApps &&
                    ("sms".equals(scheme) || "smsto".equals(scheme) )) {
                launchExternalIntent(UriBuilder.buildUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntentOrToast( Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured );
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntentOrToast( Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location );
                return true;
            } else if ("market".equals(scheme)) {
                launchIntentOrToast( Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link );
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentOrToast( Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url );
                return true;
            } else if( useExternalApps ){
                Uri actualUri = null;
                try {
                    if( UrlUtils.isWebViewUrl(uri) ){
                        lastUrl = url;
                        return false;
                    } else {
                        actualUri = UriBuilder.unwrapUri(uri);
                        url = actualUri.toString();
                    }

                    try {
                        IntentHelper.openInBrowser(view.getContext(), url);
                    } catch (ActivityNotFoundException notFoundEx) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                } catch (Exception e) {
                    if( UrlUtils.isWebViewUrl(uri) ) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.shortenForDisplay(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else if (actualUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(actualUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
            } else {
                // This asset URL loads in the WebView without updating lastUrl.
                if("file:///android_asset/webkit/".equals(url)){
                    return false;
                } else if( "about:blank".equalsIgnoreCase(url) ){
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean isExternalUri = false;
                    if( lastUri != null ){
                        String lastScheme = lastUri.getScheme();
                        if ("mivorio".equals(lastScheme) ||
                                "tel".equals(lastScheme) ||
                                "mailto".equals(lastScheme) ||
                                "geo".equals(lastScheme) ||
                                "market".equals(lastScheme) ||
                                "vnd.youtube".equals(lastScheme) ||
                                "sms".equals(lastScheme) ||
                                "smsto".equals(lastScheme) ) {
                            isExternalUri = true;
                        }
                    }
                    if (isExternalUri) {
                        shouldOverrideUri(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                }
                // An ordinary link is recorded and left for the WebView to load.
                lastUrl = url;
                return false;
            }
        }

        /**
         * Records the URL before launching, so a later about:blank navigation can replay it. Any
         * exception while building or starting the intent shows a toast and returns false.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            String urlString = uri.toString();
            lastUrl = urlString;
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Same pattern with a plain action intent. An errorMessageId of 0 suppresses the toast on
         * failure.
         */
        private boolean launchIntentOrToast(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if( errorMessageId != 0 ) {
                    Toast.makeText(Website_1582717348_3ec9e8b119.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }


        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail){
            // Destroys the dead WebView and nulls the field, so the back key, refresh, lifecycle
            // and saveState code, which all check for null, skip it from then on; returning true
            // reports that the app has handled the lost renderer.
            if( webView != null ){
                webView.destroy();
                webView = null;
            }

            // Don't crash the app.
            return true;
        }
    }
}
