/*
 * Checks the app's rules one helper at a time, without the network or a signed-in screen. The
 * helpers are the price text watcher, the credit rows adapter, Persian digits and dates, the
 * update size and file name helpers, and the kept-value cache. Each test builds the object alone
 * on the Robolectric application context and checks its output for fixed inputs. A failure
 * therefore points at one helper rather than a whole screen flow.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevio.cclubpose.adapter.CreditBalanceAdapter;
import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.util.AppUtils;
import com.beltevio.cclubpose.util.CacheManager;
import com.beltevio.cclubpose.util.DecimalTextWatcher;
import com.beltevio.cclubpose.util.FontManager;
import com.beltevio.cclubpose.util.persiandatepicker.calendar.PersianDate;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The rules that the jobs rest on */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application context is enough to build views and reach app storage without
     * an activity.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** Types the text key by key, as the keyboard does */
    static void typeKeys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key goes in at the cursor, so after the watcher rewrites the text, the next key
            // lands wherever the watcher left the selection.
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
        }
    }

    @Test
    public void thePriceWatcherGroupsThousandsKeepsDecimalZerosAndTheCursor() {
        EditText price = new EditText(app);
        // The pattern groups thousands with commas and allows up to two decimals.
        price.addTextChangedListener(new DecimalTextWatcher(price, "#,###.##"));
        typeKeys(price, "1234567");
        assertEquals("1,234,567", price.getText().toString());
        // The cursor ends at 9, which is the end of the nine characters of 1,234,567 once the
        // commas are added.
        assertEquals(9, price.getSelectionStart());
        typeKeys(price, ".50");
        // The trailing zero of .50 is kept in the shown text.
        assertEquals("1,234,567.50", price.getText().toString());
        price.setSelection(1);
        typeKeys(price, "9");
        assertEquals("19,234,567.50", price.getText().toString());
        // Typing 9 after the first digit gives 19,234,567.50, and the cursor sits at 2, just after
        // the 9, even though the commas moved.
        assertEquals(2, price.getSelectionStart());
    }

    static CreditBalance balance(long segment, String name, long value) {
        // Built through Gson from JSON, so the fields are filled the way a JSON reply fills them.
        return new Gson().fromJson("{\"organizationId\":100,\"ccardSegmentId\":" + segment + ",\"ccardSegmentName\":\"" + name
                + "\",\"creditBalanceValue\":" + value + "}", CreditBalance.class);
    }

    @Test
    public void creditRowsKeepTheAmountTypedInEachRowAndClearEmptiesThem() {
        // 3000000000 is above the int range, so the first row checks that large credits are held
        // as long and shown grouped.
        List<CreditBalance> balances = new ArrayList<>(Arrays.asList(balance(1, "طلایی", 3000000000L), balance(2, "نقره ای", 250000)));
        for (int i = 3; i <= 20; i++) balances.add(balance(i, "بخش " + i, 1000));
        CreditBalanceAdapter adapter = new CreditBalanceAdapter(balances);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(0, 0);
        // Only 300 pixels are laid out for 20 rows, so later rows are not bound until the list
        // scrolls.
        list.layout(0, 0, 1000, 300);
        assertEquals("3,000,000,000", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.credit)).getText().toString());
        EditText second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.price);
        typeKeys(second, "12000");
        assertEquals("12,000", second.getText().toString());
        // The in-between state 12,000.0 is kept rather than reformatted away, so the next digit
        // can follow it.
        typeKeys(second, ".0");
        assertEquals("12,000.0", second.getText().toString());
        typeKeys(second, "5");
        assertEquals("12,000.05", second.getText().toString());
        CreditBalance silver = balances.get(1);
        assertEquals(1, adapter.getEditedValues().size());
        // The edit is stored without separators and keyed by the row's CreditBalance, not by its
        // position.
        assertEquals("12000.05", adapter.getEditedValues().get(silver));
        // rows scrolled out of sight lend their views to the rows scrolled in
        list.scrollBy(0, 10000);
        // Row 19 is bound into a reused view, and typing there adds a second entry while leaving
        // row 1's value untouched.
        typeKeys(list.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.price), "500");
        assertEquals(2, adapter.getEditedValues().size());
        assertEquals("12000.05", adapter.getEditedValues().get(silver));
        assertEquals("500", adapter.getEditedValues().get(balances.get(19)));
        // Clear empties the adapter and also the very list that was passed to it.
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
        assertTrue(balances.isEmpty());
    }

    @Test
    public void digitsBecomePersianAndTheArabicThousandsSeparatorAComma() {
        assertEquals("۱۴۰۵/۰۹/۲۶-۱۰:۰۵", FontManager.toPersianDigits("1405/09/26-10:05"));
        // Besides the digit change, the separator character in the input comes out as the comma
        // shown.
        assertEquals("۱،۲۰۰", FontManager.toPersianDigits("1\u066b200"));
        assertEquals("", FontManager.toPersianDigits(""));
    }

    @Test
    public void dateTimesArePersianWithTwoDigitFields() {
        Calendar time = Calendar.getInstance();
        // clear zeroes every field, seconds and milliseconds included, so each set below gives an
        // exact minute in the default time zone.
        time.clear();
        time.set(2026, Calendar.MARCH, 21, 0, 0);
        // 21 March 2026 is the first day of 1405, and 20 March 2027 at 23:59 is the last minute of
        // day 29 of its twelfth month.
        assertEquals("1405/01/01-00:00", AppUtils.formatDateTime(time.getTimeInMillis()));
        time.set(2026, Calendar.DECEMBER, 17, 10, 0);
        assertEquals("1405/09/26-10:00", AppUtils.formatDateTime(time.getTimeInMillis()));
        time.set(2027, Calendar.MARCH, 20, 23, 59);
        assertEquals("1405/12/29-23:59", AppUtils.formatDateTime(time.getTimeInMillis()));
    }

    @Test
    public void persianDatesKnowTodayAndTheLengthOfTheirMonths() {
        PersianDate today = new PersianDate();
        // The first ten characters of formatDateTime are the year/month/day part, so today's
        // PersianDate must print the same date.
        assertEquals(AppUtils.formatDateTime(System.currentTimeMillis()).substring(0, 10),
                String.format("%d/%02d/%02d", today.getYear(), today.getMonth(), today.getDay()));
        // Month 6 has 31 days and month 7 has 30; month 12 has 29 days in 1404 and 30 in the leap
        // year 1403.
        assertEquals(31, PersianDate.daysInMonth(1404, 6));
        assertEquals(30, PersianDate.daysInMonth(1404, 7));
        assertEquals(29, PersianDate.daysInMonth(1404, 12));
        assertEquals(30, PersianDate.daysInMonth(1403, 12));
    }

    @Test
    public void sizesAndFileNamesOfTheUpdate() {
        // Sizes are shown with one decimal and a unit name: 1500 shows as 1.5 kilobytes and
        // 1336609 as 1.3 megabytes.
        assertEquals("999 بایت", SplashActivity.formatBytes(999));
        assertEquals("1.5 کیلوبایت", SplashActivity.formatBytes(1500));
        assertEquals("1.3 مگابایت", SplashActivity.formatBytes(1336609));
        SplashActivity splash = new SplashActivity();
        // The flag decides whether the last path segment keeps its extension.
        assertEquals("mpos.apk", splash.getFileName("http://www.pos-update.example/app/mpos.apk", true));
        assertEquals("mpos", splash.getFileName("app/mpos.apk", false));
        // The extension is the part after the last dot, whatever comes before it.
        assertEquals("apk", splash.getFileExtension("null.apk"));
    }

    @Test
    public void keptValuesAreReadBackAfterARestartAndNullClearsThem() throws Exception {
        HashMap<String, String> customer = new HashMap<>();
        customer.put("mobileNumber", "09350000002");
        HashMap<String, HashMap<String, String>> kept = new HashMap<>();
        kept.put("09350000002", customer);
        CacheManager.getInstance().saveInfo(app, kept);
        CacheManager.getInstance().saveFactor(app, new HashMap<>());
        // Dropping the singleton makes the next getInstance build a new one, so the loads below
        // read what was stored, not what a live instance held.
        CacheManager.instance = null;
        assertEquals(kept, CacheManager.getInstance().loadInfo(app));
        assertEquals(new HashMap<>(), CacheManager.getInstance().loadFactor(app));
        // Saving null makes the next load return null instead of the old map.
        CacheManager.getInstance().saveInfo(app, null);
        assertNull(CacheManager.getInstance().loadInfo(app));
    }
}
