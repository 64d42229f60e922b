/*
 * Checks login through the channel. A success reports the user id and caches the user; a wrong
 * password reports the server's message and leaves nothing cached.
 */
package com.cytatec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytatec.game.pay.UserCache;
import com.weltania.android.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginCachesTheUserAndReportsItsId() {
        login("henry", "secret");
        String userId = server.userId("henry");
        // The log line carries the event name and then the values in brackets, with the user id
        // first.
        assertTrue(log().contains("onLoginSuccess [" + userId));
        assertEquals(userId, UserCache.instance.getUserBean().getUserID());
        assertTrue(UserCache.instance.authenticated);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordIsReportedAndNothingCached() {
        login("iris", "secret");
        // A successful login and a logout come first, so the wrong password is tried against a
        // known account with no session open.
        channel.onLogout(null);
        login("iris", "wrong");
        assertTrue(log().contains("onLoginFailure [账号或密码错误]"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserCache.instance.getUserBean().getUserID());
    }
}
