/*
 * Builds a vertical screen with a log text view above eight buttons. Each button calls one method
 * of the shared channel with fixed values. The channel is attached at the end of onCreate with
 * setup parameters and a listener, and that listener appends every reported event to the log.
 * Init, Role and Logout share one WeltaNiaState created in onCreate. Activity results, permission
 * results and configuration changes are passed on to the channel with their arguments unchanged.
 */
package com.weltania.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.platform.JuYouChannel;
import com.weltania.android.platform.WeltaNiaChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game's part: each button calls the channel with sample values, and every report from
 * the channel is written on screen.
 */
public class ExampleActivity extends Activity {
    public final JuYouChannel channel = new JuYouChannel();
    /**
     * Public so that ExampleRun can reach the buttons through this view's parent and read the
     * reports as they are appended.
     */
    public TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        log = new TextView(this);
        root.addView(log);
        // One state object for the activity's lifetime, captured by the Init, Role and Logout
        // actions, so all three hand the channel the same instance.
        final WeltaNiaState state = new WeltaNiaState();
        button(root, "Init", new Runnable() {
            public void run() {
                // On each Init tap, onProtocol runs before onInit.
                channel.onProtocol();
                channel.onInit(state);
            }
        });
        button(root, "Login", new Runnable() {
            public void run() {
                channel.onLogin(false);
            }
        });
        button(root, "Role", new Runnable() {
            public void run() {
                channel.onUpRole(state, new WeltaNiaRole("1", "一区", "勇者", "10"));
            }
        });
        button(root, "Pay", new Runnable() {
            public void run() {
                // The last argument is G followed by the millisecond clock, so taps at different
                // milliseconds send different values.
                channel.onPayment(new WeltaNiaPay("600", "1", "gem60", "60钻石", "60颗钻石", "1", "勇者", "10",
                        "G" + System.currentTimeMillis()));
            }
        });
        button(root, "Floating on", new Runnable() {
            public void run() {
                channel.onFloating(true);
            }
        });
        button(root, "Floating off", new Runnable() {
            public void run() {
                channel.onFloating(false);
            }
        });
        button(root, "Logout", new Runnable() {
            public void run() {
                channel.onLogout(state);
            }
        });
        button(root, "Exit", new Runnable() {
            public void run() {
                channel.onExit();
            }
        });
        setContentView(root);

        // Handed to the channel in attach below.
        Map<String, String> params = new HashMap<>();
        params.put("AppId", "demo-app");
        params.put("ServerKey", "demo-key");
        params.put("PayNotify", "https://game.example/notify");
        channel.attach(this, params, new WeltaNiaChannel.Listener() {
            @Override
            public void onResult(String event, Object... values) {
                // Each report becomes one line of the form "event [v1, v2]"; ExampleRun searches
                // this text for event names.
                log.append(event + " " + Arrays.toString(values) + "\n");
            }
        });
    }

    /**
     * Adds a button labelled text to the end of root, so buttons appear below the log in call
     * order; a tap runs action on the main thread.
     */
    private void button(LinearLayout root, String text, final Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        root.addView(b);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the channel gets the same request code,
        // result code and data.
        channel.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No superclass call here; only the channel receives the permission result.
        channel.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The channel sees the new configuration after the activity has applied it.
        channel.dispatchConfiguration(newConfig);
    }
}
