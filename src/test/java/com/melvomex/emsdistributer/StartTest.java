/*
 * Covers how the app starts: Splash's delayed hand-over to LogInActivity, log-in against the test
 * server, the field checks made before any request, and MainActivity's menu. Each menu button must
 * start its screen, and each started screen must build. logIn clears the stored employee id first,
 * so every attempt begins logged out and storedEmpId shows whether the log-in stored one.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvomex.emsdistributer.Activities.LogInActivity;
import com.melvomex.emsdistributer.Activities.MainActivity;
import com.melvomex.emsdistributer.Activities.NotificationActivity;
import com.melvomex.emsdistributer.Activities.OrderGivenActivity;
import com.melvomex.emsdistributer.Activities.OrderReceivedListActivity;
import com.melvomex.emsdistributer.Activities.PaymentsActivity;
import com.melvomex.emsdistributer.Activities.ProfileActivity;
import com.melvomex.emsdistributer.Activities.ProfileNew;
import com.melvomex.emsdistributer.Activities.RetailersActivity;
import com.melvomex.emsdistributer.Activities.Splash;
import com.melvomex.emsdistributer.Activities.StockManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Splash, log-in and the main menu. */
public class StartTest extends ScreenTestBase {

    /**
     * Clearing emp_id before building the screen removes the id the base class stored, so a failed
     * attempt leaves the value empty for the assertions.
     */
    private LogInActivity logIn(String user, String password) {
        MySharedPreference.setStringValue(MySharedPreference.emp_id, "", RuntimeEnvironment.getApplication());
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(activity, R.id.username, user);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    private static String storedEmpId() {
        return MySharedPreference.getStringValue(MySharedPreference.emp_id, "", RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashOpensLogInAfterASecond() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing is started during setup; the hand-over only comes after the looper's clock
        // moves.
        assertNull(nextStarted(splash));
        // peek leaves the intent queued, so the next line can still take it with nextStarted.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void seededEmployeeLogsInAndMainOpens() {
        LogInActivity activity = logIn("ravi", "ravi123");
        waitUntil(activity::isFinishing);
        // The stored id equals the seeded employee's, so the log-in answer was written to
        // preferences.
        assertEquals(EMP_ID, storedEmpId());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsStopBeforeTheCall() {
        logIn("", "ravi123");
        assertEquals("Enter Username", lastToast());
        // A password of a single space is refused like an empty one.
        logIn("ravi", " ");
        assertEquals("Enter Password", lastToast());
        // Both refusals happened before any request.
        assertEquals(0, server.requestCount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn("ravi", "wrong");
        waitUntil(() -> "Invalid Username or Password".equals(lastToast()));
        // The stored id stays empty after the server rejects the password.
        assertEquals("", storedEmpId());
    }

    @Test
    public void mainOpensEveryTopLevelScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.profile, R.id.profile_card, R.id.retailers, R.id.payments, R.id.stock,
                R.id.orders_received, R.id.orders_given, R.id.notifications};
        Class<?>[] screens = {ProfileActivity.class, ProfileNew.class, RetailersActivity.class, PaymentsActivity.class,
                StockManagementActivity.class, OrderReceivedListActivity.class, OrderGivenActivity.class,
                NotificationActivity.class};
        // buttons and screens are parallel arrays: index i pairs a menu button with the class it
        // must start. Each started intent is then used to build that screen so its setup runs.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = nextStarted(main);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // asSubclass turns the stored Class<?> into the Class<? extends Activity> that
            // buildActivity needs.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertEquals(screens[i], screen.getClass());
        }
    }
}
