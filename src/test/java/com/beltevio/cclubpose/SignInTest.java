/*
 * Checks the sign-in screen and the session it leaves behind. The cases are registering the POS,
 * local field checks, server failures, remembered credentials, a kept ticket skipping sign-in,
 * expired tickets and the crash screen. Tests go through AppHost helpers such as signIn, start and
 * next, then read the kept preferences and ticket to see what each path stored or cleared. Toasts
 * shown before any server call are read at once, and those that follow a reply are awaited.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.PopupDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import clubserver.ClubServer;

public class SignInTest extends AppHost {

    @Test
    public void registersThePosAndSignsIn() {
        // signIn leaves the main screen open, so the ticket and preferences below were written by
        // the full sign-in path.
        MainActivity main = signIn();
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(ticket().isEmpty());
        assertNotNull(PreferenceHelper.getSession(app));
        assertEquals("POS-1001", PreferenceHelper.getSerial(app));
        // The code 100 becomes the screen's organizationId, and the branch 101 becomes its
        // eventOrganizationId.
        assertEquals(Long.valueOf(100), PreferenceHelper.getCode(app));
        assertEquals(Long.valueOf(101), PreferenceHelper.getBranch(app));
        assertEquals("cashier", PreferenceHelper.getUsername(app));
        assertEquals("100", main.organizationId);
        assertEquals("101", main.eventOrganizationId);
    }

    @Test
    public void emptyFieldsShowTheirMessageAndWrongPasswordsTheServersError() {
        SplashActivity splash = start(SplashActivity.class);
        type(splash.username, "");
        type(splash.password, "");
        // The fields are checked in order, username, then password, then serial, and each is
        // refused before any server call.
        click(splash.submit);
        assertEquals("نام کاربری را وارد کنید.", toast());
        type(splash.username, "cashier");
        click(splash.submit);
        assertEquals("رمزعبور را وارد کنید.", toast());
        type(splash.password, "1234");
        click(splash.submit);
        assertEquals("سریال پوز را وارد کنید.", toast());
        // None of the refused attempts stores a session.
        assertTrue(PreferenceHelper.getSession(splash).isEmpty());

        type(splash.password, "wrong");
        type(splash.serial, "POS-1001");
        click(splash.submit);
        // The wrong password reaches the server, whose refusal is shown as a toast while the
        // splash stays open.
        waitForToast("نام کاربری یا رمز عبور اشتباه است.");
        assertTrue(PreferenceHelper.getSession(splash).isEmpty());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aServerErrorWhileSigningInClosesTheLoaderAndSaysSo() {
        // Breaks the login call first; later the list call is broken instead, to fail the sign-in
        // at a later step.
        server.broken.add("posLoginBySessionString");
        SplashActivity splash = submitSignIn();
        waitForToast("اشکال در ارتباط با سرور");
        waitFor(() -> shown(splash, PopupDialog.class) == null);
        server.broken.clear();
        server.broken.add("list");
        // Both failures show the same toast, so earlier toasts are cleared to make the second wait
        // meaningful.
        ShadowToast.reset();
        click(splash.submit);
        waitForToast("اشکال در ارتباط با سرور");
        waitFor(() -> shown(splash, PopupDialog.class) == null);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void signsInAgainOnARegisteredPosAndRemembersTheUser() {
        MainActivity main = signIn();
        click(main.logout);
        SplashActivity again = next(main, SplashActivity.class);
        // With the POS registered, the serial field is hidden, and with remember checked the
        // username and password are filled in again.
        assertEquals(View.GONE, again.serial.getVisibility());
        assertTrue(again.check.isChecked());
        assertEquals("cashier", again.username.getText().toString());
        assertEquals("1234", again.password.getText().toString());
        click(again.submit);
        waitFor(again::isFinishing);
        next(again, MainActivity.class);
        assertFalse(ticket().isEmpty());

        // Unchecking remember clears the kept flag at once.
        again.check.setChecked(false);
        assertFalse(PreferenceHelper.isSave(again));
        // With the header emptied, the new splash shows the sign-in form, with remember off and
        // the username empty.
        PreferenceHelper.setHeader(again, "");
        SplashActivity forgotten = start(SplashActivity.class);
        assertFalse(forgotten.check.isChecked());
        assertEquals("", forgotten.username.getText().toString());
    }

    @Test
    public void aKeptTicketOpensTheMainScreenAtOnce() {
        signIn();
        SplashActivity splash = start(SplashActivity.class);
        // With a ticket kept, the splash finishes at once and opens the main screen.
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void anExpiredTicketLogsOutOnEveryScreenAndEveryReply() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stale header is kept before start; the main screen empties the ticket, and the
        // application starts the splash.
        PreferenceHelper.setHeader(app, "stale");
        start(MainActivity.class);
        waitFor(() -> ticket().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = CustomerTest.withCardSection();
        server.stop();
        // The server is stopped and started again before the lookup, whose reply is the expired
        // message, and the ticket is emptied again.
        startServer();
        CustomerTest.typeCard(main, "6037991234567890");
        click(main.search);
        waitForToast(ClubServer.EXPIRED);
        waitFor(() -> ticket().isEmpty());
    }

    @Test
    public void anUncaughtErrorOpensTheCrashScreen() {
        MainActivity main = signIn();
        SecurityManager host = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the handler's exit
        // does not end the test run, while other permission checks are let through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Hands an error to the app's default uncaught handler as if a thread had thrown it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // The host's security manager is restored even if the handler does not exit.
            System.setSecurityManager(host);
        }
        // By the time it exits, the handler has already started the crash screen.
        ExceptionActivity crash = next(main, ExceptionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shown(crash, PopupDialog.class).getView();
        assertEquals("خطا", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        click(popup.findViewById(R.id.popup_leftButton));
        // The left button goes to the home screen.
        assertTrue(shadowOf(crash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        click(popup.findViewById(R.id.popup_rightButton));
        Intent again = shadowOf(crash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The right button starts the main screen again in a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
