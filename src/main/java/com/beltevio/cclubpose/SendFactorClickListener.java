/*
 * Handles the send-invoice button: it gathers the invoice number, the price and any credit typed
 * into the balance list, and checks them. It then either asks for the card password when credit is
 * used or calls MainActivity.submitFactor directly. verifyPassword, its PasswordDialogListener
 * method, compares the typed password with the one loaded with the customer and on a match posts a
 * SubmitFactorRunnable after a short delay. It works by reading and writing the activity's
 * package-visible fields.
 */
package com.beltevio.cclubpose;

import android.text.TextUtils;
import android.view.View;

import com.beltevio.cclubpose.model.CreditBalance;
import com.beltevio.cclubpose.model.UsedCreditDetail;
import com.beltevio.cclubpose.util.MessageUtils;
import com.beltevio.cclubpose.util.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SendFactorClickListener implements View.OnClickListener, MainActivity.PasswordDialogListener {
    final MainActivity activity;

    SendFactorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each edited amount is parsed as a long for the sum and as a double for its detail entry, so
     * "5000" and "2500" give creditAmount "7500" and two details; a non-integer amount throws.
     * With no edits, creditAmount keeps its earlier value.
     */
    @Override
    public void onClick(View view) {
        activity.enteredFactorNumber = "";
        activity.factorPrice = "";
        activity.readCardNumber();
        if (activity.creditAdapter != null) {
            HashMap<CreditBalance, String> creditEdit = activity.creditAdapter.getEditedValues();
            if (creditEdit.size() != 0) {
                long sum = 0L;
                List<UsedCreditDetail> list = new ArrayList<UsedCreditDetail>();
                Iterator<Map.Entry<CreditBalance, String>> iter = creditEdit.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<CreditBalance, String> entry = iter.next();
                    sum += Long.valueOf(entry.getValue());
                    list.add(new UsedCreditDetail(entry.getKey().getOrganizationId(), entry.getKey().getCcardSegmentId(), Double.parseDouble(entry.getValue())));
                }
                activity.creditAmount = String.valueOf(sum);
                activity.creditDetailJson = activity.gson.toJson(list);
            }
        }
        if (!TextUtils.isEmpty(activity.factorNumber.getText().toString())) {
            activity.enteredFactorNumber = activity.factorNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(activity.priceFactor.getText().toString())) {
            activity.factorPrice = activity.priceFactor.getText().toString().replace(",", "");
        }
        // Invoice number, price, date and time are all required, and a customer must be selected.
        if (TextUtils.isEmpty(activity.enteredFactorNumber) || TextUtils.isEmpty(activity.factorPrice) || TextUtils.isEmpty(activity.issueDate) || TextUtils.isEmpty(activity.issueTime)) {
            MessageUtils.showMessage(activity, "تمامی فیلد های فاکتور باید تکمیل گردد");

        } else if (!TextUtils.isEmpty(activity.personId)) {
            activity.factorPrice = activity.factorPrice.replace(",", "");
            if (!activity.creditAmount.equals("0")) {
                DialogFactory.showPassword(activity.getSupportFragmentManager(), activity, PasswordVerifyCallback.create(this));
            } else {
                activity.submitFactor();
            }
        } else {
            MessageUtils.showMessage(activity, "مشتری مشخص نشده است.");
        }
    }

    /**
     * An empty password never matches; on a match the runnable is posted on the activity's handler
     * to run 200 ms later.
     */
    @Override
    public void verifyPassword(String pass) {
        if (!TextUtils.isEmpty(pass) && pass.equals(activity.ccardPassword)) {
            activity.handler.postDelayed(SubmitFactorRunnable.create(activity), 200L);
        } else {
            MessageUtils.showMessage(activity, "رمز عبور اشتباه است.");
        }
    }
}
