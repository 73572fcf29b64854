/*
 * Base of the app tests: before each test it makes sure the local API server script is running and
 * builds the launcher activity through its whole start-up, and after each test it tears the
 * activity down. The helpers run the main looper until the callbacks posted by network threads
 * have run. That lets tests wait for the headers list, an opened header's pager, or a page found
 * by its text.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.android.FragmentActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app from its launcher activity against the API stand-in (stubs/api_server.py),
 * started once on the port that the app's api_server setting names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** What the API stand-in has printed. */
    static final List<String> serverOutput = new ArrayList<>();
    /**
     * Shared by every test in the JVM; startServer launches it once, and later calls return early.
     */
    private static Process server;

    protected ActivityController<FragmentActivity> controller;
    protected FragmentActivity activity;

    @Before
    public void startApp() throws Exception {
        startServer();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when a test begins.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    private static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        // The port comes from the same api_server string the app posts to, so the server and the
        // app agree; e.g. an address ending in :8765 starts the script on port 8765.
        URL address = new URL(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.api_server));
        server = new ProcessBuilder("python3", "stubs/api_server.py", String.valueOf(address.getPort()))
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        final BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = output.readLine();
        // The script must print a line containing listening before any test goes on. Because
        // stderr is merged, a start-up error shows in the failure message instead.
        assertTrue("API stand-in did not start: " + first, first != null && first.contains("listening"));
        // Reading the rest of the output keeps the script from blocking on a full pipe, and the
        // daemon flag lets the JVM exit without waiting for this thread.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line; (line = output.readLine()) != null; ) {
                        synchronized (serverOutput) {
                            serverOutput.add(line);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.destroy();
            }
        }));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper runs the callbacks that network threads posted to it, which
            // is how request results reach the views in these tests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = null;
            try {
                value = condition.call();
            } catch (RuntimeException notYet) {
                // not there yet
            }
            // A null or Boolean.FALSE means not yet, and anything else is returned. So waitFor(()
            // -> true) returns after one idle pass and serves to flush pending main-thread work.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The headers list, once it shows. */
    RecyclerView headersList() throws Exception {
        return waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
            return list.getChildCount() > 0 ? list : null;
        });
    }

    /** Taps a header row and returns the pager once its texts show. */
    ViewPager openHeader(int row) throws Exception {
        headersList().getChildAt(row).performClick();
        return waitFor(() -> {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_pager);
            return pager.getChildCount() > 0 ? pager : null;
        });
    }

    /** The page of the pager that shows the given text, or null. */
    static View page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tts_text).equals(text)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
