/*
 * Checks that JuYouChannel passes each game call on to the SDK and reports it: init, protocol,
 * login, role upload, logout, exit and activity callbacks. Most checks read the example game's
 * on-screen log after the channel has acted; the role check also reads what SdkServer stored.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytatec.game.GameSDK;
import com.cytatec.game.pay.UserCache;
import com.weltania.android.SdkTestBase;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class JuYouChannelTest extends SdkTestBase {

    @Test
    public void initKeepsTheKeysAndReportsSuccess() {
        // Init already ran in the base setup, so these checks only read its effects.
        assertEquals("demo-app", GameSDK.getInstance().getAppId());
        assertEquals("demo-key", GameSDK.getInstance().getServerKey());
        assertTrue(log().contains("onInitSuccess"));
    }

    @Test
    public void protocolIsReportedAccepted() {
        channel.onProtocol();
        assertTrue(log().contains("onProtocolEnd [true]"));
    }

    @Test
    public void loginReportsTheChannelsOwnFlagAndSdkCode() {
        login("erin", "secret");
        // The report carries the server's user id, followed by the channel flag and SDK code
        // exactly as given.
        assertTrue(log().contains("onLoginSuccess [" + server.userId("erin") + ", brwhjy, brwhjy_sdk]"));
    }

    @Test
    public void roleReachesTheServerAndIsReported() {
        login("frank", "secret");
        // The null level must arrive as an empty roleLevel value. The server concatenates the four
        // fields, so a missing parameter would end the string in "null" instead of the trailing
        // empty part.
        channel.onUpRole(new WeltaNiaState(), new WeltaNiaRole("3", "三区", "法师", null));
        waitFor(() -> server.role(server.userId("frank")) != null);
        assertEquals("3/三区/法师/", server.role(server.userId("frank")));
        assertTrue(log().contains("onUpRoleSuccess"));
    }

    @Test
    public void logoutClearsTheCachedUser() {
        login("gina", "secret");
        channel.onLogout(new WeltaNiaState());
        // Logout is expected to leave an empty user in the cache, not a null one.
        assertEquals("", UserCache.instance.getUserBean().getUserID());
        assertFalse(UserCache.instance.authenticated);
        assertTrue(log().contains("onLogoutSuccess"));
    }

    @Test
    public void exitReachesTheGame() {
        channel.onExit();
        assertTrue(log().contains("onExit"));
    }

    @Test
    public void activityCallbacksReachTheChannel() {
        // Only the permission callback is sent here; the resume line in the log comes from the
        // activity setup in the base class.
        activity.onRequestPermissionsResult(7, new String[]{"CAMERA"}, new int[]{0});
        String logs = ShadowLog.getLogsForTag("WELTANIA").toString();
        assertTrue(logs.contains("onActivityResumed...start...com.weltania.example.ExampleActivity"));
        assertTrue(logs.contains("onRequestPermissionsResult...start...7...[CAMERA]...[0]"));
    }
}
