/*
 * Robolectric tests of the customer part of the main screen, run against the club server that
 * AppHost starts. They cover searching by card or mobile, registering, editing, and sending
 * customers kept while offline. Each test signs in afresh, fills the form, waits on the main
 * thread for the reply, and then checks both the screen and the server's JSON data. Helpers split
 * 16-digit numbers across the four card or gift fields and read text out of list rows.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.PopupDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class CustomerTest extends AppHost {

    /**
     * Sets the show and invite preferences to true before signIn creates the main screen.
     */
    static MainActivity withCardSection() {
        PreferenceHelper.setShow(RuntimeEnvironment.getApplication(), true);
        PreferenceHelper.setInvite(RuntimeEnvironment.getApplication(), true);
        return signIn();
    }

    static void typeCard(MainActivity main, String number) {
        typeFours(number, main.firstNumber, main.secondNumber, main.thirdNumber, main.fourthNumber);
    }

    static void typeGift(MainActivity main, String number) {
        typeFours(number, main.firstNumberGift, main.secondNumberGift, main.thirdNumberGift, main.fourthNumberGift);
    }

    /** Types a 16-digit number into its four 4-digit fields */
    static void typeFours(String number, EditText... fields) {
        // Example: for 6037991234567890 the fields get 6037, 9912, 3456 and 7890. A number with
        // fewer than four digits per field throws StringIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], number.substring(4 * i, 4 * i + 4));
        }
    }

    static String row(RecyclerView list, int position, int id) {
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls. A row must
        // fit inside the 1000 by 1000 pixel area to be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void findsACustomerByCardAndListsTheCardsBalances() {
        MainActivity main = withCardSection();
        typeCard(main, "6037991234567890");
        click(main.search);
        // The list becoming visible is the sign that the search reply was handled, so the fields
        // are read only after that.
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        assertEquals("علی", main.name.getText().toString());
        assertEquals("رضایی", main.family.getText().toString());
        assertEquals("09121234567", main.mobile.getText().toString());
        assertEquals("1370/3/13", main.birthDateTxt.getText().toString());
        assertTrue(main.radioMale.isChecked());
        assertEquals("5001", main.personId);
        // This card is expected to have two balance rows. Row 0 shows its bank name and its credit
        // with thousands separators.
        assertEquals(2, main.list.getAdapter().getItemCount());
        assertEquals("طلایی", row(main.list, 0, R.id.nameBank));
        assertEquals("1,500,000", row(main.list, 0, R.id.credit));
    }

    @Test
    public void findsACustomerByMobileAndAGiftCardsBalances() {
        MainActivity main = withCardSection();
        type(main.mobile, "09121234567");
        typeGift(main, "9999000011112222");
        click(main.search);
        waitFor(() -> main.list.getVisibility() == View.VISIBLE);
        // Found by mobile, the screen fills the card fields from the customer's card number, while
        // the list holds only the gift card's balance.
        assertEquals("7890", main.fourthNumber.getText().toString());
        assertEquals("6037991234567890", main.ccardNumber);
        assertEquals(1, main.list.getAdapter().getItemCount());
        assertEquals("کارت هدیه", row(main.list, 0, R.id.nameBank));
        assertEquals("500,000", row(main.list, 0, R.id.credit));
    }

    @Test
    public void searchNeedsACardOrAMobileAndShowsTheServersAnswer() {
        MainActivity main = withCardSection();
        click(main.search);
        // Checked at once: with no card and no mobile, the screen refuses before sending any
        // request, so the toast is already there.
        assertEquals("شماره تلفن یا شما ره کارت خود را وارد نمایید.", toast());
        typeCard(main, "1111222233334444");
        click(main.search);
        waitForToast("مشتری با این شماره کارت یافت نشد.");
        // Adds the search service's name to server.broken. After that the test only waits for the
        // PopupDialog to close.
        server.broken.add("findPersonByCcardNoOnOrganizationJson");
        click(main.search);
        waitFor(() -> shown(main, PopupDialog.class) == null);
    }

    @Test
    public void registersANewCustomerWithAUserAccount() {
        MainActivity main = withCardSection();
        typeCard(main, "6037990000000001");
        type(main.name, "مریم");
        type(main.family, "احمدی");
        type(main.mobile, "09350000001");
        // Female is checked here and the stored sex below is 1, so this test ties radioFemale to
        // that value.
        click(main.radioFemale);
        click(main.submit);
        waitForToast("کاربر با موفقیت ثبت شد. می توانید برای کاربر فاکتور ثبت کنید.");
        // Index 1, because the seed data holds one person (registeringNeedsAMobileAndASex expects
        // a size of 1), so the new customer comes after it.
        JsonObject person = server.data.getAsJsonArray("persons").get(1).getAsJsonObject();
        assertEquals("6037990000000001", person.get("ccardNumber").getAsString());
        assertEquals(person.get("personId").getAsString(), main.personId);
        JsonObject account = server.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonObject user = account.getAsJsonObject("user");
        assertEquals("مریم احمدی", user.get("fullName").getAsString());
        assertEquals("09350000001", user.get("username").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(main.personId, user.getAsJsonObject("person").get("rowId").getAsString());
        JsonObject role = account.getAsJsonArray("listChild").get(0).getAsJsonObject();
        assertEquals(10003, role.getAsJsonObject("role").get("rowId").getAsInt());
        assertEquals(100, role.getAsJsonObject("organization").get("rowId").getAsInt());
    }

    @Test
    public void registeringNeedsAMobileAndASex() {
        MainActivity main = withCardSection();
        type(main.name, "مریم");
        // Each check stops the submit before any request is sent: first for the missing mobile,
        // then, once a mobile is typed, for the missing sex. The person count stays at 1.
        click(main.submit);
        assertEquals("لطفا شماره موبایل را وارد نمایید.", toast());
        type(main.mobile, "09350000001");
        click(main.submit);
        assertEquals("لطفا جنسیت را مشخص کنید.", toast());
        assertEquals(1, server.data.getAsJsonArray("persons").size());
    }

    @Test
    public void customersKeptOfflineAreSentWithTheirOwnAccounts() throws Exception {
        PreferenceHelper.setShow(RuntimeEnvironment.getApplication(), false);
        MainActivity main = signIn();
        // Stopping the server makes both submits below fail, and the test relies on that to get
        // both customers kept on the phone.
        server.stop();
        type(main.name, "رضا");
        type(main.family, "کریمی");
        type(main.mobile, "09350000002");
        click(main.radioMale);
        click(main.submit);
        waitFor(() -> shown(main, PopupDialog.class) == null);
        type(main.name, "سارا");
        // The family field is not retyped, so the second customer keeps the family left over from
        // the first, as the expected full name shows.
        type(main.mobile, "09350000003");
        click(main.radioFemale);
        click(main.submit);
        waitFor(() -> shown(main, PopupDialog.class) == null);

        server.listen();
        // sent with an expired ticket, they are refused and stay kept
        sendOnAnExpiredTicket(screen -> screen.submitOfflineUser);
        // A new MainActivity must still show submitOfflineUser, so the kept customers outlive the
        // screen that kept them.
        MainActivity restarted = start(MainActivity.class);
        assertEquals(View.VISIBLE, restarted.submitOfflineUser.getVisibility());
        // Typed before sending to check that sending the kept customers neither uses nor clears
        // what the form holds, as the last assertion shows.
        type(restarted.name, "کسی دیگر");
        click(restarted.submitOfflineUser);
        waitFor(() -> restarted.submitOfflineUser.getVisibility() == View.GONE);
        Map<String, String> names = new HashMap<>();
        for (JsonElement account : server.data.getAsJsonArray("accounts")) {
            JsonObject user = account.getAsJsonObject().getAsJsonObject("user");
            names.put(user.get("username").getAsString(), user.get("fullName").getAsString());
        }
        // The map is keyed by username, so two entries mean both mobiles got an account. Each full
        // name comes from that customer's own fields.
        assertEquals(2, names.size());
        assertEquals("رضا کریمی", names.get("09350000002"));
        assertEquals("سارا کریمی", names.get("09350000003"));
        assertEquals("کسی دیگر", restarted.name.getText().toString());
    }

    @Test
    public void editsTheCurrentCustomerKeepingTheirBirthDate() {
        MainActivity main = withCardSection();
        typeCard(main, "6037991234567890");
        click(main.search);
        waitFor(() -> "علی".equals(main.name.getText().toString()));
        type(main.name, "علیرضا");
        click(main.submit);
        waitForToast("اطلاعات مشتری با موفقیت ویرایش شد.");
        JsonObject person = server.data.getAsJsonArray("persons").get(0).getAsJsonObject();
        assertEquals("علیرضا", person.get("firstName").getAsString());
        // The birth date was never touched in the form, so the edit must send the found birth date
        // back instead of blanking it.
        assertEquals("1370/3/13", person.get("birthDate").getAsString());
        // found by mobile once the form is cleared
        click(main.deleteForm);
        type(main.mobile, "09121234567");
        click(main.search);
        waitFor(() -> "علیرضا".equals(main.name.getText().toString()));
        type(main.family, "رضوی");
        click(main.submit);
        // person is the JsonObject read earlier, so this wait relies on the server changing that
        // same object in place.
        waitFor(() -> "رضوی".equals(person.get("lastName").getAsString()));
        assertEquals("1370/3/13", person.get("birthDate").getAsString());
    }
}
