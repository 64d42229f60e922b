/*
 * Shared setup for the Robolectric tests. Before each test it starts SdkServer on the port taken
 * from the sdk_base_url resource, builds the example activity and initialises its JuYouChannel;
 * after each test it stops the server. The helpers find views by resource name, read the game's
 * on-screen log, and wait by idling the main looper. That idling is how replies handled on other
 * threads reach the UI during a test.
 */
package com.weltania.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.pay.ResourceUtil;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.platform.JuYouChannel;
import com.weltania.example.ExampleActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** Starts the stand-in server where sdk_base_url points, and the example game, initialised. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected ExampleActivity activity;
    protected JuYouChannel channel;

    @Before
    public void startGame() throws Exception {
        // Binding to the port in the configured base URL makes the SDK's requests land on this
        // server. The key "demo-key" must match the one the SDK signs with, or every request is
        // refused with a bad sign.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.sdk_base_url)).getPort();
        server = new SdkServer("demo-key").start(port);
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        channel = activity.channel;
        channel.onInit(new WeltaNiaState());
    }

    @After
    public void stopServer() {
        // Frees the port so the next test can bind it again.
        server.stop();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Runs at most 800 rounds with a 10 ms sleep each, about 8 seconds plus idling time,
        // before the final check fails with "timed out".
        for (int i = 0; i < 800; i++) {
            // Runs tasks posted to the main thread, such as UI updates after a network reply;
            // without this step a condition that depends on them could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads and the server time to progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected String log() {
        return activity.log.getText().toString();
    }

    protected void waitForLog(String text) {
        waitFor(() -> log().contains(text));
    }

    protected static Dialog dialog() {
        // Returns the most recently created dialog, which need not be the one still showing.
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String id) {
        // Returns null if the dialog holds no view with that id.
        return (T) dialog.findViewById(ResourceUtil.getResourceId("id", id));
    }

    /** Logs in through the channel's login dialog and waits for the report. */
    protected void login(String account, String password) {
        channel.onLogin(false);
        Dialog login = dialog();
        ((TextView) view(login, "game_login_account")).setText(account);
        ((TextView) view(login, "game_login_password")).setText(password);
        view(login, "game_login_submit").performClick();
        waitForLog("onLogin");
    }

    /** Starts a payment of the given cents as the logged-in user, through the sub-account tip, and returns the pay dialog. */
    protected Dialog payDialog(String cents) {
        channel.onPayment(new WeltaNiaPay(cents, "1", "gem", "钻石", "一袋钻石", "1", "勇者", "10", "G1"));
        View create = activity.findViewById(ResourceUtil.getResourceId("id", "game_sub_tip_create"));
        // The tip appears only for users without a sub-account, so for other users the click is
        // skipped.
        if (create != null) {
            create.performClick();
        }
        waitFor(() -> dialog() != null && dialog().isShowing() && view(dialog(), "btn_pay") != null);
        return dialog();
    }
}
