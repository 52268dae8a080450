/*
 * Base for Robolectric screen tests. Before each test, a CmsServer starts on temporary files and
 * the HTTP proxy properties point at it, so the app's http requests reach it; AsyncTasks go to a
 * paused executor, and the shared user is reset. runTasks alternates between idling the main
 * looper and running queued background work until none is left, so a task's onPostExecute and any
 * task it starts both finish. start, tap and next drive screens and then settle them this way.
 * After each test, the proxy, server, executor and ORMLite helper are released.
 */
package com.raltetix.news.jurongrb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import cmsapi.*;
import com.j256.ormlite.android.apptools.*;
import com.raltetix.news.jurongrb.common.*;
import com.raltetix.news.jurongrb.db.*;

import java.io.*;
import java.time.*;

import org.junit.*;
import org.junit.rules.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.*;
import org.robolectric.shadows.*;

// Shared set-up: the stand-in server reached through the proxy properties, the app's AsyncTasks run on demand.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    protected CmsServer server;
    protected PausedExecutorService mExecutor = new PausedExecutorService();

    @Before
    public void startServer() throws IOException {
        server = new CmsServer(files.getRoot());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ShadowPausedAsyncTask.overrideExecutor(mExecutor);
        // Resets the static user so that a login in one test does not carry over into the next.
        AppContents.setUserInfo(new AppContents.UserInfo());
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        mExecutor.shutdown();
        // Closes the ORMLite helper and clears it, so each test opens the database afresh.
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }

    protected void runTasks() {
        // For example, a tap queues LoginTask: the first runAll runs its doInBackground, the next
        // idle delivers onPostExecute, and the loop stops once runAll finds nothing to run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (mExecutor.runAll() > 0);
    }

    // A user's tap, a moment after the last one.
    protected void tap(View view) {
        // Advancing the clock by one second spaces clicks apart, as a real user's would be.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        runTasks();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        runTasks();
        return activity;
    }

    // Starts the screen that `from` opened last, with its intent.
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the last started screen is a different class; if nothing was
        // started, the intent is null and a NullPointerException follows.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
