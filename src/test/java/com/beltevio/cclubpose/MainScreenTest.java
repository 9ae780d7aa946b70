/*
 * Covers the main screen's other actions: recording a return through the return fragment, the
 * settings dialog, scanning a card with the camera, clearing the form and logging out, and the
 * birth date picker. Most tests start from a signed-in screen or from one with a customer looked
 * up. They press a control, then check the fragment, dialog, started intent or server record it
 * leaves. Server replies are awaited, and holding the server's lock keeps a reply back while the
 * loader is checked.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.PopupDialog;
import com.beltevio.cclubpose.util.dialog.SettingsDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppHost {

    @Test
    public void recordsAReturnOnABranchOfTheOrganization() {
        MainActivity main = FactorTest.withCustomer("6037991234567890");
        click(main.sendReject);
        // The return form is added under the tag fragment_reject, and the test keeps a handle to
        // it to reach its fields.
        FragmentRejectFactor reject = (FragmentRejectFactor) main.getSupportFragmentManager().findFragmentByTag("fragment_reject");
        // The branch list fills from a server reply, so the adapter is awaited before it is read.
        waitFor(() -> reject.spinnerOrg.getAdapter() != null);
        assertEquals(3, reject.spinnerOrg.getAdapter().getCount());
        assertEquals("شعبه ونک", reject.spinnerOrg.getAdapter().getItem(2));
        // Choosing position 2 makes that branch the reference branch, which is kept as 102 below.
        reject.spinnerOrg.performItemClick(null, 2, 2);
        type(reject.factorNumber, "1001");
        type(reject.rejectNumber, "77");
        type(reject.priceFactor, "20000.5");
        assertEquals("20,000.5", reject.priceFactor.getText().toString());
        // The return number becomes sourceDbId, the factor number becomes sourceDbReferenceId, and
        // the grouped price goes out as 20000.5.
        click(reject.submit);
        waitForToast("مرجوعی با موفقیت ثبت شد.");
        JsonObject kept = server.data.getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals("1001", kept.get("eventTypeId").getAsString());
        assertEquals("77", kept.get("sourceDbId").getAsString());
        assertEquals("1001", kept.get("sourceDbReferenceId").getAsString());
        assertEquals("102", kept.get("referenceBranchId").getAsString());
        assertEquals("20000.5", kept.get("totalPrice").getAsString());
        // A kept return closes the form.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_reject") == null);

        click(main.sendReject);
        FragmentRejectFactor again = (FragmentRejectFactor) main.getSupportFragmentManager().findFragmentByTag("fragment_reject");
        waitFor(() -> again.spinnerOrg.getAdapter() != null);
        type(again.rejectNumber, "77");
        type(again.factorNumber, "1002");
        type(again.priceFactor, "5000");
        click(again.submit);
        // A return number that is already kept is refused and the form stays open, so its fields
        // can be edited and sent again.
        waitForToast("فاکتور قبلا ثبت شده است.");
        // the fields emptied before the next submit send nothing
        type(again.rejectNumber, "78");
        type(again.factorNumber, "");
        type(again.priceFactor, "");
        click(again.submit);
        waitForToast("مرجوعی با موفقیت ثبت شد.");
        JsonObject second = server.data.getAsJsonArray("transactions").get(1).getAsJsonObject();
        assertEquals("78", second.get("sourceDbId").getAsString());
        // An empty factor number and an empty price leave their keys out of the record instead of
        // sending empty values.
        assertFalse(second.has("sourceDbReferenceId") || second.has("totalPrice"));
    }

    @Test
    public void aServerErrorOnTheBranchesClosesTheLoader() {
        MainActivity main = FactorTest.withCustomer("6037991234567890");
        // Makes the server fail the call that lists the organization's branches.
        server.broken.add("findAllOrganizationChildsJSON");
        // the server answers once the loader is up
        synchronized (server) {
            click(main.sendReject);
            // Lets 300 ms of main-thread time pass while the server cannot answer, which is long
            // enough for the loader dialog to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotNull(shown(main, PopupDialog.class));
        }
        // Once the lock is released the failing reply arrives, and the loader must close.
        waitFor(() -> shown(main, PopupDialog.class) == null);
    }

    @Test
    public void theReturnFormNeedsACustomer() {
        MainActivity main = signIn();
        // Without a looked-up customer, the press only shows a toast and adds no fragment.
        click(main.sendReject);
        assertEquals("مشتری انتخاب نشده است.", toast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_reject"));
    }

    @Test
    public void settingsKeepTheSwitchesAndShowTheSections() {
        MainActivity main = signIn();
        // The card section starts hidden until the settings switch turns it on.
        assertEquals(View.GONE, main.parentCard.getVisibility());
        click(main.setting);
        SettingsDialog settings = (SettingsDialog) shown(main, SettingsDialog.class);
        View view = settings.getView();
        // The dialog shows the serial the POS registered with.
        assertEquals("سریال دستگاه پوز: POS-1001", ((TextView) view.findViewById(R.id.serialNumberText)).getText().toString());
        click(view.findViewById(R.id.checkCard));
        // The switch is stored in preferences at the click, before the dialog is submitted.
        assertTrue(PreferenceHelper.isShow(main));
        click(view.findViewById(R.id.help));
        // The help button starts an activity with the help page address as its data.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("http://www.help-site.example/mpos"), help.getData());
        click(view.findViewById(R.id.submit));
        waitFor(() -> shown(main, SettingsDialog.class) == null);
        // Submitting applies the stored switch to the screen: the card section is shown, the
        // invite section is hidden, and cardEnabled is set.
        assertEquals(View.VISIBLE, main.parentCard.getVisibility());
        assertEquals(View.GONE, main.parentInvite.getVisibility());
        assertTrue(main.cardEnabled);
    }

    @Test
    public void aScannedCardFillsTheCardFields() {
        MainActivity main = signIn();
        // The camera permission is granted before the scan press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.scan);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SimpleScannerActivity.class.getName(), scan.getComponent().getClassName());
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Registers camera 0 as a back camera, so the scanner has one to open during setup.
        ShadowCamera.addCameraInfo(0, back);
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, scan).setup().get();
        // Feeds a decoded QR result straight to the scanner, which then finishes with the code as
        // its result.
        scanner.handleResult(new Result("6037991234567890", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back to the main screen as if the scanner had returned.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The 16-digit code is split over four fields of four digits, with 6037 in the first and
        // 7890 in the fourth.
        assertEquals("6037", main.firstNumber.getText().toString());
        assertEquals("7890", main.fourthNumber.getText().toString());
    }

    @Test
    public void clearsTheFormAndLogsOut() {
        MainActivity main = FactorTest.withCustomer("6037991234567890");
        // Clearing resets the customer fields and personId, hides the credit list and enables
        // search again.
        click(main.deleteForm);
        assertEquals("", main.name.getText().toString());
        assertEquals("", main.firstNumber.getText().toString());
        assertEquals("", main.personId);
        assertEquals(View.GONE, main.list.getVisibility());
        assertTrue(main.search.isEnabled());
        // Logout empties the kept ticket, finishes the screen and starts the sign-in screen.
        click(main.logout);
        assertEquals("", ticket());
        assertTrue(main.isFinishing());
        next(main, SplashActivity.class);
    }

    @Test
    public void theBirthDatePickerOffersTheYearsUpToTodayAndFillsTheField() {
        MainActivity main = signIn();
        click(main.birthDateTxt);
        // The birth date picker is a support AlertDialog rather than a tagged fragment, so it is
        // taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        FactorTest.collect(dialog.getWindow().getDecorView(), pickers);
        // Years run from 1300 up to the current Persian year, and the dialog opens on 1370/03/13
        // with 31 days allowed in month 3.
        assertEquals(1300, pickers.get(0).getMinValue());
        assertEquals(new com.beltevio.cclubpose.util.persiandatepicker.calendar.PersianDate().getYear(), pickers.get(0).getMaxValue());
        assertEquals(1370, pickers.get(0).getValue());
        assertEquals(3, pickers.get(1).getValue());
        assertEquals(13, pickers.get(2).getValue());
        assertEquals(31, pickers.get(2).getMaxValue());
        pickers.get(0).setValue(1375);
        pickers.get(1).setValue(12);
        pickers.get(2).setValue(30);
        // OK writes the picked year, month and day into the field, separated by slashes.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1375/12/30", main.birthDateTxt.getText().toString());
    }
}
