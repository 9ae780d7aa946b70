/*
 * Robolectric tests of the dialogs that DialogFactory builds, each shown on a freshly set-up
 * SplashActivity: the two-button popup, the loading popup, the settings dialog and the password
 * dialog. Each test shows a dialog and runs the main looper so its view exists. It then clicks
 * inside the dialog and checks what the callbacks recorded in calls.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.DialogCallback;
import com.beltevio.cclubpose.util.dialog.DialogFactory;
import com.beltevio.cclubpose.util.dialog.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dialogs the screens build on */
public class DialogsTest extends AppHost {
    /**
     * Built for each test, since JUnit makes a new instance for every test method. The activity
     * hosts the dialogs and provides their FragmentManager.
     */
    final SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
    final List<String> calls = new ArrayList<>();

    View show(DialogFragment dialog) {
        // Showing a DialogFragment only commits a transaction; idling the main looper runs it, so
        // getView is not null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    void settle() {
        // Two seconds of looper time let posted work, such as the dismissal, finish before calls
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theLeftButtonIsPositiveTheRightNegativeAndEitherDismisses() {
        DialogCallback callback = new DialogCallback() {
            public void onPositive() { calls.add("positive"); }
            public void onNegative() { calls.add("negative"); }
            public void onDismissed() { calls.add("dismissed"); }
        };
        DialogFragment popup = DialogFactory.showPopupWithCallback(screen.getSupportFragmentManager(), "عنوان", "متن",
                R.string.yes, R.string.cancel, false, false, callback);
        View view = show(popup);
        assertEquals("بله", ((TextView) view.findViewById(R.id.popup_leftButton)).getText().toString());
        assertEquals("متن", ((TextView) view.findViewById(R.id.popup_description)).getText().toString());
        view.findViewById(R.id.popup_leftButton).performClick();
        settle();
        // Positive comes before dismissed: the button's callback runs first, then the dismissal's.
        assertEquals(List.of("positive", "dismissed"), calls);

        calls.clear();
        // The same dialog again, with a null title and text, and with the button labels passed as
        // strings instead of resource ids.
        View again = show(DialogFactory.showPopupWithCallback(screen.getSupportFragmentManager(), null, null,
                "بله", "خیر", false, false, callback));
        again.findViewById(R.id.popup_rightButton).performClick();
        settle();
        assertEquals(List.of("negative", "dismissed"), calls);
    }

    @Test
    public void aLoadingPopupShowsTheMessageAndNoButtons() {
        View view = show(DialogFactory.showMessage(screen.getSupportFragmentManager(), R.string.loader));
        assertEquals(View.GONE, view.findViewById(R.id.popup_buttonsContainer).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.popup_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.popup_loadingProgress).getVisibility());
        assertEquals("لطفا صبر کنید…", ((TextView) view.findViewById(R.id.popup_description)).getText().toString());
    }

    @Test
    public void settingsReportTheKeptSwitchesHoweverTheyClose() {
        PreferenceHelper.setInvite(screen, true);
        View view = show(DialogFactory.showSettings(screen.getSupportFragmentManager(),
                (card, invite) -> calls.add(card + " " + invite)));
        // Clicking parentDialog closes the dialog without touching a switch. The callback still
        // reports the kept values, card false and invite true, and the invite preference is left
        // unchanged.
        view.findViewById(R.id.parentDialog).performClick();
        settle();
        assertEquals(List.of("false true"), calls);
        assertTrue(PreferenceHelper.isInvite(screen));
    }

    @Test
    public void thePasswordDialogRefusesAnEmptyPassword() {
        // calls::add serves as the password callback, so each accepted password is added to calls.
        DialogFragment dialog = DialogFactory.showPassword(screen.getSupportFragmentManager(), screen, calls::add);
        View view = show(dialog);
        view.findViewById(R.id.submit).performClick();
        assertEquals("لطفا رمز سی کارت خود را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        // An empty password only shows a toast: nothing is passed on and the dialog stays open.
        assertTrue(dialog.isAdded());
        ((EditText) view.findViewById(R.id.password)).setText("4321");
        view.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(List.of("4321"), calls);
        // Once a password is accepted the dialog removes itself, so after settle its tag no longer
        // finds a fragment.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(dialog.getTag()));
    }
}
