/*
 * Shows a draggable floating ball in its own application window over the current activity, with a
 * round drop target at the bottom centre that hides the ball when it is released over it. setShown
 * removes and re-adds the window, and savedParams carries the last position across that. onTouch
 * drives a down, move, up sequence that drags the window, then either snaps it to the nearest side
 * edge or, on a tap, opens FloatingMenu. Height is kept as yRatio, a fraction of the current
 * screen height. Hiding starts a DelayedShowTimer whose callback shows the ball again.
 */
package com.weltania.android.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gamesdk.util.ToastUtil;
import com.weltania.android.R;
import com.weltania.android.core.ActivityContextProvider;
import com.weltania.android.core.AppContextProvider;
import com.weltania.android.core.ControlCenter;
import com.weltania.android.utils.BRUtils;
import com.weltania.android.utils.DelayedShowTimer;
import com.weltania.android.widget.BRFloating;

import static com.weltania.android.utils.BRLogger.d;
import static com.weltania.android.utils.BRLogger.e;
import static com.weltania.android.utils.BRLogger.w;
import static com.weltania.android.utils.BRUtils.isEmpty;
import static com.weltania.android.utils.BRUtils.isNotEmpty;
import static com.weltania.android.utils.BRUtils.isPortrait;
import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class BRUIFloating extends FrameLayout implements View.OnTouchListener {

    private static final int ROTATE_ANGLE = 45;
    /**
     * Eager singleton built on the application context through the private constructor.
     */
    private static BRUIFloating INSTANCE = new BRUIFloating();
    private BRFloating ballView;
    private FloatingMenu menu;
    // 边距，dp
    private int marginDp = 4;
    // Y轴位置，0.0~1.0
    private float yRatio = 0.33333334f;
    // 窗口是否被移动
    private boolean moved = true;
    // 悬浮球是否在屏幕左侧
    private boolean onLeftSide = true;
    // 默认尺寸
    private int defaultSize = BRUtils.dpToPx(48f);
    // 屏幕尺寸
    private int screenWidth, screenHeight;
    // 悬浮球尺寸
    private int ballSize;
    // 触摸偏移
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; a move must leave them by more than 10 px on
     * either axis before it drags.
     */
    private float downRawX;
    private float downRawY;
    // 缓存
    private WindowManager.LayoutParams savedParams = null;
    // 正在切换显示状态时为 true，此时忽略触摸
    private boolean attached;
    // WindowManager
    private WindowManager windowManager;
    // 复位动画
    private ValueAnimator animator;
    // 复位
    private final Runnable snapRunnable = new BRUtils.Worker() {
        @Override
        protected void onRunning() throws Throwable {
            snapToEdge();
        }
    };
    // 隐藏区域
    private FrameLayout hideArea = null;
    /**
     * While true, setShown leaves the window removed until setHidden(false) clears it.
     */
    private boolean hidden = false;
    /**
     * Twice the ball's default size; getHideBackground also derives its corner radius and gradient
     * radius from this value.
     */
    private int hideAreaSize = defaultSize * 2;
    /**
     * Bottom offset of the hide-area window; isInHideArea also subtracts it to locate the target's
     * centre.
     */
    private int hideAreaMargin = BRUtils.dpToPx(48f);
    private DelayedShowTimer showTimer;

    public static BRUIFloating getInstance() {
        return INSTANCE;
    }

    public BRUIFloating(Context context) {
        this(context, null);
    }

    public BRUIFloating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BRUIFloating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initView, so the timer exists before any setHidden call.
        showTimer = new DelayedShowTimer(this::onDelayedShow);
        initView(context, attrs);
    }

    private BRUIFloating() {
        this(AppContextProvider.getContext());
    }

    private void initView(Context c, AttributeSet a) {
        // Converts the field in place, so after this line marginDp holds pixels, not dp.
        marginDp = BRUtils.dpToPx(marginDp);
        setOnTouchListener(this);

        // 外观
        ballView = new BRFloating(c);
        LayoutParams params = new LayoutParams(
                defaultSize, defaultSize
        );
        // The ball is a fixed defaultSize square inside this wrap-content container; onLayout
        // derives ballSize from the container.
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ));
        addView(ballView, params);
    }

    private void addHideArea(Context context) {
        hideArea = new FrameLayout(context);
        hideArea.setBackground(getHideBackground());
        hideArea.setVisibility(View.GONE);
        TextView tip = new TextView(context);
        hideArea.addView(tip, new LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));
        tip.setTextColor(Color.WHITE);
        tip.setText(AppContextProvider.getContext().getString(R.string.weltania_hide_floating));
        tip.setTextSize(8f);
        WindowManager.LayoutParams params = getWindowParams();
        // Anchored at the bottom centre and lifted hideAreaMargin from the bottom, using the same
        // window flags as the ball.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = params.height = hideAreaSize;
        params.y = hideAreaMargin;
        getWindowManager().addView(hideArea, params);
    }

    private Drawable getHideBackground() {
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        bgNormal.setColor(Color.GRAY);
        bgNormal.setStroke(BRUtils.dpToPx(24f), BRUtils.alphaColor(0.25f, Color.GRAY));
        bgNormal.setCornerRadius(hideAreaSize / 2f);
        bgNormal.setGradientRadius(hideAreaSize);

        int trigger = getResources().getColor(R.color.weltania_theme);

        GradientDrawable bgTrigger = new GradientDrawable();
        bgTrigger.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        bgTrigger.setColor(trigger);
        bgTrigger.setStroke(BRUtils.dpToPx(24f), BRUtils.alphaColor(0.25f, trigger));
        bgTrigger.setCornerRadius(hideAreaSize / 2f);
        bgTrigger.setGradientRadius(hideAreaSize);

        StateListDrawable sld = new StateListDrawable();
        sld.setBounds(0, 0, hideAreaSize, hideAreaSize);
        // Unselected draws grey and selected draws the theme colour; updateHideArea toggles
        // selection while the ball is over the target.
        sld.addState(new int[]{-android.R.attr.state_selected}, bgNormal);
        sld.addState(new int[]{android.R.attr.state_selected}, bgTrigger);
        return sld;
    }

    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so key input and touches outside the ball still reach
        // the activity beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // TYPE_APPLICATION windows belong to an activity window, and getWindowManager takes the
        // manager from the activity context.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) ActivityContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void onDelayedShow(Boolean shownInReality) {
        setHidden(false);
        // A toast is shown only when the timer passes false.
        if (!shownInReality) {
            ToastUtil.show(AppContextProvider.getContext().getString(R.string.weltania_floating_showing));
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            ToastUtil.show(AppContextProvider.getContext().getString(R.string.weltania_floating_removed));
            // Starts the countdown that later calls onDelayedShow, which clears hidden again.
            showTimer.start();
        } else {
            showTimer.stop();
        }
        setShown(!hidden);
    }

    public synchronized void setShown(boolean shown) {
        try {
            ControlCenterView cc = ControlCenterView.instance;

            // A show request is dropped while the menu or control center is open, and
            // ControlCenter is told the ball is not visible.
            if (shown && (
                    (isNotEmpty(menu) && menu.isShowing()) ||
                            (isNotEmpty(cc) && cc.isShowing())
            )) {
                ControlCenter.getInstance().setFloatingVisible(false);
                d("Control center in reality");
                return;
            }

            d("Floating showing: %s", shown);

            screenWidth = BRUtils.getScreenWidth();
            screenHeight = BRUtils.getScreenHeight();

            // Marks a switch in progress, so onTouch ignores touches until the flag is reset at
            // the end.
            attached = isNotEmpty(getParent());
            // Keeps the current position before detaching; this is skipped when savedParams
            // already holds params from a failed updateLayout, so those win.
            if (attached && isEmpty(savedParams)) {
                removeCallbacks(snapRunnable);
                savedParams = (WindowManager.LayoutParams) getLayoutParams();
                windowManager.removeViewImmediate(this);
            }
            // The hide area is torn down on every call and rebuilt below only when the ball is to
            // be shown.
            if (isNotEmpty(hideArea) && isNotEmpty(hideArea.getParent())) {
                windowManager.removeViewImmediate(hideArea);
                hideArea = null;
            }
            // setHidden(true) reaches this point with shown false, so the window stays removed.
            if (shown && !hidden) {
                if (isEmpty(hideArea)) {
                    addHideArea(AppContextProvider.getContext());
                }

                WindowManager.LayoutParams params = getWindowParams();
                params.gravity = Gravity.LEFT | Gravity.TOP;

                if (isNotEmpty(savedParams)) {
                    params.x = savedParams.x;
                    params.y = savedParams.y;
                } else {
                    params.x = (int) getX();
                    // Default height is a fifth of the screen in portrait and half in landscape;
                    // e.g. 1920 px tall gives y = 384.
                    params.y = screenHeight / (isPortrait() ? 5 : 2);
                }

                // windowManager is assigned only here; the removal calls above use the manager
                // stored by the previous show.
                windowManager = getWindowManager();
                windowManager.addView(this, params);

                // yRatio overrides the start height: with the default ratio of one third and 1920
                // px, setY moves the window to 640.
                float expectedY = screenHeight * yRatio;
                if (expectedY != params.y) {
                    setY(expectedY);
                }
                // Posted rather than run inline, so snapToEdge runs after addView returns; the
                // initial moved = true makes the first snap animate to a side edge.
                post(snapRunnable);

                // Cleared once the position has been applied, so the next hide stores a fresh one.
                savedParams = null;
            }

            d("Hover ball operation success");
            attached = false;

        } catch (Throwable t) {
            e(t, "Hover ball operation failed");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The smaller side of the laid-out window; snapping, peeking and clamping all use it.
        ballSize = Math.min(getWidth(), getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        final boolean removed = isEmpty(getParent());
        final boolean inUse = attached;
        if (removed || inUse) {
            return false;
        }
        switch (e.getAction()) {
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                return onActionDown(e);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(e);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return onActionUp(e);
        }
    }

    private boolean onActionDown(MotionEvent e) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        downRawX = e.getRawX();
        // Offset between the finger and the window origin, so the same point of the ball stays
        // under the finger while dragging.
        touchOffsetX = downRawX - params.x;
        downRawY = e.getRawY();
        touchOffsetY = downRawY - params.y;
        // Restores the upright, opaque look and pulls the ball back from its half-hidden peek
        // before any drag.
        setDefaultFloatingState(true);
        ballView.setX(0f);
        return true;
    }

    private boolean onActionMove(MotionEvent e) {
        final float rawX = e.getRawX();
        final float rawY = e.getRawY();
        // Movements of 10 px or less on both axes are ignored, so a slightly shaky tap still
        // counts as a tap and moved stays false.
        if (Math.abs(rawX - downRawX) > 10f || Math.abs(rawY - downRawY) > 10f) {
            final int x = (int) (rawX - touchOffsetX);
            final int y = (int) (rawY - touchOffsetY);
            moveTo(x, y);
            updateHideArea(x, y);
        }
        // Reports whether any drag has happened since the last snap, not only in this event.
        return moved;
    }

    private boolean onActionUp(MotionEvent e) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();

        // The side is chosen by the ball's centre: with screenWidth 1080 and ballSize 144, x = 400
        // gives 472 < 540, so the ball goes left.
        onLeftSide = params.x + ballSize / 2f < screenWidth / 2f;
        yRatio = ((float) params.y) / screenHeight;

        // Runs before snapping, so a drop on the hide area calls setHidden(true) first.
        checkHideArea();
        if (moved) {
            snapToEdge();
        } else {
            // A tap without a drag builds a new FloatingMenu each time; setShown checks that menu
            // while it is showing.
            menu = new FloatingMenu();
            menu.show();
        }
        return moved;
    }

    protected void moveTo(float x, float y) {
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.x = (int) x;
        params.y = (int) y;
        updateLayout(params);
        moved = true;
    }

    private void snapToEdge() {
        final boolean moveY = !moved;
        // A ball that has not moved and already sits at x = screenWidth - ballSize only peeks
        // again; every other case, including the left edge, animates x.
        if (moveY && !isOffRightEdge()) {
            // 判断是否需要恢复自然状态
            if (ballView.getRotation() != ROTATE_ANGLE) {
                // Reached whenever the rotation is not 45, e.g. -45 on the right side, or 0 after
                // onActionDown reset it.
                setDefaultFloatingState(false);
                peekEdge();
            } else {
                peekEdge();
            }
        } else {
            // X轴的移动
            // 调整布局
            if (isNotEmpty(animator)) {
                // Cancels a running snap, so two animators never drive params.x at once.
                animator.cancel();
            }
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            // The target is 0 on the left or screenWidth - ballSize on the right; e.g. 1080 - 144
            // = 936, reached in 200 ms.
            animator = ValueAnimator
                    .ofFloat(params.x, onLeftSide ? 0 : screenWidth - ballSize)
                    .setDuration(200);
            animator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame writes into the params object fetched above and pushes it
                            // to the window.
                            params.x = (int) (float) animation.getAnimatedValue();
                            updateLayout(params);
                        }
                    }
            );
            animator.addListener(
                    new AnimatorAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animation.cancel();
                            // Once at the edge, the ball tilts toward its side and slides half out
                            // of view.
                            setDefaultFloatingState(false);
                            peekEdge();
                        }
                    }
            );
            try {
                animator.start();
            } catch (Throwable t) {
                w(t);
            }
        }
        // Height is reapplied from yRatio after every snap, and moved is cleared, so the next
        // touch starts as a possible tap.
        final float ty = screenHeight * yRatio;
        setY(ty);
        moved = false;
    }

    private void peekEdge() {
        // Half the ball size outward; on the left, ballSize 144 gives translationX -72.
        int dis = onLeftSide ? -ballSize : ballSize;
        dis /= 2;
        ballView
                .animate().translationX(dis)
                .setListener(new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animation.cancel();
                    }
                })
                .start();
    }

    private void updateLayout(WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(this, params);
        } catch (Throwable t) {
            // A failed update keeps its params in savedParams, so the next setShown re-adds the
            // window at that position.
            savedParams = params;
            w(t);
        }
    }

    @Override
    public void setY(float y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        // Moves the window rather than the view and clamps y to 0 through screenHeight - ballSize;
        // e.g. with 1920 and 144, 1900 becomes 1776 and -50 becomes 0.
        if (y < 0) {
            params.y = (int) Math.max(y, 0f);
        } else {
            params.y = (int) Math.min(y, screenHeight - ballSize);
        }
        updateLayout(params);
    }

    private void setDefaultFloatingState(boolean nature) {
        // The natural state is upright and opaque; otherwise the ball turns 45 degrees on the left
        // side or -45 on the right, at 60% opacity.
        float rotation = nature ? 0 : (onLeftSide ? 1 : -1) * ROTATE_ANGLE;
        // 设置旋转角度
        ballView.setRotation(rotation);
        // 设置透明度
        float alpha = nature ? 1f : 0.6f;
        ballView.setAlpha(alpha);
    }

    public void onStateChanged(int state) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    private boolean isOffRightEdge() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        // True whenever x differs from the right-edge position, including at the left edge x = 0.
        return params.x != screenWidth - ballSize;
    }

    public boolean isOnLeftSide() {
        return onLeftSide;
    }

    private void updateHideArea(int x, int y) {
        // Called on every drag step, so the target appears and lights up while the ball is over
        // it.
        hideArea.setSelected(isInHideArea(x, y));
        hideArea.setVisibility(View.VISIBLE);
    }

    private void checkHideArea() {
        hideArea.setVisibility(View.GONE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (isInHideArea(params.x, params.y)) {
            hideArea.setSelected(false);
            setHidden(true);
        }
    }

    /**
     * Circle test: the ball's centre (x and y shifted by defaultSize / 2) counts as inside when it
     * lies within (defaultSize + hideAreaSize) / 2 of the target's centre; with 144 and 288 the
     * limit is 216 px, so touching circles count.
     */
    private boolean isInHideArea(int x, int y) {
        final int centralAxisX = BRUtils.getScreenWidth() / 2;
        final int centralAxisY = BRUtils.getScreenHeight() - hideAreaMargin - hideAreaSize / 2;

        x += defaultSize / 2;
        y += defaultSize / 2;

        final float dis = (float) sqrt(pow(abs(centralAxisX - x), 2) + pow(centralAxisY - y, 2));
        // The sum is halved with integer division before widening to float; e.g. (145 + 290) / 2
        // gives 217.
        final float distance = (defaultSize + hideAreaSize) / 2;
        return distance >= dis;
    }

    /**
     * Lets the anonymous listeners override only the single-argument callbacks: the isReverse
     * overloads forward to them, and the remaining callbacks do nothing.
     */
    private static class AnimatorAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
