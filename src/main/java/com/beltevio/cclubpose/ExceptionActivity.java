/*
 * Shows an error popup as soon as the activity is created and sends the user on according to the
 * button they pick. One callback opens the device home screen, and the other restarts the app at
 * MainActivity in a fresh task. Dismissing the popup does nothing.
 */
package com.beltevio.cclubpose;

import android.content.Intent;
import android.os.Bundle;

import com.beltevio.cclubpose.util.dialog.DialogCallback;
import com.beltevio.cclubpose.util.dialog.DialogFactory;

public class ExceptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getString(R.string.error_happend1);
        DialogFactory.showPopupWithCallback(getSupportFragmentManager(), getString(R.string.error), message,
                getString(R.string.close), getString(R.string.go_to_app), false, false, new DialogCallback() {
                    @Override
                    public void onPositive() {
                        // ACTION_MAIN with CATEGORY_HOME resolves to the launcher, so this task is
                        // left in the background.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);
                    }

                    @Override
                    public void onNegative() {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK discards the existing task, including
                        // this activity, so MainActivity starts as the only activity in its new
                        // task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
    }
}
