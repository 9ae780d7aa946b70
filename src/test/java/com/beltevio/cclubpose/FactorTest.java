/*
 * Drives the sale screen end to end against the test club server. Each test finds a customer by
 * card, types a factor and sometimes a credit amount, sends it, then checks the toast and the
 * records the server kept. withCustomer, typeFactor, typeCredit and enterPassword wrap the screen
 * steps in the order the screen needs them. kept and balance read the server's JSON data after the
 * calls. A toast that follows a server reply is awaited, while a local check's toast is read
 * straight after the click.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;

import com.beltevio.cclubpose.util.dialog.PasswordDialog;
import com.beltevio.cclubpose.util.dialog.PopupDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class FactorTest extends AppHost {

    /**
     * Returns only once the credit list is shown, which is the sign that the card lookup reply has
     * arrived and the customer is set on the screen.
     */
    static MainActivity withCustomer(String card) {
        MainActivity main = CustomerTest.withCardSection();
        CustomerTest.typeCard(main, card);
        click(main.search);
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Both fields are typed through the screen's own widgets, so the price goes through its text
     * watcher and shows thousands separators.
     */
    static void typeFactor(MainActivity main, String number, String price) {
        type(main.factorNumber, number);
        type(main.priceFactor, price);
    }

    static void typeCredit(MainActivity main, int row, String amount) {
        RecyclerView list = main.list;
        // A RecyclerView binds no rows until it is measured and laid out, and without these two
        // calls findViewHolderForAdapterPosition finds no holder for the row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        type((EditText) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.price), amount);
    }

    static void enterPassword(MainActivity main, String password) {
        // The dialog opens only after the send click is handled, so the helper waits for it before
        // reading its fields.
        waitFor(() -> shown(main, PasswordDialog.class) != null);
        View dialog = shown(main, PasswordDialog.class).getView();
        type((EditText) dialog.findViewById(R.id.password), password);
        click(dialog.findViewById(R.id.submit));
    }

    /**
     * The index follows the order of the server's transactions array.
     */
    JsonObject kept(int index) {
        JsonArray transactions = server.data.getAsJsonArray("transactions");
        return transactions.get(index).getAsJsonObject();
    }

    /**
     * Reads the credit left in one balance row of one seeded person, as the server holds it after
     * the test's calls.
     */
    int balance(int person, int row) {
        return server.data.getAsJsonArray("persons").get(person).getAsJsonObject().getAsJsonArray("balances")
                .get(row).getAsJsonObject().get("creditBalanceValue").getAsInt();
    }

    @Test
    public void sendsAFactorWithoutCredit() {
        MainActivity main = withCustomer("6037991234567890");
        typeFactor(main, "1001", "150000.5");
        // The watcher only changes what is shown: the field reads 150,000.5 while the server below
        // receives 150000.5, so the separators are dropped before sending.
        assertEquals("150,000.5", main.priceFactor.getText().toString());
        click(main.sendFactor);
        waitForToast("تراکنش با موفقیت انجام شد.");
        JsonObject factor = kept(0);
        assertEquals("1000", factor.get("eventTypeId").getAsString());
        assertEquals("1001", factor.get("sourceDbId").getAsString());
        assertEquals("150000.5", factor.get("totalPrice").getAsString());
        // With no credit typed in any row, the factor goes out with a zero credit amount and no
        // password is asked.
        assertEquals("0", factor.get("creditAmount").getAsString());
        assertEquals("101", factor.get("organizationId").getAsString());
        assertEquals("5001", factor.get("personId").getAsString());
        // A successful send empties the customer name, leaving the screen ready for the next
        // customer.
        assertEquals("", main.name.getText().toString());
    }

    @Test
    public void paysAFactorFromTheCardsCreditAfterItsPassword() {
        MainActivity main = withCustomer("6037991234567890");
        // Row 0 pays 200000 of the 250000 total, and with a credit amount set the send asks for
        // the card password before anything is kept.
        typeCredit(main, 0, "200000");
        typeFactor(main, "1002", "250000");
        click(main.sendFactor);
        enterPassword(main, "4321");
        waitForToast("تراکنش با موفقیت انجام شد.");
        // Row 0 ends at 1300000, which is 200000 below where it started, while row 1, given no
        // credit, keeps its 250000.
        assertEquals(1300000, balance(0, 0));
        assertEquals(250000, balance(0, 1));
        assertEquals("200000", kept(1).get("creditAmount").getAsString());
    }

    @Test
    public void paysFromAGiftCard() {
        MainActivity main = CustomerTest.withCardSection();
        CustomerTest.typeCard(main, "6037991234567890");
        CustomerTest.typeGift(main, "9999000011112222");
        click(main.search);
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        // With a gift card looked up, the credit row is charged to the gift card, whose balance
        // ends at 400000 after the 100000 spent.
        typeCredit(main, 0, "100000");
        typeFactor(main, "1003", "100000");
        click(main.sendFactor);
        enterPassword(main, "4321");
        waitForToast("تراکنش با موفقیت انجام شد.");
        assertEquals(400000, server.data.getAsJsonArray("giftCards").get(0).getAsJsonObject().getAsJsonArray("balances")
                .get(0).getAsJsonObject().get("creditBalanceValue").getAsInt());
    }

    @Test
    public void refusesAWrongPasswordAndMoreThanTheBalance() {
        MainActivity main = withCustomer("6037991234567890");
        // Row 1 holds 250000, so a 300000 credit from it exceeds the balance, and the right
        // password is needed before that check is reached.
        typeCredit(main, 1, "300000");
        typeFactor(main, "1004", "300000");
        click(main.sendFactor);
        // The wrong password is refused first, and the send button stays usable so the same factor
        // can be sent again.
        enterPassword(main, "0000");
        waitForToast("رمز عبور اشتباه است.");
        click(main.sendFactor);
        enterPassword(main, "4321");
        waitForToast("مبلغ بیش از اعتبار است.");
        // Neither attempt changes the balance or keeps a transaction.
        assertEquals(250000, balance(0, 1));
        assertEquals(0, server.data.getAsJsonArray("transactions").size());
    }

    @Test
    public void refusesAMissingFieldNoCustomerAndAFactorAlreadySent() {
        MainActivity main = CustomerTest.withCardSection();
        // The empty price is refused without a server call, so the toast is read at once instead
        // of awaited.
        typeFactor(main, "1005", "");
        click(main.sendFactor);
        assertEquals("تمامی فیلد های فاکتور باید تکمیل گردد", toast());
        typeFactor(main, "1005", "1000");
        click(main.sendFactor);
        // Complete fields with no looked-up customer are refused the same way, without a round
        // trip.
        assertEquals("مشتری مشخص نشده است.", toast());

        CustomerTest.typeCard(main, "6037991234567890");
        click(main.search);
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        // The fields still hold 1005 and 1000 from the earlier typing, so this send succeeds.
        click(main.sendFactor);
        waitForToast("تراکنش با موفقیت انجام شد.");
        CustomerTest.typeCard(main, "6037991234567890");
        click(main.search);
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        // Sending the same factor number again for the customer is refused as already kept, and
        // the loader then closes.
        typeFactor(main, "1005", "1000");
        click(main.sendFactor);
        waitForToast("فاکتور قبلا ثبت شده است.");
        waitFor(() -> shown(main, PopupDialog.class) == null);
        assertEquals(1, server.data.getAsJsonArray("transactions").size());
    }

    @Test
    public void factorsKeptOfflineAreSentLater() throws Exception {
        MainActivity main = withCustomer("6037991234567890");
        for (String number : new String[]{"1006", "1007"}) {
            typeFactor(main, number, "5000");
            // Clears earlier toasts so that waitForToast matches only this round's connection
            // error.
            ShadowToast.reset();
            // the server goes down once it has answered the duplicate check: it answers no call while
            // the test holds it, and the reply waits on the main thread until the test runs it
            synchronized (server) {
                click(main.sendFactor);
            }
            // Polls up to 500 times at 20 ms, about 10 seconds, until the main looper has work
            // queued, meaning the reply is waiting there before the server stops.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            server.stop();
            waitForToast("اشکال در ارتباط با سرور");
            // The server is back before the next factor number is tried.
            server.listen();
        }

        // sent with an expired ticket, they are refused and stay kept
        sendOnAnExpiredTicket(screen -> screen.submitOfflineFactor);
        // A fresh screen shows the offline send button, so both factors were kept outside the
        // activity.
        MainActivity restarted = start(MainActivity.class);
        assertEquals(View.VISIBLE, restarted.submitOfflineFactor.getVisibility());
        click(restarted.submitOfflineFactor);
        // The button hides once the kept factors are sent, and then both numbers are on the
        // server, in either order.
        waitFor(() -> restarted.submitOfflineFactor.getVisibility() == View.GONE);
        assertEquals(2, server.data.getAsJsonArray("transactions").size());
        assertEquals(new HashSet<>(Arrays.asList("1006", "1007")),
                new HashSet<>(Arrays.asList(kept(0).get("sourceDbId").getAsString(), kept(1).get("sourceDbId").getAsString())));
    }

    @Test
    public void factorDateAndTimeComeFromThePickers() {
        MainActivity main = signIn();
        click(main.dateFactor);
        // Year, month and day go to the first three pickers found in the date dialog.
        List<NumberPicker> date = pick(main, "DatepickerdialogStart", 1404, 12, 29);
        assertEquals(3, date.size());
        assertEquals("1404/12/29", main.issueDate);
        pick(main, "TimepickerdialogStart", 10, 0);
        assertEquals("10:00:00", main.issueTime);
        // The field shows the picked date and time in Persian digits with a dash between them,
        // while issueDate and issueTime keep Latin digits.
        assertEquals("۱۴۰۴/۱۲/۲۹-۱۰:۰۰:۰۰", main.dateFactor.getText().toString());
    }

    /** Sets the number pickers of the framework dialog fragment shown under the tag and presses OK */
    static List<NumberPicker> pick(MainActivity main, String tag, int... values) {
        // Runs pending main-thread work so the dialog fragment opened by the click is attached and
        // its dialog is created.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment fragment = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        android.app.AlertDialog dialog = (android.app.AlertDialog) fragment.getDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        // Values go to the pickers in the depth-first order collect finds them, and pickers past
        // the values given keep their own values.
        for (int i = 0; i < values.length; i++) pickers.get(i).setValue(values[i]);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return pickers;
    }

    static void collect(View view, List<NumberPicker> pickers) {
        // Walks the view tree depth-first in child order, so pickers are listed as they appear in
        // the layout.
        if (view instanceof NumberPicker) pickers.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pickers);
        }
    }
}
