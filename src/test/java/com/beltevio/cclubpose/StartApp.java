/*
 * Runs the app once with the club server listening on port 80 and fed from the seed file, and
 * stops the server in a finally block even if the launch fails. The activity to build comes from
 * the package's launch intent rather than being named in code, so it follows the manifest.
 */
package com.beltevio.cclubpose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import clubserver.ClubServer;

/**
 * Starts the app the way its host does: the club server's stand-in with its seed data, then the
 * App and the launcher activity of the manifest under Robolectric. Leaves a picture of the first
 * screen in target/start-screen.png and prints its texts. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ClubServer server = ClubServer.start(80, new File("stubs/club-data.json"), null);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The component name from the manifest becomes the Activity class to build.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the lifecycle up to resumed and visible attaches the window, so the decor
            // view has a laid-out size to draw.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            View screen = activity.getWindow().getDecorView();
            // Bitmap.createBitmap throws for a zero width or height, so this step depends on the
            // layout done above.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The target directory must already exist, because FileOutputStream does not create
            // it.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getSimpleName() + ", picture in target/start-screen.png");
            print(screen);
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree, so none of the texts inside it are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets instead, so empty input fields still
            // appear in the output.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
