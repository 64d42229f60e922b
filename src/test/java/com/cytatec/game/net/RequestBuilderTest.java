/*
 * Sends real requests to the test server and checks that replies, server refusals and connection
 * failures each arrive on the main looper through the right callback.
 */
package com.cytatec.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.weltania.android.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestBuilderTest extends SdkTestBase {
    /**
     * Everything either callback receives, in arrival order; send clears it before each request.
     */
    final List<Object> replies = new ArrayList<>();

    private ApiCallback<HttpResult<UserBean>> recorder() {
        return new ApiCallback<HttpResult<UserBean>>() {
            @Override
            public void onResult(HttpResult<UserBean> result) {
                // Both callbacks assert that they run on the main looper, so a callback delivered
                // on a worker thread fails the test.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                replies.add(result);
            }

            @Override
            public void onFailure(ApiException e, Throwable t) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                replies.add(e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T send(RequestBuilder request) {
        replies.clear();
        request.execute(recorder());
        waitFor(() -> !replies.isEmpty());
        return (T) replies.get(0);
    }

    @Test
    public void replyIsParsedAndHandedOverOnTheMainLooper() {
        HttpResult<UserBean> first = send(PayApi.login("alice", "secret"));
        assertEquals(0, first.getCode());
        assertNotNull(first.getResult().getUserID());

        HttpResult<UserBean> again = send(PayApi.login("alice", "secret"));
        assertEquals(first.getResult().getUserID(), again.getResult().getUserID());
    }

    @Test
    public void nonZeroCodeReachesTheCallbackWithTheServersMessage() {
        send(PayApi.login("bob", "secret"));
        HttpResult<UserBean> refused = send(PayApi.login("bob", "wrong"));
        // A refusal still goes to onResult, with code 1 and the server's message, rather than to
        // onFailure.
        assertEquals(1, refused.getCode());
        assertEquals("账号或密码错误", refused.getMsg());
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() {
        // Re-initialising with another key makes the server reject the request's signature.
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "demo-app", "other-key");
        HttpResult<UserBean> refused = send(PayApi.login("carol", "secret"));
        assertEquals("签名错误", refused.getMsg());
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        // With the server stopped, the error reaches onFailure as an ApiException that carries a
        // message.
        server.stop();
        ApiException failure = send(PayApi.login("dave", "secret"));
        assertNotNull(failure.getMessage());
    }
}
