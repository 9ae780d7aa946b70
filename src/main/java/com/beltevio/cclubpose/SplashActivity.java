/*
 * Logs a point-of-sale device in and can replace the app with a newer APK. A submit is validated
 * first. Without a stored session string the device is registered, which stores one. It then logs
 * in by session string and checks the server's version list. Either the ticket and credentials are
 * saved and MainActivity opens, or an update dialog starts a download whose file is installed only
 * if its signature matches this app. The entered values, the loader dialog and contentLength are
 * fields shared by these asynchronous callbacks.
 */
package com.beltevio.cclubpose;

import cz.msebera.android.httpclient.HttpResponse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.beltevio.cclubpose.model.BaseResponse;
import com.beltevio.cclubpose.model.Filter;
import com.beltevio.cclubpose.model.PairValue;
import com.beltevio.cclubpose.model.PosSessionDTO;
import com.beltevio.cclubpose.model.VersionDTO;
import com.beltevio.cclubpose.service.ApiClient;
import com.beltevio.cclubpose.util.MessageUtils;
import com.beltevio.cclubpose.util.PreferenceHelper;
import com.beltevio.cclubpose.util.dialog.DialogCallback;
import com.beltevio.cclubpose.util.dialog.DialogFactory;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.serial)
    EditText serial;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.downloadDialog)
    RelativeLayout downloadDialog;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.progress)
    ProgressBar progressDownload;
    @BindView(R.id.check)
    CheckBox check;


    String apkFileName;
    /**
     * Relative to the external storage root. Both the download writer and getDownloadFile append
     * it to that root, so they resolve to the same directory.
     */
    String updateDirPath = "/Android/data/com.beltevio.cclubpose/update/";
    String apkFileUri = "";
    String apkExtension = ".apk";
    /**
     * Stays -1 until onPreProcessResponse finds a Content-Length header; onProgress divides by
     * this value.
     */
    long contentLength = -1L;
    /**
     * Reset on every submit and read later by asynchronous callbacks, so they always hold the
     * values of the latest submit.
     */
    String enteredUsername;
    String enteredPassword;
    String posSerial;

    /**
     * A non-empty value means the device is already registered; onSubmitClicked uses it to choose
     * between registration and direct login.
     */
    private String sessionString;
    /**
     * Shared by the chained requests: registration shows it, login reuses it, and whichever
     * callback ends the chain dismisses it.
     */
    private DialogFragment loaderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // A stored session makes the serial unnecessary, so its field is hidden.
        if (!TextUtils.isEmpty(PreferenceHelper.getSession(this))) {
            sessionString = PreferenceHelper.getSession(this);
            serial.setVisibility(View.GONE);
        }
        // A stored ticket skips the login screen. finish() does not return from onCreate, so the
        // rest of this method still runs.
        if (!TextUtils.isEmpty(PreferenceHelper.getHeader(this))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // The listener writes the flag at once; the saved credentials prefill the fields only
        // while it is set.
        check.setChecked(PreferenceHelper.isSave(this));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setSave(SplashActivity.this, isChecked);
            }
        });

        if (PreferenceHelper.isSave(this)) {
            username.setText(PreferenceHelper.getUsername(this));
            password.setText(PreferenceHelper.getPass(this));
        }
        submit.setOnClickListener(SplashClickListener.create(this));
    }


    /**
     * Only spaces are stripped for the emptiness checks; the stored values keep the raw text. For
     * example "   " counts as empty, while " ab " is accepted and kept with its spaces. The serial
     * is required only while no session string exists.
     */
    void onSubmitClicked(View view) {
        enteredUsername = enteredPassword = posSerial = "";
        //if username replaced empty length be zero
        if (!TextUtils.isEmpty(username.getText().toString().replace(" ", ""))) {
            enteredUsername = username.getText().toString();

            //if password replaced empty length be zero
            if (!TextUtils.isEmpty(password.getText().toString().replace(" ", ""))) {
                enteredPassword = password.getText().toString();

                if (TextUtils.isEmpty(sessionString)) {

                    //if serial replaced empty length be zero
                    if (!TextUtils.isEmpty(serial.getText().toString().replace(" ", ""))) {
                        posSerial = serial.getText().toString();
                        registerPos();
                    } else {
                        MessageUtils.showMessage(this, "سریال پوز را وارد کنید.");
                    }
                } else {
                    loginBySessionString();
                }
            } else {
                MessageUtils.showMessage(this, "رمزعبور را وارد کنید.");
            }

        } else {
            MessageUtils.showMessage(this, "نام کاربری را وارد کنید.");
        }
    }

    private void loginBySessionString() {
        // When called right after registration the loader is still showing, so it is reused
        // instead of stacking a second one.
        if (loaderDialog == null || !loaderDialog.isAdded())
            loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", enteredUsername);
        hashMap.put("password", enteredPassword);
        hashMap.put("sessionString", sessionString);
        ApiClient.getInstance().posLoginBySessionString(hashMap).enqueue(new Callback<BaseResponse<PosSessionDTO>>() {
            @Override
            public void onResponse(Call<BaseResponse<PosSessionDTO>> call, Response<BaseResponse<PosSessionDTO>> response) {
                try {
                    // On success the loader stays up until the version check finishes. A null body
                    // throws inside the try and shows the server-error message.
                    if (response.body().getDone()) {
                        checkVersionAndProceed(response.body().getResult());
                    } else {
                        if (loaderDialog != null) loaderDialog.dismiss();
                        MessageUtils.showMessage(SplashActivity.this, response.body().getErrorDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loaderDialog != null) loaderDialog.dismiss();
                    MessageUtils.showMessage(SplashActivity.this, getString(R.string.serverError));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PosSessionDTO>> call, Throwable t) {
                // A network failure only closes the loader and shows no message.
                try {
                    if (loaderDialog != null) loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the ticket from the login result to fetch the version list filtered by app name. The
     * decision depends only on the first entry's version.
     */
    private void checkVersionAndProceed(final PosSessionDTO result) {
        Filter filter = new Filter();
        filter.setTicket(result.getUserInfo().getTicket());
        List<PairValue> list = new ArrayList<>();
        list.add(new PairValue("appName", "MPOS", PairValue.TYPE.TEXT, PairValue.CONDITION.EQUAL));
        filter.setParams(list);
        ApiClient.getInstance().getVersionList(filter).enqueue(new Callback<BaseResponse<List<VersionDTO>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<VersionDTO>>> call, Response<BaseResponse<List<VersionDTO>>> response) {
                try {
                    if (response.body().getDone()) {
                        int remoteVersion;
                        // With no entries the version counts as 2, which is not greater than 2, so
                        // login proceeds. A first entry of "3" opens the update dialog instead. A
                        // non-numeric version makes Integer.valueOf throw, which lands in the
                        // catch and shows the server-error message.
                        if (response.body().getResultCountAll() == 0) {
                            remoteVersion = 2;
                        } else {
                            remoteVersion = Integer.valueOf(response.body().getResult().get(0).getVersion());
                        }
                        if (remoteVersion > 2) {
                            showUpdateDialog("http://www.pos-update.example/app/mpos.apk");
                        } else {
                            // The ticket saved as the header is what onCreate here and
                            // BaseActivity's expiry check look for on later launches.
                            PreferenceHelper.setHeader(SplashActivity.this, result.getUserInfo().getTicket());
                            PreferenceHelper.setCode(SplashActivity.this, result.getOrganizationId());
                            PreferenceHelper.setBranch(SplashActivity.this, result.getBranchId());
                            PreferenceHelper.setUsername(SplashActivity.this, enteredUsername);
                            PreferenceHelper.setPass(SplashActivity.this, enteredPassword);
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                    // Reached for every non-throwing outcome, including a response that is not
                    // done, which closes the loader without showing any message.
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loaderDialog != null) loaderDialog.dismiss();
                    MessageUtils.showMessage(SplashActivity.this, getString(R.string.serverError));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<VersionDTO>>> call, Throwable t) {
                if (loaderDialog != null) loaderDialog.dismiss();
                MessageUtils.showMessage(SplashActivity.this, getString(R.string.serverError));
            }
        });
    }

    /**
     * Cancelling or dismissing the dialog does nothing, so the user stays on this screen without
     * being logged in.
     */
    private void showUpdateDialog(final String downloadLink) {
        DialogFactory.showPopupWithCallback(getSupportFragmentManager(), R.string.update_title, R.string.update_desc,
                R.string.yes, R.string.cancel, false, false, new DialogCallback() {
                    @Override
                    public void onPositive() {

                        // From Android M storage permissions are granted at run time; on older
                        // versions they come with installation, so the download starts directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            Dexter.withActivity(SplashActivity.this)
                                    .withPermissions(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // If any permission is denied, nothing is downloaded and no
                                    // message is shown.
                                    if (report.areAllPermissionsGranted()) {
                                        downloadApk(downloadLink);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    MessageUtils.showMessage(SplashActivity.this, "لطفا دسترسی های لازم به برنامه را دهید");
                                    // Continuing the token lets the system permission prompt
                                    // appear after the message.
                                    token.continuePermissionRequest();
                                }
                            }).check();

                        } else {
                            downloadApk(downloadLink);
                        }
                    }

                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
    }

    /**
     * Resolves the same path the download was written to and refuses to install unless
     * hasMatchingSignature accepts the file.
     */
    private void installDownloadedApk() {
        File file = getDownloadFile(String.format("%s%s", apkFileName, apkExtension));
        if (!hasMatchingSignature(file)) {
            MessageUtils.showMessage(SplashActivity.this, "خطایی هنگام دانلود نرم افزار رخ داده است\u066c لطفاً مجددا تلاش نمایید.");
            return;
        }
        Intent intent;
        Uri uri;
        // From Android N a file URI can't be handed to another app, so a content URI from the
        // FileProvider with this authority is used; the authority must match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            uri = FileProvider.getUriForFile(this, "com.beltevio.cclubpose.provider", file);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI. This screen then
        // finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only if the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed one element by element in order. A missing or
     * unreadable file gives a null archive and therefore false.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the progress panel, then fetches the file into memory. Responses whose Content-Type
     * matches none of the allowed types go to onFailure.
     */
    private void downloadApk(String downloadLink) {
        com.loopj.android.http.AsyncHttpClient downloadClient = new com.loopj.android.http.AsyncHttpClient();
        downloadDialog.setVisibility(View.VISIBLE);
        String[] allowedTypes = new String[]{"application/zip", "application/vnd.android.package-archive"};
        downloadClient.get(downloadLink, new com.loopj.android.http.BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] binaryData) {
                try {
                    // mkdirs' result is not checked; an existing directory is fine because the
                    // write below simply proceeds.
                    String root = android.os.Environment.getExternalStorageDirectory().toString();
                    File mydir = new File(root + updateDirPath);//Create folders,new File (folder path + folder name)
                    mydir.mkdirs();
                    // getFileName with the extension kept strips any directory part, giving the
                    // same name getDownloadFile rebuilds from its name and extension.
                    File file = new File(root + updateDirPath + getFileName(apkFileName + apkExtension, true));
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(binaryData);//Write the cache stream to a file
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // removes what was written, so the check before the install fails
                    getDownloadFile(apkFileName + apkExtension).delete();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                MessageUtils.showMessage(SplashActivity.this, "خطایی هنگام دانلود نرم افزار رخ داده است\u066c لطفاً مجددا تلاش نمایید.");
            }

            @Override
            public void onPreProcessResponse(com.loopj.android.http.ResponseHandlerInterface instance, HttpResponse response) {
                super.onPreProcessResponse(instance, response);
                // The header name is matched case-insensitively, and the last matching header
                // wins. A non-numeric value makes Long.valueOf throw.
                for (cz.msebera.android.httpclient.Header header : response.getAllHeaders()) {
                    if (header.getName().equalsIgnoreCase("Content-Length")) {
                        contentLength = Long.valueOf(header.getValue());
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // For example, 512000 bytes written of 2048000 gives 51200000 / 2048000 = 25
                // percent.
                int progress = (int) ((bytesWritten * 100) / contentLength);
                progressDownload.setMax(100);
                progressDownload.setProgress(progress);
                String desc = String.format("%s از %s دانلود شده است",
                        formatBytes(bytesWritten), formatBytes(contentLength));
                description.setText(desc);
            }

            @Override
            public void onFinish() {
                downloadDialog.setVisibility(View.GONE);
                installDownloadedApk();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public static String formatBytes(long bytes) {
        String[] sizeUnit = {"بایت", "کیلوبایت", "مگابایت", "گیگابایت", "ترابایت"};
        String result;
        if (bytes < 1000)
            result = String.format("%s %s", bytes, sizeUnit[0]);
        else {
            int digitGroup = (int) (Math.log(bytes) / Math.log(1000));
            result = String.format("%.1f %s", bytes / Math.pow(1000, digitGroup), sizeUnit[digitGroup]);
        }
        return result;
    }

    /**
     * Keeps the text after the last slash. For example "a/b/c.apk" gives "c.apk", or "c" when the
     * extension is dropped. Dropping the extension requires a dot, otherwise substring throws.
     */
    public String getFileName(String pathSegment, boolean includeExtension) {
        String segment = pathSegment.substring(pathSegment.lastIndexOf("/") + 1);
        //return format
        if (!includeExtension)
            return segment.substring(0, segment.lastIndexOf("."));
        else
            return segment;
    }

    /**
     * Splits the name and rejoins it as name, dot and extension under the update directory, so
     * "x.apk" maps back to "x.apk". As a side effect it records the file URI in apkFileUri.
     */
    private File getDownloadFile(String fullName) {
        String fileName = getFileName(fullName, false);
        String fileExt = getFileExtension(fullName);
        File sdCard = Environment.getExternalStorageDirectory();
        File file = new File(sdCard, updateDirPath + fileName + "." + fileExt);
        apkFileUri = "file:" + file.getAbsolutePath();
        return file;
    }

    /**
     * Returns the text after the last dot. Without a dot lastIndexOf gives -1, so the whole string
     * is returned; "mpos.apk" gives "apk".
     */
    public String getFileExtension(String fileLink) {
        return fileLink.substring(fileLink.lastIndexOf(".") + 1);
    }

    @SuppressLint("HardwareIds")
    private void registerPos() {
        loaderDialog = DialogFactory.showMessage(getSupportFragmentManager(), R.string.loader);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", enteredUsername);
        hashMap.put("password", enteredPassword);
        hashMap.put("posSerial", posSerial);
        String mac = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        hashMap.put("macAddress", mac);
        ApiClient.getInstance().posLogin(hashMap).enqueue(new Callback<BaseResponse<PosSessionDTO>>() {
            @Override
            public void onResponse(Call<BaseResponse<PosSessionDTO>> call, Response<BaseResponse<PosSessionDTO>> response) {
                try {
                    // The session and serial are persisted before logging in, so a later launch
                    // skips registration even if this login then fails.
                    if (response.body().getDone()) {
                        sessionString = response.body().getResult().getSessionString();
                        PreferenceHelper.setSession(SplashActivity.this, sessionString);
                        PreferenceHelper.setSerial(SplashActivity.this, posSerial);
                        loginBySessionString();
                    } else {
                        MessageUtils.showMessage(SplashActivity.this, response.body().getErrorDesc());
                        loaderDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PosSessionDTO>> call, Throwable t) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
