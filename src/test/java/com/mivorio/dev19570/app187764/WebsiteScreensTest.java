package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteScreensTest {

    /**
     * Intent extra naming the page, relative to the screen's asset folder, that the screen opens
     * instead of /index.html.
     */
    private static final String NAVIGATION_PAGE = "com.mivorio.dev19570.app187764.NAVIGATION_PAGE";

    /**
     * Behaviour the screens share is checked on all five; single-screen tests pick one of them.
     */
    private static final List<Class<? extends MivorioActivity>> SCREENS = Arrays.asList(
            Website624951.class, Website_1582717159_d9eb2232c6.class, Website_1582717257_62d13e5280.class,
            Website_1582717348_3ec9e8b119.class, Website_1582717395_8310f4f4cb.class);

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        // setup() runs the screen through create, start and resume, so its first page load has
        // been issued when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity start(Class<? extends Activity> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView1);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static String loaded(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static String asset(Class<?> screen, String page) {
        return "file:///android_asset/" + screen.getSimpleName() + page;
    }

    private static void registerHandler(String name, String mimeType) throws Exception {
        // Registers a fake activity whose filter matches ACTION_VIEW http intents, limited to one
        // MIME type when one is given, so resolving such an intent finds it while activity
        // checking is on.
        ComponentName handler = new ComponentName("com.example.handler", name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        if (mimeType != null) {
            filter.addDataType(mimeType);
        }
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(handler);
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void eachScreenLoadsItsLocalDefaultPageWithoutAds() throws Exception {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            assertEquals(asset(screen, "/index.html"), loaded(activity));
            // Opening the asset throws if the file is not packaged, so the test fails rather than
            // passing on the URL alone.
            activity.getAssets().open(screen.getSimpleName() + "/index.html").close();
            // No ad view has been added to the ad container.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        }
    }

    @Test
    public void navigationPageExtraLoadsThatAssetPage() throws Exception {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(NAVIGATION_PAGE, "/page2.html");
            // The page in the extra is appended to the screen's own asset folder.
            assertEquals(asset(screen, "/page2.html"), loaded(start(screen, intent)));
        }
        Class<?> guarded = Website_1582717395_8310f4f4cb.class;
        // page2.html exists for this screen, so the fallback to index.html below cannot come from
        // a missing page.
        RuntimeEnvironment.getApplication().getAssets().open(guarded.getSimpleName() + "/page2.html").close();
        // A page that climbs out with .. into another screen's folder is expected to be refused,
        // which leaves the screen on its own index.html.
        Intent escape = new Intent().putExtra(NAVIGATION_PAGE, "/../Website624951/index.html");
        assertEquals(asset(guarded, "/index.html"), loaded(start(Website_1582717395_8310f4f4cb.class, escape)));
    }

    @Test
    public void schemeLinksStartTheirIntentOrToastWhenNothingHandlesThem() {
        String[][] links = {
                {"tel://555", Intent.ACTION_DIAL, "tel:555", "No dialer available"},
                {"sms:555", Intent.ACTION_VIEW, "sms:555", "No app found to open the link"},
                {"smsto:555", Intent.ACTION_SENDTO, "smsto:555", "No app found to open the link"},
                {"mailto:a@localhost", Intent.ACTION_VIEW, "mailto:a@localhost", "No email clients configured"},
                {"geo:0,0?q=x", Intent.ACTION_VIEW, "geo:0,0?q=x", "No app found to open the map location"},
                {"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x", "No app found to open the market link"},
                {"vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc", "No app found to open the link"}};
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            for (String[] link : links) {
                // Returning true means the screen took the link and the WebView does not load it.
                assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), link[0]));
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(link[0], link[1], started.getAction());
                assertEquals(link[2], started.getDataString());
            }
            // With activity checking on, starting an intent that nothing resolves throws
            // ActivityNotFoundException, which the screens are expected to turn into the toasts of
            // the fourth column.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            for (String[] link : links) {
                // Resetting first keeps a toast from the previous link from satisfying this one.
                ShadowToast.reset();
                client(activity).shouldOverrideUrlLoading(webView(activity), link[0]);
                assertEquals(screen + " " + link[0], link[3], ShadowToast.getTextOfLatestToast());
            }
            // Turned off again so the next screen's intents start without being resolved.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void mivorioLinkOpensTheNamedSectionWithItsPage() {
        Activity activity = start(Website624951.class);
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity),
                "mivorio://Website_1582717395_8310f4f4cb/page2.html"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Website_1582717395_8310f4f4cb.class.getName(), started.getComponent().getClassName());
        assertEquals(asset(Website_1582717395_8310f4f4cb.class, "/page2.html"),
                loaded(start(Website_1582717395_8310f4f4cb.class, started)));

        // An unknown screen name is still taken by the client, but it starts nothing and shows a
        // toast with the full link.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mivorio://Nowhere/a.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to open mivorio://Nowhere/a.html", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpLinksLoadInPlace() {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            // false leaves http links to the WebView itself, and no activity is started.
            assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), "http://localhost/next.html"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void mainPageErrorShowsBlankPageAndRetryDialog() {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            ShadowAlertDialog.reset();
            Activity activity = start(screen);
            WebView view = webView(activity);
            String page = "http://127.0.0.1:9/page.html";
            // onPageStarted records this URL as the page being loaded, so only an error for this
            // exact URL counts as the page failing.
            client(activity).onPageStarted(view, page, null);
            // An error for a sub-resource such as an image leaves the page in place and shows no
            // dialog.
            client(activity).onReceivedError(view, -2, "unreachable", "http://127.0.0.1:9/image.png");
            assertNotEquals("about:blank", loaded(activity));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            client(activity).onReceivedError(view, -2, "unreachable", page);
            assertEquals("about:blank", loaded(activity));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
            // The retry button loads the failed page again; idling runs anything the click posted
            // before the check.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, loaded(activity));
        }
    }

    @Test
    public void blankPageNavigationReplaysTheLastLink() {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            client(activity).shouldOverrideUrlLoading(webView(activity), "http://localhost/a.html");
            // Navigating to about:blank is intercepted and replays the last link the client saw,
            // here an http page that is loaded again.
            assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "about:blank"));
            assertEquals("http://localhost/a.html", loaded(activity));
            client(activity).shouldOverrideUrlLoading(webView(activity), "mailto:a@localhost");
            // Drains the first mailto start, so the next intent read is the replay.
            shadowOf(activity).getNextStartedActivity();
            assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "about:blank"));
            // A replayed scheme link starts its intent again instead of loading anything.
            assertEquals("mailto:a@localhost", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void refreshReloadsTheCurrentUrl() {
        Activity activity = start(Website_1582717348_3ec9e8b119.class);
        // With no page started yet, refresh falls back to reload().
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        client(activity).onPageStarted(webView(activity), "http://localhost/current.html", null);
        // Once about:blank is showing, refresh loads the last real page instead of reloading the
        // blank one.
        client(activity).onPageStarted(webView(activity), "about:blank", null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals("http://localhost/current.html", loaded(activity));

        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        client(activity).onPageFinished(webView(activity), "http://localhost/current.html");
        // The refresh item's action view is collapsed when a page finishes and expanded into a
        // ProgressBar when one starts.
        assertFalse(item.isActionViewExpanded());
        client(activity).onPageStarted(webView(activity), "http://localhost/current.html", null);
        assertTrue(item.isActionViewExpanded() && item.getActionView() instanceof ProgressBar);
    }

    @Test
    public void backWalksTheWebViewHistory() {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            shadowOf(webView(activity)).setCanGoBack(true);
            // With history to go back to, Back is consumed and calls goBack(); without it, no
            // second goBack() is made.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            shadowOf(webView(activity)).setCanGoBack(false);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());

            // once the renderer is gone the screen drops its WebView, and Back leaves the screen
            shadowOf(webView(activity)).setCanGoBack(true);
            // Returning true tells the WebView that the app handled the loss of the renderer.
            assertTrue(client(activity).onRenderProcessGone(webView(activity), null));
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The goBack() count stays at 1 even though canGoBack is true.
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        }
    }

    @Test
    public void downloadGoesToAViewerElseToTheBrowser() throws Exception {
        Activity activity = start(Website_1582717257_62d13e5280.class);
        DownloadListener listener = shadowOf(webView(activity)).getDownloadListener();
        String pdf = "http://localhost/file.pdf";
        String zip = "http://localhost/file.zip";
        // Only a PDF viewer and a typeless http browser are registered, so a typed intent resolves
        // for the PDF but not for the ZIP.
        registerHandler("PdfViewer", "application/pdf");
        registerHandler("Browser", null);
        // Activity checking makes an unresolvable intent fail, so each download must pick an
        // intent that some handler matches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        listener.onDownloadStart(pdf, "agent", "attachment", "application/pdf", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // A type that has a viewer is opened with both data and type set.
        assertEquals("application/pdf", viewer.getType());
        assertEquals(pdf, viewer.getDataString());

        listener.onDownloadStart(zip, "agent", "attachment", "application/zip", 10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(zip, browser.getDataString());
        // With no viewer for application/zip, the URL goes to a plain ACTION_VIEW without a type,
        // which the browser's filter matches.
        assertNull(browser.getType());
    }

    @Test
    public void geolocationPromptsAreRefusedWhileDisabled() {
        for (Class<? extends MivorioActivity> screen : SCREENS) {
            Activity activity = start(screen);
            final List<Boolean> answers = new ArrayList<>();
            shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                    "http://localhost", (origin, allow, retain) -> answers.add(allow));
            // The callback must be called exactly once, with allow set to false.
            assertEquals(Arrays.asList(false), answers);
        }
    }

    @Test
    public void menuReachesEveryOtherSection() {
        Activity activity = start(Website624951.class);
        // Idling runs work posted during start, so the options menu is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // activity_000_classes lists the screens' full class names; every one but this screen
        // should be reachable from the menu.
        Set<String> others = new HashSet<>(Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)));
        others.remove(Website624951.class.getName());
        Set<String> reached = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.refresh) {
                continue;
            }
            // Titles are expected not to be raw class names, which would contain dots.
            assertFalse(menu.getItem(i).getTitle().toString().contains("."));
            activity.onOptionsItemSelected(menu.getItem(i));
            reached.add(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(others, reached);
        // One item per other screen plus refresh means that no screen appears twice and nothing
        // else is in the menu.
        assertEquals(others.size() + 1, menu.size());
    }
}
