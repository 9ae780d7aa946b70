/*
 * Tests the app-update path: a versions entry is added to the server data, sign-in brings up a
 * popup, and its left button starts the download of the file that updateFile() supplies.
 * Robolectric shadows vary two things: whether the storage permissions are granted, and which
 * package and signature the package manager reports for the downloaded archive. The first test
 * expects the install screen. The other two expect the download error toast and no install screen.
 */
package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import com.beltevio.cclubpose.util.dialog.PopupDialog;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpdateTest extends AppHost {
    static final File APK = new File("target/update/mpos.apk");
    /**
     * The installed app always gets this signature in signedBy. An archive registered with the
     * same key passes the check in the first test, while "30820133" in the last test does not
     * match it.
     */
    static final Signature KEY = new Signature("30820122");
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    File updateFile() throws IOException {
        APK.getParentFile().mkdirs();
        // The build's resource archive gives the download real bytes, and the first test formats
        // their length. REPLACE_EXISTING lets each test overwrite the copy made by the previous
        // one.
        Files.copy(new File("target/resources.ap_").toPath(), APK.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return APK;
    }

    /** The phone reads the downloaded file as the app's package, signed with the key */
    static void signedBy(String packageName, Signature key) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{key};
        // The archive info is registered under this exact path, so it only answers a lookup for
        // the path the app saves its download to.
        File download = new File(Environment.getExternalStorageDirectory(), "Android/data/com.beltevio.cclubpose/update/null.apk");
        ShadowPackageManager phone = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        phone.setPackageArchiveInfo(download.getPath(), archive);
        // Whatever key is passed, the app's own package info is set to KEY. So the archive matches
        // only when key equals KEY.
        phone.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{KEY};
    }

    SplashActivity offerUpdate() {
        JsonObject version = new JsonObject();
        version.addProperty("appName", "MPOS");
        version.addProperty("version", "3");
        // The version is added as the string "3", and the server's versions call reads it as a
        // number when it orders the list.
        server.data.getAsJsonArray("versions").add(version);
        SplashActivity splash = submitSignIn();
        // The wait needs the popup, its view and a visible left button, so that the click below
        // lands on a button that is shown.
        waitFor(() -> shown(splash, PopupDialog.class) != null && shown(splash, PopupDialog.class).getView() != null
                && shown(splash, PopupDialog.class).getView().findViewById(R.id.popup_leftButton).getVisibility() == View.VISIBLE);
        View popup = shown(splash, PopupDialog.class).getView();
        // The title is asserted so that the click is known to be on the update offer and not on
        // some other popup.
        assertEquals("نسخه جدید", ((android.widget.TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        click(popup.findViewById(R.id.popup_leftButton));
        return splash;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void downloadsACheckedUpdateAndOpensTheInstallScreen() {
        signedBy("com.beltevio.cclubpose", KEY);
        grantStorage();
        SplashActivity splash = offerUpdate();
        // The activity finishing marks the end of the download-and-install path, and the asserts
        // below read its views after that.
        waitFor(splash::isFinishing);
        assertTrue(ticket().isEmpty());
        assertEquals(100, splash.progressDownload.getProgress());
        String size = SplashActivity.formatBytes(APK.length());
        // Both sizes are the same formatted length of APK, so the text reports the whole file as
        // downloaded.
        assertEquals(size + " از " + size + " دانلود شده است", splash.description.getText().toString());
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent reaches the file through the app's provider authority rather than a
        // plain path.
        assertEquals("com.beltevio.cclubpose.provider", install.getData().getAuthority());
    }

    @Test
    public void storageRefusedOnceIsAskedAgainAfterItsReason() {
        // Storage is not granted here, so the click leads to a Dexter permission screen.
        // Robolectric does not launch started activities, so the test builds that screen from the
        // started intent itself.
        SplashActivity splash = offerUpdate();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<DexterActivity> asking = Robolectric.buildActivity(DexterActivity.class, intent);
        // Reporting that a rationale should be shown for both permissions sends the app down its
        // reason path, and the toast below checks that path.
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // setup runs the activity through create, start and resume, and the permission request is
        // made there.
        asking.setup();
        waitForToast("لطفا دسترسی های لازم به برنامه را دهید");
        ShadowActivity.PermissionsRequest request = shadowOf(asking.get()).getLastRequestedPermission();
        assertNotNull(request);
        // The shadow grants the permissions first, then the result is fed in by hand. It has one
        // PERMISSION_GRANTED for each of the two STORAGE permissions.
        grantStorage();
        asking.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // downloaded, and checked: the file is not signed
        waitForToast("خطایی هنگام دانلود نرم افزار رخ داده است\u066c لطفاً مجددا تلاش نمایید.");
        // Full progress shows that the download finished before the check refused the file.
        assertEquals(100, splash.progressDownload.getProgress());
    }

    @Test
    public void anUnsignedOrForeignUpdateShowsTheDownloadError() {
        grantStorage();
        SplashActivity splash = offerUpdate();
        // No signedBy call was made, so no archive info exists for the download path and the check
        // fails.
        waitForToast("خطایی هنگام دانلود نرم افزار رخ داده است\u066c لطفاً مجددا تلاش نمایید.");
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The package name is right this time, but the signature differs from KEY.
        signedBy("com.beltevio.cclubpose", new Signature("30820133"));
        // Reset clears the toasts shown so far, so the matching text below comes from the second
        // attempt.
        ShadowToast.reset();
        SplashActivity again = offerUpdate();
        waitForToast("خطایی هنگام دانلود نرم افزار رخ داده است\u066c لطفاً مجددا تلاش نمایید.");
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
