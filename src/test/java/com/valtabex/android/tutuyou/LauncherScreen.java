/*
 * Starts the stub server and opens the package's launcher activity the way the system does. It
 * then prints every visible non-blank text on the screen and saves a 1080×1920 PNG of it. The
 * server is stopped in finally, so a failure while rendering does not leave it running.
 */
package com.valtabex.android.tutuyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts stubs/server, launches the manifest's launcher activity under Robolectric as
 * the host does, prints the texts the screen shows and saves a screenshot. Not a test of its own (its name keeps it
 * out of the test run); run it with
 * mvn -q test -Dtest=LauncherScreen -Dsurefire.failIfNoSpecifiedTests=false [-Dscreenshot=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; url() then tells the app where to find it.
        StubServer server = StubServer.start(0);
        try {
            // The URL is set before the activity starts, so its first requests go to this server.
            ApiServiceClient.INSTANCE.setBaseUrl(server.url());
            Context context = RuntimeEnvironment.getApplication();
            // The manifest's launcher intent names the activity, and its class is loaded by that
            // name rather than fixed here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            System.out.println("Launcher activity: " + launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // let the first answers of stubs/server reach the screen
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("The screen shows:");
            printTexts(root);

            // The view is measured and laid out at a fixed 1080×1920 before drawing, so the bitmap
            // matches its size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // -Dscreenshot=FILE overrides the default target/launcher-screen.png.
            File file = new File(System.getProperty("screenshot", "target/launcher-screen.png")).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot saved to " + file);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and skips hidden subtrees; each non-blank text is trimmed
     * and printed on one line, with newlines turned into spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
