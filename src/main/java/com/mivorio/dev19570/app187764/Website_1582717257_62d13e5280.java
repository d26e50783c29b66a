/*
 * Hosts a WebView that opens a page from the app's assets, restored saved state or a string
 * resource, and sends links with non-web schemes to other apps. PageClient decides for each
 * navigation whether the WebView loads it or an intent is launched. It records each target in
 * lastLoadedUrl so that a later about:blank navigation can replay it. ChromeClient answers
 * geolocation prompts, parking the callback in pendingGeoCallback and pendingGeoOrigin until a
 * dialog button or onRequestPermissionsResult settles it. Lifecycle methods pass pause and resume
 * to the WebView, start and stop cookie sync, and set resumed, which decides whether the offline
 * dialog may appear.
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
import java.lang.reflect.Method;

/**
 * The base-class hooks supply the layout, title, activity type, ad policy and activity class list;
 * everything below them configures the WebView and reacts to its events.
 */
public class Website_1582717257_62d13e5280 extends MivorioActivity {

	
	
	@Override
	protected final boolean isActionBarHidden() {
		return false;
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
		return getString(R.string.Website_1582717257_62d13e5280_activity_title);
	}

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static ActivityHelper appHelper = new ActivityHelper();
	
	@Override
	protected final boolean shouldShowAds() {
	    return appHelper.shouldShowAds(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Fills the contentAdLayout container after the base class's own ad loading has run.
		AdLoader.loadAd(this, 
			(LinearLayout) findViewById(R.id.contentAdLayout), 
			AdConfig.adUnitId,
			false
		);

	}

	
	
	/**
	 * Null before onCreate and again after onRenderProcessGone destroys it, which is why most
	 * later uses check for null first.
	 */
	WebView webView;
	MenuItem refreshItem;

	/**
	 * True only between onResume and onPause; showNoConnectionDialog shows nothing while this is
	 * false.
	 */
	private boolean resumed;
	/**
	 * URL of the last page start other than about:blank, used by Refresh, by the Retry button and
	 * to pick out main-page errors.
	 */
	private String currentPageUrl;
	/**
	 * The value -1 means the account is not yet resolved; onCreate resolves it only in that case.
	 */
	int accountId = -1;
	private int pendingRequestCode = -1;
	/**
	 * While this is false, sms and smsto links go through launchExternalIntent and the
	 * external-browser branch of handleUrl is skipped.
	 */
	private boolean useExternalHandler = false;
	/**
	 * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so that a menu
	 * built mid-load still shows progress.
	 */
	private boolean loading = false;
	
	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			
			// Grants twice the estimate, e.g. an estimatedSize of 5 MB raises the quota to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		    // With geolocation off, the origin is denied at once; the last argument false means
		    // the answer is not remembered.
		    if (!geolocationEnabled) {
		        callback.invoke(origin, false, false);
		        return;
            }
		    
		    // Location is granted to the page only when the fine and coarse permissions are both
		    // held.
		    if (ContextCompat.checkSelfPermission(Website_1582717257_62d13e5280.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(Website_1582717257_62d13e5280.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Kept before asking the user, so that the dialog listeners or
                // onRequestPermissionsResult can answer the page later.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // When no rationale is needed the system request is made directly; otherwise the
                // explanation dialog runs first and its OK button makes the request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717257_62d13e5280.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(Website_1582717257_62d13e5280.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Website_1582717257_62d13e5280.this, locationPermissions, REQUEST_LOCATION);
                } else {
                    String message = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener doGrantClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website_1582717257_62d13e5280.this, locationPermissions, REQUEST_LOCATION);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    // Dismissing the dialog with back or an outside tap counts as a denial, so the
                    // page is not left waiting for an answer.
                    DialogInterface.OnCancelListener doCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    new AlertDialog.Builder(Website_1582717257_62d13e5280.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, doGrantClickListener)
                            .setNegativeButton(android.R.string.cancel, doGrantClickListener)
                            .setOnCancelListener(doCancelListener)
                            .create()
                            .show();
                }
            }
		}
	}

	private static String[] locationPermissions = 
	        new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * Lets onRequestPermissionsResult tell its own request apart from codes that are passed to the
	 * base class.
	 */
	private static final int REQUEST_LOCATION = 1;
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failed call is ignored, so on such platforms the call does nothing.
     */
    private void invokeWebViewMethod(String name) {
		if (webView == null) {
			return;
		}
		
		try { 
			Method method = WebView.class.getMethod(name);
			method.invoke(webView);
		} 
		catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			// ignore
		}
	}
	
	final class PageClient extends WebViewClient {
		/**
		 * Updated by most branches of handleUrl and by both launch helpers; the about:blank branch
		 * replays it.
		 */
		String lastLoadedUrl = "";
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading and is still recorded as
			// lastLoadedUrl.
			if (url == null || url.equals("")) {
				this.lastLoadedUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}


		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both overloads go through handleUrl; a true result stops the WebView from loading
			// the URL itself.
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Checks run in a fixed order: app links first, then the tel, sms, mailto, geo, market and
		 * vnd.youtube schemes, then the external-handler mode, and finally in-WebView loading. For
		 * example, "tel:123" never reaches the WebView and opens the dialer through ACTION_DIAL.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();

			// Mivorio URLs never load in the WebView. A toast appears if no app accepts them.
			boolean isMivorio = UrlUtils.isMivorioUrl(uri);
			
			if (isMivorio) {
				// Shows a toast only when IntentHelper reports that no app took the link.
				if (!IntentHelper.openAppUri(Website_1582717257_62d13e5280.this, uri)) {
					Toast.makeText(getApplicationContext(), 
						getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), 
						Toast.LENGTH_SHORT
					).show();
				}
				
				this.lastLoadedUrl = uri.toString();
				return true;
			}
			
			else if ("tel".equals(scheme)) {
				launchIntentWithFallback(
					Intent.ACTION_DIAL, 
					UriBuilder.buildUri(UrlUtils.toDialUri(uri), 5432),
					R.string.dialer_not_available
				);
				return true;
			}
			
			else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(UriBuilder.buildUri(uri, 5432), scheme);
				return true;
			}
			
			else if ("mailto".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW, 
					UriBuilder.buildUri(uri, 5418),
					R.string.no_email_clients_configured
				);
				return true;
			}
			
			else if ("geo".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW,
					UriBuilder.buildUri(uri, 5418),
					R.string.no_app_found_to_open_map_location
				);
				return true;
			}
			
			else if ("market".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW,
					UriBuilder.buildUri(uri, 5432),
					R.string.no_app_found_to_open_market_link
				);
				return true;
			}
			
			else if ("vnd.youtube".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW,
					UriBuilder.buildUri(uri, 5383),
					R.string.no_app_found_to_open_url
				);
				return true;
			}
			
			else if (useExternalHandler) {
				Uri parsedUri = null;
				String parsedUrl = null;
				try {
					if (UrlUtils.isWebViewUrl(uri)) {
						this.lastLoadedUrl=url;
						return false;
					}

					// parsedUri is assigned before anything can throw later on, so the catch block
					// can name the unwrapped URL in its toast.
					parsedUri = UriBuilder.unwrapUri(uri);
					parsedUrl = parsedUri.toString();

					try {
						IntentHelper.openInBrowser(view.getContext(), parsedUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),
						R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastLoadedUrl = parsedUrl;
					return true;
				} catch (Exception e) {
					if (UrlUtils.isWebViewUrl(uri)) {
						Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlUtils.shortenForDisplay(UrlUtils.getDisplayUrl(uri))),
							Toast.LENGTH_SHORT
						).show();
					}

					else if (parsedUri != null) {
						Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(parsedUri)),
							Toast.LENGTH_SHORT)
						.show();

						this.lastLoadedUrl = parsedUrl;
						return true;
					}

					else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
								Toast.LENGTH_SHORT)
								.show();
					}

					lastLoadedUrl = url;
					return true;
				}
			}
			
			else {
				// This asset path loads without changing lastLoadedUrl.
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}
				
				else if ("about:blank".equalsIgnoreCase(url)) {
					Uri lastLoadedUri = Uri.parse(this.lastLoadedUrl);
					
					boolean reopenExternal = false;
					
					if (lastLoadedUri != null) {
						String lastUrlScheme = lastLoadedUri.getScheme();
						
						if ("mivorio".equals(lastUrlScheme) ||
								"tel".equals(lastUrlScheme) ||
								"mailto".equals(lastUrlScheme) ||
								"geo".equals(lastUrlScheme) ||
								"market".equals(lastUrlScheme) || 
								"vnd.youtube".equals(lastUrlScheme) ||
								"sms".equals(lastUrlScheme) ||
								"smsto".equals(lastUrlScheme)) {
							
							reopenExternal = true;
						}
					}
					
					if (reopenExternal) {
						handleUrl(view, lastLoadedUri);
					}
					else {
						view.loadUrl(this.lastLoadedUrl);
					}
					return true;
				}
				
				else {
					// An ordinary URL is recorded and left to the WebView to load.
					this.lastLoadedUrl = url;
					return false;
				}
			}
		}
		
		/**
		 * Records the URI before starting the activity, so that an about:blank replay works even
		 * if the launch fails. Any exception shows the toast unless the message id is 0, and the
		 * result tells whether an activity started.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int noAppFoundMessage) {
			this.lastLoadedUrl = uri.toString();
			
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			}
			catch (Exception e) {
				if (noAppFoundMessage != 0) {
					Toast.makeText(getApplicationContext(), noAppFoundMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			
			return true;
		}
		
		/**
		 * Same pattern as launchIntentWithFallback, but IntentHelper builds the intent from the
		 * URI and scheme, and any failure shows the generic no-app message.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			this.lastLoadedUrl = uri.toString();
			
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			return true;
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			return;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that, after an error blanks the view, Retry and Refresh
			// still target the real page.
			if (!url.equals("about:blank")) {
				currentPageUrl = url;
			}
			
			// Marks the load as running and expands the refresh action view as a progress
			// indicator.
			loading = true;
			refreshMenuState();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the load state and collapses the refresh action view that onPageStarted
			// expanded.
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);		
			}
			
			// Flushes cookies to storage after each page load.
			CookieSyncManager.getInstance().sync();
			
			// Clears the back history whenever the blank page finishes, e.g. after
			// showNoConnectionDialog blanks the view, so the back key leaves the activity instead
			// of stepping through the blank page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks lead to showNoConnectionDialog, which ignores errors for
			// anything but the current page.
			showNoConnectionDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showNoConnectionDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Drops the dead view; returning true tells the system the crash was handled, so the
			// app process is not killed. Later uses of webView see null and skip their work.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		/**
		 * Acts only when the failing URL is the current page, so a failed image URL that differs
		 * from currentPageUrl returns at once. The view is blanked, and the dialog appears only
		 * while the activity is resumed and not finishing.
		 */
		private void showNoConnectionDialog(final WebView view, final String failingUrl) {
			if (currentPageUrl == null || !currentPageUrl.equals(failingUrl)) {
				return;
			}
			
			view.loadUrl("about:blank");

			if (resumed && !isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Website_1582717257_62d13e5280.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// currentPageUrl still holds the failed page because onPageStarted skips
						// about:blank.
						if (currentPageUrl != null) {
							view.loadUrl(currentPageUrl);
						}
					}
				});
				
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		}
	}

	/**
	 * Expanding the refresh item's action view shows that a load is running; onPageFinished
	 * collapses it again.
	 */
	protected final void refreshMenuState() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * With geolocation off, onCreate leaves the WebView setting untouched and ChromeClient denies
	 * every prompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the five zoom and viewport settings in onCreate together.
	 */
	private boolean zoomEnabled = true;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (accountId == -1) {
			accountId = AccountResolver.resolveAccountId(this);
		}
		
		setActivityTitle(R.string.Website_1582717257_62d13e5280_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		
		// Both clients are attached before any loadUrl, so the first navigation is already routed
		// through PageClient.
		webView.setWebChromeClient(new ChromeClient());

		if (this.geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		

		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and later, allows mixed content in compatibility mode and accepts
        // third-party cookies for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Tries to open each download with an ACTION_VIEW intent for its MIME type, and opens the
		// URL in a browser when no activity handles it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, 
					String mimetype, long contentLength) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.parse(url), mimetype);
	            
	            try {
	                startActivity(intent);
	            }
	            catch (ActivityNotFoundException e) {
	            	IntentHelper.openInBrowser(webView.getContext(), url);
	            }
			}
		
		});

		// The start page comes from the first source available: a page-name extra, then saved
		// state, then the default URL resource.
		String pageName = "";
		Intent intent = getIntent();
		if (intent != null) {
			pageName = intent.getStringExtra(IntentHelper.EXTRA_NAVIGATION_PAGE);
		}

		if (pageName != null && !pageName.equals("")) {
			// The extra is appended without a separator, so any slash must come from the extra
			// itself.
			String url = "file:///android_asset/Website_1582717257_62d13e5280".concat(String.valueOf(pageName));
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Website_1582717257_62d13e5280_webview_content));
		}

		AdLoader.loadAd(this,
			(LinearLayout) findViewById(R.id.contentAdLayout),
			AdConfig.adUnitId, false
			);
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		
		// Kept for the page callbacks; if a load is already running, progress is shown at once.
		refreshItem = menu.findItem(R.id.refresh);
		
		if (loading) {
			refreshMenuState();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first, and falls to the default handling only when
		// there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				// currentPageUrl is loaded rather than calling reload, because after an error the
				// view holds about:blank and reload would only reload the blank page.
				if (currentPageUrl != null) {
					webView.loadUrl(currentPageUrl);
				}
				else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the WebView, stops cookie sync and clears resumed so that no error dialog opens
		// while the activity is in the background.
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only its own location request while a geolocation callback is waiting;
        // everything else goes to the base class.
        if (requestCode != REQUEST_LOCATION || pendingGeoCallback == null || pendingGeoOrigin == null) {
            // Fall back to MivorioActivity handler
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array, as from a cancelled request, counts as denied; [GRANTED,
        // DENIED] also gives false.
        boolean allGranted = false;

        if (grantResults.length > 0) {
            allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
        // Cleared so that a later result cannot be routed to a callback that has already been
        // answered.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }


    @Override
	public void onResume() {
		super.onResume();
		
		// Mirrors onPause: resumes the WebView, restarts cookie sync and allows error dialogs
		// again.
		invokeWebViewMethod("onResume");
		
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Saves the WebView history so that onCreate can restore it when no page-name extra is
			// given.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
