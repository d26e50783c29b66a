/*
 * Runs the app once outside a test suite. main serves a three-item RSS feed on the loopback
 * interface at a fixed port, starts a TwitterApiStandIn with four sample posts, points twitter4j's
 * REST and token URLs at it through system properties, and then runs this class with JUnitCore.
 * The test method resolves the launcher activity from the manifest, starts it under Robolectric,
 * and repeatedly runs started intent services and idles the main looper so fetched data arrives.
 * It then prints the visible text and web view URLs and renders the decor view to a PNG. The
 * output path travels through the start.png property, and the exit status is 0 only when the run
 * succeeded.
 */
package com.mivorio.dev19570.app187764;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivorio.dev19570.app187764.stub.TwitterApiStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The README's start, not a test: serves a sample feed at the RSS screen's feed URL on 127.0.0.1,
 * starts the Twitter API stand-in there (twitter4j pointed at it through its own settings),
 * launches the manifest's launcher activity under Robolectric (the app's host here), delivers the
 * services that the screen starts, lets it settle, prints what the screen shows and writes a PNG
 * of the window to the path given as the first argument.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Real pixels for the PNG where Robolectric has its native graphics (x86_64). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeGraphics extends StartApp {
    }

    /**
     * The feed the RSS screen loads. Its item links point back at the same local server.
     */
    static final String SAMPLE_FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\"><channel><title>Sample news</title>\n"
            + item("Harbour bridge reopens after repairs", "Traffic flows again across the old bridge.", 1)
            + item("City library extends its opening hours", "Evenings and Sundays from next month.", 2)
            + item("Local team wins the regional cup", "A late goal decided the final.", 3)
            + "</channel></rss>\n";

    /**
     * day must be 1 to 9 because it is written after a literal 0 to form the day of month; for
     * example, 3 gives "Mon, 03 Jun".
     */
    private static String item(String title, String summary, int day) {
        return "<item><title>" + title + "</title><link>http://127.0.0.1:8765/news/" + day + "</link>"
                + "<description>" + summary + "</description>"
                + "<pubDate>Mon, 0" + day + " Jun 2026 09:00:00 GMT</pubDate></item>\n";
    }

    public static void main(String[] args) throws Exception {
        // Port 8765 is fixed because the item links carry it. If the port is taken, create throws
        // and nothing runs.
        HttpServer feedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        feedServer.createContext("/rss.xml", exchange -> {
            byte[] body = SAMPLE_FEED.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/rss+xml");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        feedServer.start();
        TwitterApiStandIn twitterApi = new TwitterApiStandIn(0);
        twitterApi.addTweet("mivorio", "Welcome to Mivorio");
        twitterApi.addTweet("mivorio_dev", "Dev notes: the lists now refresh in place");
        twitterApi.addTweet("mivorio_news", "News of the week");
        twitterApi.addTweet("mivorio", "New release for android");
        // The base URL uses the port read back with getPort, so it follows whatever port the
        // server bound.
        String api = "http://127.0.0.1:" + twitterApi.getPort();
        // These properties must be set before the run, since twitter4j reads its configuration
        // while the screen works inside JUnitCore.
        System.setProperty("twitter4j.restBaseURL", api + "/1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", api + "/oauth2/token");
        // JUnitCore passes no arguments to tests, so the PNG path goes through a system property.
        // It defaults to start-screen.png in the working directory.
        System.setProperty("start.png", args.length > 0 ? args[0] : "start-screen.png");
        String arch = System.getProperty("os.arch");
        // The native graphics subclass runs only on amd64 or x86_64. Elsewhere the plain class
        // runs with Robolectric's default graphics mode.
        boolean nativeGraphics = "amd64".equals(arch) || "x86_64".equals(arch);
        Result result = JUnitCore.runClasses(nativeGraphics ? NativeGraphics.class : StartApp.class);
        // Both servers are stopped only after the run, because the screen's requests happen inside
        // it.
        feedServer.stop(0);
        twitterApi.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits explicitly so the process status reflects the JUnit result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showLauncherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first MAIN/LAUNCHER activity in this package. If there is none, get(0) throws
        // and the run fails.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> screen =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The launch intent names the resolved class, so the activity receives the intent a
        // launcher would send.
        Activity activity = Robolectric.buildActivity(screen,
                new Intent(main).setClassName(app, launcher.activityInfo.name)).setup().get();

        // Twenty rounds of about 100 ms give background fetches roughly two seconds. Each round
        // runs the services started so far, then the work they posted to the main thread.
        for (int round = 0; round < 20; round++) {
            deliverStartedServices(app);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("Screen: " + launcher.activityInfo.name);
        System.out.println("Title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);

        // Without a real window the decor view may never have been laid out. createBitmap rejects
        // a zero size, so a 480x800 layout is forced.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into a Canvas over the bitmap renders the whole view tree into it.
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png);
    }

    /** Robolectric records started services; the host delivers the intent services here. */
    private static void deliverStartedServices(Context app) throws Exception {
        ShadowApplication shadowApp = shadowOf((android.app.Application) app);
        Intent started;
        // Drains every recorded start, including services started while an earlier one was being
        // handled.
        while ((started = shadowApp.getNextStartedService()) != null) {
            Class<?> service = Class.forName(started.getComponent().getClassName());
            // Only IntentService subclasses are run. Any other started service is taken off the
            // queue without running.
            if (IntentService.class.isAssignableFrom(service)) {
                // create, handleIntent and destroy take the service through its life for one
                // request, on the calling thread.
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), started)
                        .create().handleIntent().destroy();
            }
        }
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is a ViewGroup, so it is checked first to print its URL rather than descend into
        // it.
        if (view instanceof WebView) {
            System.out.println("WebView URL: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
