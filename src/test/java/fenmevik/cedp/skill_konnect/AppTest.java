package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.app.JobIntentService;

import app.network.HttpStack;
import http.RequestQueue;
import utils.RequestHelper;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.Login;
import server.StandInServer;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs each test against a fresh stand-in server that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // JobIntentService keeps the job scheduler of the first test's app; each test has its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Replies to earlier tests' requests were dropped with their main looper.
        RequestQueue queue = RequestHelper.getQueue(RuntimeEnvironment.getApplication());
        synchronized (queue.currentRequests) {
            queue.currentRequests.clear();
        }
        server = StandInServer.start(0, "stubs/server/data.json");
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpStack.SERVER_BASE);
    }

    /** Starts the stand-in server again, seeded from the given state instead of data.json. */
    protected void restartServer(JsonObject seed) throws IOException {
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StandInServer.start(0, file.toString());
        Files.delete(file);
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port());
    }

    /** Lets the main thread run, replies and animations included, until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }

    /** Waits until every request the app has sent is answered. */
    protected static void waitForReplies() {
        RequestQueue queue = RequestHelper.getQueue(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            synchronized (queue.currentRequests) {
                return queue.currentRequests.isEmpty();
            }
        });
    }

    /**
     * Opens the screen, leaves it while its loading dialog shows, and opens it again: the new
     * screen shows a loading dialog of its own. Waits for the opened screens' replies.
     */
    protected static void reopensWithItsOwnLoadingDialog(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        left.destroy();
        Robolectric.buildActivity(screen).create();
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForReplies();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Logs in through the login screen, as a user would, and returns the dashboard intent. */
    protected static Intent login(String user, String password, boolean student) {
        Login login = launch(Login.class, null);
        if (!student) {
            ((RadioButton) login.findViewById(R.id.studentrdo)).setChecked(false);
            login.radioGroup.check(login.radioGroup.getChildAt(1).getId());
        }
        ((EditText) login.findViewById(R.id.usermailEditText)).setText(user);
        ((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
        login.loginButton.performClick();
        Intent next = waitForStart(login);
        assertEquals(HomeDashboard.class.getName(), next.getComponent().getClassName());
        waitForReplies();
        return next;
    }
}
