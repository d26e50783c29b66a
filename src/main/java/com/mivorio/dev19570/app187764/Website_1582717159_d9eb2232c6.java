/*
 * Hosts a web page in a WebView and decides, for each link tapped, whether it loads in place or is
 * handed to another app by its scheme. The page shown first is a bundled asset page named by an
 * intent extra, else the saved WebView state, else a configured URL. AppWebViewClient routes each
 * navigation through handleUrl and records the target in lastLoadedUrl, so a later about:blank
 * navigation can replay it. The activity field currentUrl is set in onPageStarted and drives both
 * the load-error dialog and the refresh menu item. AppChromeClient answers geolocation prompts,
 * parking the callback in pendingGeoCallback and pendingGeoOrigin until the permission result
 * arrives.
 */
package com.mivorio.dev19570.app187764;

import android.annotation.SuppressLint;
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
import android.support.v4.view.MenuItemCompat;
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

public class Website_1582717159_d9eb2232c6 extends MivorioActivity
{
   /**
    * Static, so one helper is shared by every instance of this activity; here it only decides
    * whether ads are shown.
    */
   private static MivorioActivity.ActivityHelper sharedHelper = new MivorioActivity.ActivityHelper();
   /**
    * Requested together under request code 1, which onRequestPermissionsResult matches to finish a
    * parked geolocation prompt.
    */
   private static String[] locationPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
   /**
    * Last URL whose load started, excluding about:blank. It is compared with failing URLs and
    * reused by the Retry button and the refresh item.
    */
   private String currentUrl;
   /**
    * True between onResume and onPause; handleLoadError shows its dialog only while this holds.
    */
   private boolean isResumed;

  int accountId = -1;

  @Override
  protected final boolean shouldShowAds()
  {
    return sharedHelper.shouldShowAds(this, "none");
  }

  @Override
  protected final void setContentLayout()
  {
      setContentView(R.layout.webview_main);
  }

  @Override
  public final void loadAds()
  {
    super.loadAds();
       AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
  }

  @Override public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override protected final boolean isActionBarHidden() { return false; }
  @Override protected final String getActivityType() { return "Website"; }
  @Override protected final String getActivityTitle() { return getString(R.string.Website_1582717159_d9eb2232c6_activity_title); }

    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show progress
     * if the menu is built mid-load.
     */
    private boolean loading = false;
    /**
     * While false, onCreate leaves the WebView geolocation setting untouched and every prompt is
     * answered with a denial.
     */
    private boolean geolocationEnabled = false;
    /**
     * Feeds the five zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;
    WebView webView;

    // Calls a no-argument WebView method by name, ignoring it if unavailable
    private void callWebViewMethod(String name) {
      // Looks the public no-argument method up at runtime and invokes it. Lookup or invocation
      // failures are swallowed, so the call is simply skipped where the method is absent.
      if (webView != null) {
        try {
          WebView.class.getMethod(name).invoke(webView);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
      }
    }

    final class AppChromeClient extends WebChromeClient {
      @Override
      public void onExceededDatabaseQuota(
              String url,
              String databaseIdentifier,
              long quota,
              long estimatedDatabaseSize,
              long totalQuota,
              WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimate regardless of the current quota, e.g. an estimate of 5 MB
        // yields a 10 MB quota.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
      }

      @Override
      public void onGeolocationPermissionsShowPrompt(
              final String origin,
              final GeolocationPermissions.Callback callback) {
        // Location is granted only when the flag is on and both permissions are already held; the
        // third argument false means the answer is not retained, so the next request prompts
        // again.
        if (geolocationEnabled) {
          if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1582717159_d9eb2232c6.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                  && android.support.v4.content.ContextCompat.checkSelfPermission(Website_1582717159_d9eb2232c6.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, false);
          }
          else {
            // Parked before asking because the answer arrives later, from the dialog or from
            // onRequestPermissionsResult; a newer prompt overwrites an older unanswered one.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // The explanatory dialog is used when either permission calls for a rationale;
            // otherwise the system request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717159_d9eb2232c6.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717159_d9eb2232c6.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
              final String message = getString(R.string.location_permission_request);
              DialogInterface.OnClickListener onDoneListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Website_1582717159_d9eb2232c6.this, locationPermissions, 1);
                      break;
                    case DialogInterface.BUTTON_NEGATIVE:
                      pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                      break;
                  }
                }
              };


              new AlertDialog.Builder(Website_1582717159_d9eb2232c6.this)
                      .setMessage(message)
                      .setPositiveButton(android.R.string.ok, onDoneListener)
                      .setNegativeButton(android.R.string.cancel, onDoneListener)
                      .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                          // Dismissing the dialog by back or an outside tap counts as a denial, so
                          // the page is not left waiting.
                          pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                      })
                      .create()
                      .show();
            }
            else {
              ActivityCompat.requestPermissions(Website_1582717159_d9eb2232c6.this, locationPermissions, 1);
            }
          }
        }
        else {
          callback.invoke(origin, false, false);
        }
      }
    }

  /**
   * While false, sms and smsto links go through launchUri and the external-browser block of
   * handleUrl is skipped.
   */
  private boolean openExternally = false;

  private int pendingCode = -1;
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Other request codes, or a result with no parked prompt, go to the superclass.
    if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
      boolean allowed = false;

      // An empty result array counts as a denial; otherwise every entry must be granted, so one
      // refusal out of two denies location.
      if (grantResults.length > 0) {
        allowed = true;

        for (int result : grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            allowed = false;
            break;
          }
        }
      }

      pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
      // Cleared so a later result with code 1 and no new prompt falls through to the superclass.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
    }
    else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  // AppWebViewClients are used
    // to respond to errors such as an
   // inability to connect to the server.

  final class
  AppWebViewClient
  extends WebViewClient
  {
      /**
       * Target of the most recent navigation handled here; the about:blank branch of handleUrl
       * replays it.
       */
      String lastLoadedUrl = "";

      @Override
     // Give the host application a chance to take over the control when a new url
     // is about to be loaded in the current WebView. Returning True indicates the
     // host application should take over, returning False indicates the current
     // WebView should continue. The default implementation always returns false.
      public
      boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // A null or empty URL is consumed without loading, and lastLoadedUrl takes that value.
        if (url == null || url.equals(""))
        {
          lastLoadedUrl = url;
          return true;
        }

        return handleUrl(view, Uri.parse(url));
    }

      /**
       * Request-based overload used from Android N; it routes through the same handleUrl.
       */
      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public
      boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
        return handleUrl(view, request.getUrl());
      }

    /**
     * Returns false only when building or starting the intent throws, after a toast; the scheme is
     * passed along to IntentHelper.
     */
    private boolean launchUri(
      Uri uri,
      String activeScheme)
    {
      // Recorded before the attempt, so an about:blank replay retries this URI even after a
      // failure.
      lastLoadedUrl = uri.toString();

      try
      {
        Intent intent = IntentHelper.createIntent(uri, activeScheme);
        startActivity(intent);
      }
      catch (Exception e)
      {
        Toast.makeText(getApplicationContext(),
                       R.string.no_app_found_to_open_url,
                       Toast.LENGTH_SHORT).show();

        return false;
      }

      return true;
    }

    /**
     * Starts an intent with the given action; a failMessageResId of 0 suppresses the failure
     * toast.
     */
    private boolean launchIntent(
        String action,
        Uri uri,
      int failMessageResId)
    {
      lastLoadedUrl = uri.toString();

      try
      {
        Intent callIntent = new Intent(action, uri);
        startActivity(callIntent);
      }
      catch (Exception e)
      {
        if (failMessageResId != 0)
        {
          Toast.makeText(getApplicationContext(),
                         failMessageResId,
                         Toast.LENGTH_SHORT).show();
        }

        return false;
      }

      return true;
    }

    /**
     * Checks run in order: app URIs, tel, sms, mailto, geo, market, vnd.youtube, the
     * external-browser mode, the asset root, about:blank, then ordinary links. Returning true
     * consumes the navigation and false lets the WebView load it.
     */
    private boolean handleUrl(
        WebView view,
        Uri uri)
    {
        String scheme = uri.getScheme();
        String url = uri.toString();

        if (UrlUtils.isMivorioUrl(uri))
        {
          // The link is consumed even when opening fails; only a toast reports it.
          if (!IntentHelper.openAppUri(Website_1582717159_d9eb2232c6.this, uri))
          {
            Toast.makeText(getApplicationContext(),
                           getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
                           Toast.LENGTH_SHORT).show();
          }

         lastLoadedUrl = uri.toString();

         return true;
        }

        if ("tel".equals(scheme))
        {
          // The tel URI is converted by UrlUtils.toDialUri and passed through UriBuilder before
          // going to the dialer.
          launchIntent(Intent.ACTION_DIAL, UriBuilder.buildUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
          return true;
        }

        // With openExternally on, sms links skip this branch and reach the external-browser block
        // below.
        if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
        {
          launchUri(UriBuilder.buildUri(uri, 5432), scheme);
          return true;
        }

        if ("mailto".equals(scheme))
        {
          launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured);
          return true;
        }

        if ("geo".equals(scheme))
        {
          launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
          return true;
        }

        if ("market".equals(scheme))
        {
          launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
          return true;
        }

        if ("vnd.youtube".equals(scheme))
        {
          launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
          return true;
        }

        // In external mode every remaining link is consumed except those UrlUtils counts as
        // WebView URLs, which load in place.
        if (openExternally)
        {
          Uri convertedUri = null;
          String convertedUrl = null;
          try
          {
            if (UrlUtils.isWebViewUrl(uri))
            {
              lastLoadedUrl = url;
              return false;
            }

            // The link is unwrapped and opened in a browser; a missing browser only shows a toast,
            // and the link is still consumed.
            convertedUri = UriBuilder.unwrapUri(uri);
            convertedUrl = convertedUri.toString();

            try
            {
              IntentHelper.openInBrowser(view.getContext(), convertedUrl);
            }
            catch (ActivityNotFoundException e)
            {
              Toast.makeText(getApplicationContext(),
                      R.string.no_app_found_to_open_url,
                      Toast.LENGTH_SHORT).show();
            }

            lastLoadedUrl = convertedUrl;
            return true;
          }
          catch (Exception e) { }

          // Reached only when the try block threw something other than ActivityNotFoundException;
          // the toast text depends on how far it got.
          if (UrlUtils.isWebViewUrl(uri))
          {
            Toast.makeText(getApplicationContext(),
                getString(R.string.failed_to_open_url, UrlUtils.shortenForDisplay(UrlUtils.getDisplayUrl(uri))),
                Toast.LENGTH_SHORT).show();
          }
          else if (convertedUri != null)
          {
            // A non-null convertedUri means unwrapping succeeded and a later step failed, so the
            // unwrapped address is shown and recorded.
            Toast.makeText(getApplicationContext(),
                getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(convertedUri)),
                Toast.LENGTH_SHORT).show();
            lastLoadedUrl = convertedUrl;
            return true;
          }
          else
          {
            Toast.makeText(getApplicationContext(),
                getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
                Toast.LENGTH_SHORT).show();
          }

          lastLoadedUrl = url;
          return true;
        }

        // The asset root loads in the WebView without updating lastLoadedUrl.
        if ("file:///android_asset/webkit/".equals(url))
        {
          return false;
        }

        // A navigation to about:blank is replaced by a replay. If the last target used one of the
        // externally routed schemes, it is dispatched again through handleUrl; e.g. a mailto link
        // reopens the mail app. Otherwise lastLoadedUrl is loaded into the WebView.
        if ("about:blank".equalsIgnoreCase(url))
        {

            // Reopen the last non-web link, or reload the last URL
            boolean reopenExternal = false;
            Uri lastLoadedUri = Uri.parse(lastLoadedUrl);
            if (lastLoadedUri != null)
            {
              String lastUrlScheme = lastLoadedUri.getScheme();
              reopenExternal = "mivorio".equals(lastUrlScheme)
                  || "tel".equals(lastUrlScheme)
                  || "mailto".equals(lastUrlScheme)
                  || "geo".equals(lastUrlScheme)
                  || "market".equals(lastUrlScheme)
                  || "vnd.youtube".equals(lastUrlScheme)
                  || "sms".equals(lastUrlScheme)
                  || "smsto".equals(lastUrlScheme);
            }

            if (reopenExternal)
              handleUrl(view, lastLoadedUri);
            else
            {
              view.loadUrl(lastLoadedUrl);
            }

          return true;
        }

        // Ordinary links are recorded and left to the WebView.
        lastLoadedUrl = url;
        return false;
    }

    private
    void
    handleLoadError(
        final WebView view,
        String source)
    {
      if (currentUrl != null && currentUrl.equals(source))
      {

        // show a blank page instead of the error page
        view.loadUrl("about:blank");

        // The dialog is skipped while the activity is paused or finishing, since it cannot be
        // shown on a window that is going away.
        if (isResumed && !isFinishing())
        {
          AlertDialog.Builder promptDialogBuilder = new AlertDialog.Builder(Website_1582717159_d9eb2232c6.this);

          promptDialogBuilder.setTitle("No Internet connection");
          promptDialogBuilder.setMessage("Please check your connection and try again.");

          promptDialogBuilder.setPositiveButton("Retry",
              new DialogInterface.OnClickListener()
              {
                @Override
                public
                void onClick(DialogInterface dialog, int which)
                {
                  // if theres a url, reload it
                  if (currentUrl != null) {
                    // Since onPageStarted ignores about:blank, currentUrl still names the failed
                    // page here, so Retry reloads it rather than the blank page.
                    view.loadUrl(currentUrl);
                  }
                }
              }
          );

          promptDialogBuilder.setNegativeButton("Cancel",
              new DialogInterface.OnClickListener()
              {
                public
                void onClick(DialogInterface dialog, int which)
                {
                  dialog.dismiss();
                }
              }
          );

          AlertDialog promptDialog = promptDialogBuilder.create();
          promptDialog.show();
        }
      }
    }

        @Override
        public
        void onLoadResource(
            WebView view,
            String url)
        {
        }

    @Override
    public
    WebResourceResponse shouldInterceptRequest(
        WebView view,
        String url)
    {
      return super.shouldInterceptRequest(view, url);
    }

        @Override
         public
        void onPageStarted(
            WebView view,
            String url,
            Bitmap favicon)
        {
          // The about:blank load from handleLoadError does not replace currentUrl, keeping the
          // retry and refresh target on the real page.
          if (!url.equals("about:blank")) {
            currentUrl = url;
          }

          loading = true;
          showRefreshProgress();
        }

        public
        void onPageFinished(
            WebView view,
            String url)
        {
          loading = false;
          if (refreshItem != null) {
            MenuItemCompat.collapseActionView(refreshItem);
          }
          // Flushes cookies after each page; relies on the instance created in onCreate.
          CookieSyncManager.getInstance().sync();
          if (url.equals("about:blank")) {
            // Clearing history on the blank page leaves canGoBack false, so onKeyDown passes the
            // back key to the activity.
            view.clearHistory();
          }
        }

    @Override
    public
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      handleLoadError(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      error.getErrorCode();
      // Both error overloads funnel into handleLoadError with the failing URL.
      handleLoadError(view, request.getUrl().toString());
    }

    @SuppressWarnings("NullableProblems")
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // Returning true tells the system the crash was handled so the app keeps running. The dead
      // WebView is destroyed and the field nulled; the null checks elsewhere then skip it.
      if (webView != null) {
        webView.destroy();
        webView = null;
      }

      return true;
    }
    }

    /**
     * Null until onCreateOptionsMenu runs; showRefreshProgress and onPageFinished check for that.
     */
    MenuItem refreshItem;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public
  void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // -1 marks an account id not yet resolved.
    if (accountId == -1) {
      accountId = AccountResolver.resolveAccountId(this);
    }
      setActivityTitle(R.string.Website_1582717159_d9eb2232c6_activity_title);

    // Must exist before getInstance is called in onPageFinished, onPause and onResume.
    CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);

      // Both clients are installed before any loadUrl below, so the first load is already routed
      // and monitored.
      webView.setWebChromeClient(new AppChromeClient());
    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(geolocationEnabled);
    }
      webView.setWebViewClient(new AppWebViewClient());
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setLightTouchEnabled(true);

      webView.getSettings().setDatabaseEnabled(true);
      String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
      webView.getSettings().setDatabasePath(databasePath);
      webView.getSettings().setDomStorageEnabled(true);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // From Lollipop, mixed content loads in compatibility mode and third-party cookies are
        // accepted for this WebView.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
      }

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      {
        WebSettings webSettings = webView.getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
      }

      // With zoomEnabled true, pinch zoom works without on-screen controls, and pages open zoomed
      // out to fit the width.
      webView.getSettings().setBuiltInZoomControls(zoomEnabled);
      webView.getSettings().setDisplayZoomControls(false);
      webView.getSettings().setSupportZoom(zoomEnabled);
      webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
      webView.getSettings().setUseWideViewPort(zoomEnabled);

      webView.setDownloadListener(
          new DownloadListener()
          {
            @Override
            public
            void onDownloadStart(
                String fileUrl,
                String userAgent,
                String contentDisposition,
                String mimeType,
                long contentLength)
            {
              // Downloads go to an app that views the MIME type; if none is found, the file URL is
              // opened in a browser.
              Intent fileIntent = new Intent(Intent.ACTION_VIEW);
              fileIntent.setDataAndType(Uri.parse(fileUrl), mimeType);

              try
              {
                startActivity(fileIntent);
              }
              catch (ActivityNotFoundException e1)
              {
                IntentHelper.openInBrowser(webView.getContext(), fileUrl);
              }
            }
          }
      );

      Intent intent = this.getIntent();

      String navigationPage = "";
      if (intent != null )
      {
          // The extra can be absent, giving null, which the check below treats like an empty
          // string.
          navigationPage = intent.getStringExtra(IntentHelper.EXTRA_NAVIGATION_PAGE);
      }

      String url = "";
      if (navigationPage != null && !navigationPage.equals(""))
      {
          url = "file:///android_asset/Website_1582717159_d9eb2232c6" + navigationPage;
          webView.loadUrl(url);
      }
      else if (savedInstanceState != null)
      {
          // Restores the history and page saved by onSaveInstanceState instead of reloading the
          // configured URL.
          webView.restoreState(savedInstanceState);
      }
      else
      {
          url = this.getString(R.string.Website_1582717159_d9eb2232c6_webview_content);
          webView.loadUrl(url);
      }


    // The same ad container is loaded again through loadAds, which calls AdLoader with the same
    // arguments.
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
  }

  protected final void showRefreshProgress()
  {
    // Expanding the refresh item's action view stands for the progress indicator; onPageFinished
    // collapses it.
    if (refreshItem != null) {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public
  boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);

    refreshItem = menu.findItem(R.id.refresh);
    // A load that started before the menu existed gets its progress shown now.
    if (loading) {
      showRefreshProgress();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public
  boolean onOptionsItemSelected(MenuItem item)
  {
      switch (item.getItemId())
      {
          case R.id.refresh:
          {
            if (webView != null)
            {
                // Refresh prefers currentUrl, which excludes about:blank, so refreshing after an
                // error reloads the failed page instead of the blank one.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                }
                else {
                    webView.reload();
                }
            }
              return true;
          }

          default:
              return super.onOptionsItemSelected(item);
      }
  }

  @Override
  public
  void onStart()
  {
      super.onStart();
  }

  @Override
  public
  void onStop()
  {
      super.onStop();
  }

    @Override
    public
    void onDestroy()
    {
      super.onDestroy();
      // Destroyed after the superclass call; skipped when onRenderProcessGone already destroyed
      // and nulled it.
      if (webView != null) {
          webView.destroy();
      }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back first walks the WebView history; only with no history left does the key reach the
      // activity.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
          webView.goBack();
          return true;
      }
      return super.onKeyDown(keyCode, event);
  }

    @Override
    public
    void onPause()
    {
      super.onPause();

      // Pauses the WebView through reflection, then stops cookie syncing until onResume restarts
      // it.
      callWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();

      isResumed = false;
    }

    @Override
    public
    void onResume()
    {
      super.onResume();

      callWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();

      // Set last, after the WebView and cookie sync have resumed, so error dialogs appear only
      // from here on.
      isResumed = true;
    }

    @Override
    public
    void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
            // Pairs with restoreState in onCreate, which uses this bundle when no navigation page
            // extra is given.
            webView.saveState(outState);
        }
    }
}
