package com.melvomex.emsdistributer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/** Starts a fresh stand-in server for each test, points the app at its port and logs in the seeded employee. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected static final String EMP_ID = "1";
    /** The app's own server setting: the tests only move it to the stand-in's port. */
    private static final String SETTING = CommonUtils.SERVER_URL;
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/seed.txt"));
        CommonUtils.SERVER_URL = SETTING.replace(":8080/", ":" + server.port() + "/");
        MySharedPreference.setStringValue(MySharedPreference.emp_id, EMP_ID, RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, with real time passing for OkHttp's threads and the looper's
     * clock moving too (Picasso hands its images over on a delay).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows a non-empty text, and returns it. */
    protected static String shown(Activity activity, int id) {
        waitUntil(() -> !text(activity, id).isEmpty());
        return text(activity, id);
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits for the list to hold the given rows, and returns the view of row i. */
    protected static View row(Activity activity, int listId, int rows, int i) {
        RecyclerView rv = activity.findViewById(listId);
        waitUntil(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String pref(String key) {
        return MySharedPreference.getStringValue(key, "", RuntimeEnvironment.getApplication());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
