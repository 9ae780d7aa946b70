/*
 * Common base for the app's activities. Each instance installs a process-wide crash handler bound
 * to itself and wraps its base context with Calligraphy's wrapper. When a ticket is stored, it
 * asks the server for the version list, only to learn from the error code whether the user has
 * expired, and logs out if so. Crashes travel from CrashHandler back into handleUncaughtException
 * here.
 */
package com.beltevio.cclubpose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.Filter;
import com.beltevio.cclubpose.model.VersionDTO;
import com.beltevio.cclubpose.service.ApiClient;
import com.beltevio.cclubpose.util.AppUtils;
import com.beltevio.cclubpose.util.PreferenceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. The default handler set below is process-wide, so each
        // activity created replaces the previous one's, and crashes reach the most recently
        // created activity.
        super.onCreate(savedInstanceState);
        //on an uncaught exception, show the error screen and exit
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create(this));
        // The check is asynchronous, so a subclass carries on with its own onCreate before any
        // reply arrives.
        checkUserExpired();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper has to be on the base context before any layout is inflated, so it is
        // applied at attach time rather than in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Does nothing without a stored ticket. The returned version list is ignored; only the error
     * code decides the outcome.
     */
    private void checkUserExpired() {
        if (!TextUtils.isEmpty(PreferenceHelper.getHeader(this))) {
            Filter filter = new Filter();
            filter.setTicket(PreferenceHelper.getHeader(this));
            ApiClient.getInstance().getVersionList(filter).enqueue(new Callback<BaseResponse<List<VersionDTO>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<VersionDTO>>> call, Response<BaseResponse<List<VersionDTO>>> response) {
                    try {
                        // A missing body or error code throws inside the try and is only printed,
                        // so the user stays logged in.
                        if (response.body().getErrorCode().equals(BaseResponse.ERROR_CODE.USER_EXPIRED)) {
                            AppUtils.logout(BaseActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored, so an unreachable server never logs the user out.
                @Override
                public void onFailure(Call<BaseResponse<List<VersionDTO>>> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //handle exceptions
    void handleUncaughtException(Thread thread, Throwable ex) {

        // Any exception while opening the error screen or exiting is swallowed, so the crash path
        // itself never throws.
        try {
            Intent intent = new Intent(BaseActivity.this, ExceptionActivity.class);
            startActivity(intent);
            System.exit(0);
        } catch (Exception ignored) {
        }
    }
}
