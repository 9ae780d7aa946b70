/*
 * Reformats an EditText's number as the user types, adding thousands separators. onTextChanged
 * runs first and records whether the text has a decimal separator and how many trailing zeros
 * follow it. afterTextChanged then strips grouping separators, parses the value and rewrites the
 * text. It uses the caller's pattern for decimals and "#,###" for whole numbers, then restores the
 * cursor position relative to the end of the text.
 */
package com.beltevio.cclubpose.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Class to add ThousandsDelimiters to an EditText
 */
public class DecimalTextWatcher implements TextWatcher {

    /**
     * DecimalFormat used to parse our input and format decimal values
     */
    private final DecimalFormat decimalFormat;

    /**
     * Format used for input without a decimal separator
     */
    private final DecimalFormat groupFormat;
    private final EditText editText;
    /**
     * Set by onTextChanged and read by the following afterTextChanged, so the two calls must come
     * in that order for each edit.
     */
    private boolean hasDecimal;
    /**
     * Number of zeros at the end of the fraction, which formatting would otherwise drop.
     */
    private int decimalZeros;

    /**
     * @param editText  EditText to apply formatting to
     * @param decFormat String describing the Java Decimal format
     */
    public DecimalTextWatcher(EditText editText, String decFormat) {
        decimalFormat = new DecimalFormat(decFormat);
        // Keeps a just-typed separator, so "12." still shows its separator instead of collapsing
        // to "12".
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        // Whole numbers always use grouping of three, for example 1234567 becomes "1,234,567".
        groupFormat = new DecimalFormat("#,###");
        this.editText = editText;
        this.hasDecimal = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Formats our editText using the provided decFormat String.
     *
     * @param editable The Editable to be formatted
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Detached while setText runs, since setText would otherwise call this watcher again and
        // loop.
        editText.removeTextChangedListener(this);
        if (editable != null && !editable.toString().isEmpty()) {
            try {
                int inilen, endlen;
                inilen = editText.getText().length();

                // Grouping separators from the decimal format's locale symbols are removed before
                // parsing; text that cannot be parsed, such as a lone "-", raises ParseException
                // and is left unchanged.
                String v = editable.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Number n = decimalFormat.parse(v);
                int cp = editText.getSelectionStart();

                if (hasDecimal) {
                    StringBuilder zeros = new StringBuilder();
                    while (decimalZeros-- > 0) zeros.append('0');
                    // With pattern "#,##0.##" and input "1234.50", parsing gives 1234.5,
                    // formatting gives "1,234.5", and the one counted zero restores "1,234.50".
                    editText.setText(decimalFormat.format(n) + zeros.toString());
                } else {
                    editText.setText(groupFormat.format(n));
                }
                endlen = editText.getText().length();
                // The cursor moves by the change in length: typing "1234" with the cursor at 4
                // becomes "1,234", so the new position is 5; any position outside 1 to length-1
                // goes to the end.
                int sel = (endlen - inilen) + cp;

                if (sel > 0 && sel < editText.getText().length()) {
                    editText.setSelection(sel);
                } else if (decimalZeros > -1) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(editText.getText().length());
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Re-attached outside the try, so the watcher stays active even after a parse failure.
        editText.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String s1 = s.toString();
        // The separator comes from the format's locale symbols, so a locale using a comma as its
        // decimal separator is detected correctly.
        int indexOfDecimal = s1.indexOf(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));

        // Count trailing zeros after the decimal separator so they survive formatting
        decimalZeros = 0;
        if (indexOfDecimal > -1) {
            // Any nonzero digit resets the count, so only zeros at the very end are counted: for
            // "1.050" the loop counts 1, then 0, then 1.
            for (int i = indexOfDecimal + 1; i < s.length(); ++i) {
                if (s.charAt(i) == '0') {
                    decimalZeros++;
                } else {
                    decimalZeros = 0;
                }
            }
            hasDecimal = true;
        } else {
            hasDecimal = false;
        }
    }
}
