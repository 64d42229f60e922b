/*
 * Tests the floating ball that JuYouChannel.onFloating shows. Setup logs in, turns the ball on and
 * takes the BRUIFloating singleton; teardown turns it off so the next test starts without it. The
 * drag helper feeds touch events straight to the ball's onTouch and then advances the main
 * looper's clock, which runs the delayed work that follows a release. Positions are read from the
 * ball's WindowManager.LayoutParams.
 */
package com.weltania.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.shop.game.view.ParentView;
import com.weltania.android.R;
import com.weltania.android.SdkTestBase;
import com.weltania.android.utils.BRUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class BRUIFloatingTest extends SdkTestBase {
    private BRUIFloating ball;

    @Before
    public void showBall() {
        login("tina", "secret");
        channel.onFloating(true);
        // Advances the looper by one second so any work the ball delays on showing has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ball = BRUIFloating.getInstance();
    }

    @After
    public void hideBall() {
        // Turning the ball off after each test keeps the shared instance out of the window.
        channel.onFloating(false);
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    /** Presses the ball, drags it so that its corner ends at (x, y) unless x is negative, and lets go. */
    private void drag(int x, int y) {
        // Touching 5 px inside the ball's corner and moving to (x + 5, y + 5) keeps that offset,
        // so the corner ends at (x, y).
        float startX = params().x + 5;
        float startY = params().y + 5;
        ball.onTouch(ball, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, startY, 0));
        // A negative x means a tap: down and up at the same point, with no move event between
        // them.
        float endX = x < 0 ? startX : x + 5;
        float endY = x < 0 ? startY : y + 5;
        if (x >= 0) {
            ball.onTouch(ball, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, endX, endY, 0));
        }
        ball.onTouch(ball, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, endX, endY, 0));
        // Lets work posted after the release run, such as hiding or snapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void floatingOnAndOffAddsAndRemovesTheBall() {
        ShadowWindowManagerImpl window = Shadow.extract(activity.getWindowManager());
        assertTrue(window.getViews().contains(ball));
        // With the ball shown, the window manager holds three views; switching off leaves one, so
        // the floating feature adds two.
        assertEquals(3, window.getViews().size());
        channel.onFloating(false);
        assertNull(ball.getParent());
        assertEquals(1, window.getViews().size());
    }

    @Test
    public void dropOnTheHideAreaHidesTheBallUntilTheTimerBringsItBack() {
        int size = BRUtils.dpToPx(48f);
        int x = BRUtils.getScreenWidth() / 2 - size / 2;
        // With ball size s, the left edge sits at width / 2 − s / 2 and the top at height − 2.5 s.
        // That centres the ball horizontally with its centre 2 s above the bottom, over the hide
        // area.
        int y = BRUtils.getScreenHeight() - size - size - size / 2;
        drag(x, y);
        assertNull(ball.getParent());
        assertEquals(activity.getString(R.string.weltania_floating_removed), ShadowToast.getTextOfLatestToast());
        // The ball is expected back within five seconds of being hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(ball.getParent());
        assertEquals(activity.getString(R.string.weltania_floating_showing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragElsewhereSnapsToTheNearerSide() {
        // Dropped near the right edge, the ball snaps flush right at screen width minus ball
        // width; dropped at x 20, it snaps to 0.
        drag(BRUtils.getScreenWidth() - 60, 100);
        assertFalse(ball.isOnLeftSide());
        assertEquals(BRUtils.getScreenWidth() - ball.getWidth(), params().x);
        drag(20, 100);
        assertTrue(ball.isOnLeftSide());
        assertEquals(0, params().x);
    }

    @Test
    public void tapOpensTheMenuAndItsEntryTheUserCentre() {
        // A tap with no move is expected to open the menu instead of starting a drag.
        drag(-1, 0);
        FloatingMenu menu = (FloatingMenu) dialog();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(dialog() instanceof ParentView);
        assertTrue(dialog().isShowing());
    }
}
