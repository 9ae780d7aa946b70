package com.beltevio.cclubpose;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.beltevio.cclubpose.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import clubserver.ClubServer;

/**
 * The host's part in the tests: the club server's stand-in started fresh for each test, the
 * screens started as the phone starts them, and the main thread run until a reply is handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    ClubServer server;

    @Before
    public void startServer() throws Exception {
        server = ClubServer.start(80, new File("stubs/club-data.json"), updateFile());
    }

    @After
    public void stopServer() {
        // the phone runs its animations to their end: the next test's only start when these are done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
    }

    File updateFile() throws IOException {
        return null;
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static void type(TextView field, String text) {
        field.setText(text);
    }

    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the activity asked for last, as the phone does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in on the sign-in screen as the cashier of the seed data, on a new POS. */
    static MainActivity signIn() {
        SplashActivity splash = submitSignIn();
        waitFor(splash::isFinishing);
        return next(splash, MainActivity.class);
    }

    /** Types the cashier's username, password and POS serial on a new sign-in screen and submits them. */
    static SplashActivity submitSignIn() {
        SplashActivity splash = start(SplashActivity.class);
        type(splash.username, "cashier");
        type(splash.password, "1234");
        type(splash.serial, "POS-1001");
        click(splash.submit);
        return splash;
    }

    /** Presses the button on a main screen whose ticket has expired, and waits for the server to refuse both kept entries */
    static void sendOnAnExpiredTicket(Function<MainActivity, View> button) {
        String valid = ticket();
        PreferenceHelper.setHeader(RuntimeEnvironment.getApplication(), "stale");
        MainActivity expired = start(MainActivity.class);
        ShadowToast.reset();
        click(button.apply(expired));
        waitFor(() -> ShadowToast.shownToastCount() == 2 && ClubServer.EXPIRED.equals(toast()));
        PreferenceHelper.setHeader(RuntimeEnvironment.getApplication(), valid);
    }

    static String ticket() {
        return PreferenceHelper.getHeader(RuntimeEnvironment.getApplication());
    }

    /** The dialog fragments shown on the screen */
    static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return fragment;
        }
        return null;
    }
}
