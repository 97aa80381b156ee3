package app.synevia.topmeet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the back end's stand-in for each test and points the app's HTTP at it through the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendSupport {
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = new Backend();
        // HttpURLConnection honours the JVM proxy properties, so requests to backend.example reach
        // the local back end with their URLs unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start() returns the port the back end listens on.
        System.setProperty("http.proxyPort", String.valueOf(backend.start()));
    }

    @After
    public void stopBackend() throws IOException {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, so that Volley's answers are delivered. */
    protected static void until(BooleanSupplier condition) {
        // The wait gives up after 15 seconds. The failure names the latest toast, because the app
        // reports errors by toast.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Volley delivers its answers by posting to the main looper, which Robolectric holds
            // until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // This gives the network threads time to run between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent nextStarted() {
        // Takes the intent off the queue: each call returns the next one, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the screen that the app starts next. */
    protected static Intent awaitStarted() {
        // peek leaves the intent queued, so nextStarted can still take it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** Volley's network threads now running: each request queue starts its own. */
    protected static long volleyThreads() {
        // A rise in this count means some code made a new request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The rows of a list screen once its answer has arrived, as its adapter makes them; making them again starts no threads. */
    protected static View[] rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        until(() -> list.getAdapter() != null);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Passing null as convertView forces a fresh row on every call.
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        // The second pass makes every row again. An unchanged thread count shows that making a row
        // opens no new request queue.
        long threads = volleyThreads();
        for (int i = 0; i < rows.length; i++) {
            list.getAdapter().getView(i, null, list);
        }
        assertEquals(threads, volleyThreads());
        return rows;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Sends a form to a back-end script as the app does and returns the reply. */
    protected static String post(String script, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        // pairs alternates name and value, so an odd count throws. Only the values are
        // URL-encoded.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], UTF_8));
        }
        // This goes through the same proxy properties as the app, so it reaches the local back
        // end.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://backend.example/final/" + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), UTF_8);
    }

    /** Registers a member through the back end's registration script and returns its id. */
    protected String register(String correu, String nom, String edat, String sexe, String ciutat) throws IOException {
        post("prova.php", "Correu", correu, "Pass", "clave", "Nom", nom, "Edad", edat, "Telefon", "600111222",
                "Sexe", sexe, "Tipus", "0", "Ciutat", ciutat);
        // The id comes from the back end's records, not from the script's reply.
        return String.valueOf(backend.byCorreu(correu).id);
    }
}
