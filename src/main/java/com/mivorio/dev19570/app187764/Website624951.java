/*
 * Shows web content in a WebView inside the app's shared activity base, starting from a bundled
 * asset page named by an intent extra, from saved state, or from a configured start URL.
 * NavigationClient decides for each link whether the WebView loads it or another app handles it,
 * and remembers the last URL so it can recover after the WebView shows about:blank. ChromeClient
 * grants storage quota and connects WebView geolocation prompts to the runtime permission flow,
 * keeping the callback in pendingCallback/pendingOrigin until onRequestPermissionsResult answers
 * it. Page start and finish events drive the refresh menu item, and onPause/onResume pause and
 * resume both the WebView and cookie syncing.
 */
package com.mivorio.dev19570.app187764;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import java.lang.reflect.Method;

public class Website624951 extends MivorioActivity {

	/**
	 * Both permissions are requested together, and onRequestPermissionsResult grants geolocation
	 * only when every returned result is granted.
	 */
	private final static String[] locationPermissions =
			{
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
			};
	
	/**
	 * Static, so all instances share one helper; here it only decides whether ads are shown.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	/**
	 * Set to null by onRenderProcessGone, which is why the lifecycle, key and menu methods check
	 * it before use.
	 */
	WebView webView;
	MenuItem refreshItem;
	/**
	 * The last URL, other than about:blank, that a page load started with; refresh reloads it, and
	 * showConnectionError reacts only to failures of this URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the connection error dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved; onCreate fills it in once.
	 */
	int accountId = -1;
	private static final int PERMISSION_REQUEST_LOCATION = 1;

	private int pendingRequest = -1;
	/**
	 * When true, SMS links skip their own branch in handleUrl and go through the external-browser
	 * branch with ordinary web links.
	 */
	private boolean useExternalHandler = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
	 * still shows the refresh item expanded.
	 */
	private boolean loading = false;

	/**
	 * Controls both the WebView geolocation setting and ChromeClient's prompt handling; while it
	 * is false, every prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * A single flag drives all five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Holds the geolocation request that is waiting for the user's answer;
	 * onGeolocationPermissionsShowPrompt sets it and onRequestPermissionsResult clears it.
	 */
	private GeolocationPermissions.Callback pendingCallback = null;
	private String pendingOrigin = null;
	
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
		return getString(R.string.Website624951_activity_title);
	}
	
	@Override
	protected final boolean shouldShowAds() {
		return activityHelper.shouldShowAds(this, "none");
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdConfig.adUnitId, false);
	}

	@Override
	public void onBackPressed() {
	super.onBackPressed();
	}

	/**
	 * The expanded refresh action view marks a page as loading, and onPageFinished collapses it;
	 * refreshItem stays null until the options menu exists.
	 */
	protected final void refreshMenuIcon() {
		if(refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(accountId == -1)
			accountId = AccountResolver.resolveAccountId(this);

		setActivityTitle(R.string.Website624951_activity_title);
				
		// Create Cookie manager
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);
		
		// Enable JavaScript console and alert dialogs
		webView.setWebChromeClient(new ChromeClient());
		// Matches the geolocationEnabled check in ChromeClient, so prompts only arrive when the
		// setting is on.
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new NavigationClient());
		
		// Enable JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name under the app's private data directory.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// The mixed content and third-party cookie APIs exist only from Lollipop on.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Zoom gestures stay available through the built-in controls while the on-screen zoom
		// buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Download handling - hand the download to an app that can view it,
		// otherwise open the URL externally
		webView.setDownloadListener(new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), mimetype);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Reached when no installed app handles the URL with that MIME type.
				IntentHelper.openInBrowser(webView.getContext(), url);
			}
		}
		});

		// getStringExtra may return null, so the check below treats both null and "" as "no asset
		// page requested".
		String navigationPage = "";

		Intent intent = getIntent();
		if(intent != null)
			navigationPage = intent.getStringExtra(IntentHelper.EXTRA_NAVIGATION_PAGE);

		if (navigationPage != null && !navigationPage.equals(""))
		{
			// Build URL to point to local asset - and then launch it
			String url = "file:///android_asset/Website624951";
			url += navigationPage;
			
			webView.loadUrl(url);
		}
		else
		{
			// If there's a previous instance then reload it
			if(savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else
				webView.loadUrl(getString(R.string.Website624951_webview_content));
		}

		LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdConfig.adUnitId, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so the page start and finish callbacks can expand and collapse the item.
		refreshItem = menu.findItem(R.id.refresh);
		if(loading) refreshMenuIcon();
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
		// Back first steps through the web history; the activity handles it only when no history
		// is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.refresh:
			if(webView != null) {
				// After a connection error the WebView shows about:blank, so loading currentUrl
				// returns to the failed page instead of reloading the blank one.
				if(currentUrl != null)
					webView.loadUrl(currentUrl);
				else
					webView.reload();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Calls a public no-argument WebView method by name through reflection; if the method is
	 * missing or throws, the call is silently skipped.
	 */
	private void callWebViewMethod(String name) {
		if(webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch(NoSuchMethodException e) {
			} catch(IllegalAccessException e) {
			} catch(InvocationTargetException e) {
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		callWebViewMethod("onPause");
		// Cookie syncing stops while the activity is in the background, and onResume starts it
		// again.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_LOCATION && pendingCallback != null && pendingOrigin != null) {
			// Access is allowed only when the array is non-empty and every entry is granted: fine
			// granted with coarse denied gives false, and an empty result gives false.
			boolean allowed = true;
			if (grantResults.length > 0)
				for (int result : grantResults) allowed = allowed && result == PackageManager.PERMISSION_GRANTED;
			else allowed = false;
			// retain=false, so the WebView will ask again on the next request from this origin.
			pendingCallback.invoke(pendingOrigin, allowed, false);
			// Cleared so a later permission result cannot answer the same callback twice.
			pendingCallback = null;
			pendingOrigin = null;
		} else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(webView != null)
			webView.saveState(outState);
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
	 * Every navigation passes through handleUrl; returning true keeps the WebView from loading the
	 * URL itself.
	 */
	final class NavigationClient extends WebViewClient {
		
		/**
		 * The last URL that was handled or passed to the WebView; when the WebView reaches
		 * about:blank, handleUrl reopens this URL.
		 */
		String lastUrl = "";
				
		/**
		 * The checks run in order: app links first, then each special scheme, then web pages. A
		 * URL that matches an earlier check never reaches a later one.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			
			// Links that the app opens itself
			if (UrlUtils.isMivorioUrl(uri)) {
				boolean result = IntentHelper.openAppUri(Website624951.this, uri);
				if (!result) Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				lastUrl = uri.toString();
				return true;
			}
			
			// Phone
			if ("tel".equals(scheme)) {
				// The tel URI is converted by UrlUtils.toDialUri and then UriBuilder before the
				// dialer opens.
				launchIntent(Intent.ACTION_DIAL, UriBuilder.buildUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			
			// SMS
			if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(UriBuilder.buildUri(uri, 5432), scheme);
				return true;
			}
			
			// Email
			if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			
			// Map
			if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			
			// Market
			if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			
			// YouTube
			if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			
			// Standard webpage
			if (useExternalHandler) {
				String url = null;
				Uri newUri = null;
				try {
					// Links that UrlUtils.isWebViewUrl accepts stay in the WebView even in
					// external mode.
					if (UrlUtils.isWebViewUrl(uri)) {
						lastUrl = urlString;
						return false;
					}
					newUri = UriBuilder.unwrapUri(uri);
					url = newUri.toString();
					Context context = view.getContext();
					
					try {
						IntentHelper.openInBrowser(context, url);
					} catch (ActivityNotFoundException e) {
						String message = getApplicationContext().getString(R.string.no_app_found_to_open_url);
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				} catch (Exception e) {
					if(UrlUtils.isWebViewUrl(uri))
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.shortenForDisplay(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					else {
						if (newUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
							lastUrl = url;
							return true;
						}
						else
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlString;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(urlString)) {
				// Let the WebView handle it
				return false;
			} else if ("about:blank".equalsIgnoreCase(urlString)) {
				// Get the URL that the user tried to navigate to
				uri = Uri.parse(lastUrl);
				boolean openedLink = false;
				if (uri != null) {
					scheme = uri.getScheme();
					boolean linkToOpen = "mivorio".equals(scheme);
					linkToOpen = linkToOpen || "tel".equals(scheme);
					linkToOpen = linkToOpen || "mailto".equals(scheme);
					linkToOpen = linkToOpen || "geo".equals(scheme);
					linkToOpen = linkToOpen || "market".equals(scheme);
					linkToOpen = linkToOpen || "vnd.youtube".equals(scheme);
					linkToOpen = linkToOpen || "sms".equals(scheme);
					linkToOpen = linkToOpen || "smsto".equals(scheme);
					if(linkToOpen)
						{
						openedLink = true;
						handleUrl(view, uri);
						}
				}
				// Also reached when lastUrl is "" or fails to parse into a matching scheme, in
				// which case the WebView loads that string.
				if (!openedLink) view.loadUrl(lastUrl);
				return true;
			} else {
				lastUrl = urlString;
				return false;
			}
		}

		/**
		 * Saves the URI as lastUrl before launching so about:blank recovery can retry it. A failed
		 * launch shows errorText unless it is 0, and the method returns false.
		 */
		private boolean launchIntent(String action, Uri uri, int errorText) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
			    startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorText != 0) {
					Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Only failures of the main page URL count, so failed sub-resources are ignored. The page
		 * is blanked, and the dialog appears only while the activity is resumed and not finishing.
		 * Retry works because onPageStarted never overwrites currentUrl with about:blank.
		 */
		private void showConnectionError(final WebView view, String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website624951.this);
					dialogBuilder.setTitle("No Internet connection");
					dialogBuilder.setMessage("Please check your connection and try again.");
					dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							if (currentUrl != null) view.loadUrl(currentUrl);
						}
					});
					dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					dialogBuilder.create().show();
				}
			}
		}

		/**
		 * IntentHelper.createIntent builds the intent from the URI and its scheme; any failure
		 * shows a generic toast.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				String message = getApplicationContext().getString(R.string.no_app_found_to_open_url);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView wv, String url) {
		}
		
		@Override
		public void onPageFinished(WebView wv, String url) {
			loading = false;
			if (refreshItem != null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			// Flushes cookies to storage after each page.
			CookieSyncManager.getInstance().sync();
            // Clearing history on the blank placeholder makes canGoBack false, so back leaves the
            // activity instead of stepping through failed pages.
            if (url.equals("about:blank")) wv.clearHistory();
		}
		
		@Override
		public void onPageStarted(WebView wv, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps the failed page for refresh and retry.
			if(!url.equals("about:blank")) currentUrl = url;
			loading = true;
			refreshMenuIcon();
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Older callback without a request object; it is handled the same way as the newer
			// overload.
			showConnectionError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showConnectionError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash was handled; the dead WebView is destroyed
			// and nulled, so later null checks skip it.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, WebResourceRequest request) {
			return handleUrl(wv, request.getUrl());
		}

		@Override
		@SuppressWarnings("deprecation")
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return handleUrl(wv, Uri.parse(url));
		}
	}
	
	final class ChromeClient extends WebChromeClient {
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Each quota request is granted at twice the estimate: an estimated 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// If both location permissions are already granted, the prompt is answered at once
				// without asking the user.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website624951.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Website624951.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored so the answer can arrive later from onRequestPermissionsResult or the
					// rationale dialog.
					pendingCallback = callback;
					pendingOrigin = origin;
					// The rationale dialog appears only when the system says an explanation should
					// be shown; OK goes on to the permission request, while Cancel or dismissing
					// the dialog denies.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website624951.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Website624951.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								switch (i) {
									case DialogInterface.BUTTON_NEGATIVE:
										pendingCallback.invoke(pendingOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website624951.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pendingCallback.invoke(pendingOrigin, false, false);
							}
						};
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website624951.this);
						dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Website624951.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
					}
				}
			} else {
				callback.invoke(origin, false, false);			
			}
		}
	}
}
