/*
 * Drives ExampleActivity under Robolectric with native graphics. It builds the activity, starts an
 * SdkServer on the port found in sdk_base_url, and taps buttons by their labels. The login dialog
 * is filled in and submitted by hand, and waitFor polls the log until the channel's report
 * arrives. The server is stopped in a finally block before the screen's text is printed and the
 * decor view is drawn to a PNG.
 */
package com.weltania.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cytatec.game.pay.ResourceUtil;
import com.weltania.android.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * Starts the example against the stand-in server, taps Init, Login (with a sample account), Role
 * and Floating on, then prints the screen's text and saves a screenshot to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The server has to listen where requests go, so its port comes from the same string
        // resource that RequestBuilder puts before each path.
        int port = Uri.parse(activity.getString(R.string.sdk_base_url)).getPort();
        SdkServer server = new SdkServer("demo-key").start(port);
        try {
            tap(activity, "Init");
            tap(activity, "Login");
            // Login opens a dialog rather than reporting at once; the latest dialog shown is taken
            // to be that login dialog.
            Dialog login = ShadowDialog.getLatestDialog();
            ((TextView) login.findViewById(ResourceUtil.getResourceId("id", "game_login_account"))).setText("player1");
            ((TextView) login.findViewById(ResourceUtil.getResourceId("id", "game_login_password"))).setText("secret1");
            // Submitting posts the login on a background thread, so the result is awaited below
            // instead of being checked at once.
            login.findViewById(ResourceUtil.getResourceId("id", "game_login_submit")).performClick();
            waitFor(activity, "onLoginSuccess");
            tap(activity, "Role");
            tap(activity, "Floating on");
            // Only the role reply is awaited; Floating on is tapped before that reply has arrived.
            waitFor(activity, "onUpRoleSuccess");
        } finally {
            server.stop();
        }
        System.out.println("---- screen ----");
        print(activity.getWindow().getDecorView());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes its size from the decor view's current layout and is filled by draw on
        // the next line.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist under the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: target/example.png ----");
    }

    /**
     * Clicks every button among the log's siblings whose label equals text exactly, then idles the
     * main looper so tasks already posted to it run before returning.
     */
    private static void tap(ExampleActivity activity, String text) {
        ViewGroup root = (ViewGroup) activity.log.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && ((Button) root.getChildAt(i)).getText().toString().equals(text)) {
                root.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each time so
     * replies posted by request threads reach the log; on timeout it returns without failing.
     */
    private static void waitFor(ExampleActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.log.getText().toString().contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the view tree depth first and prints every TextView's text; buttons are TextViews, so
     * their labels print as well.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
