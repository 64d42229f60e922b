package com.weltania.android.event;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The activity callbacks a channel follows: the seven from the application, and three that the
 * game's activity forwards through the channel.
 */
public interface BRLifecycleListener extends Application.ActivityLifecycleCallbacks {

    /**
     * These three do not come from the Application. They arrive only through WeltaNiaChannel's
     * dispatch methods.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfiguration(Configuration newConfig);
}
