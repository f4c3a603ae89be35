/*
 * Stand-in for com.github.traex.rippleeffect:ripple (com.andexert.library), which is not served.
 * A RelativeLayout that, when a touch ends, draws an expanding translucent circle of rv_color
 * for rv_rippleDuration ms (from its centre when rv_centered, else from the touch point; its
 * radius grows to half the larger side less rv_ripplePadding) and then calls its
 * RippleAnimationListener. lollipin's keyboard buttons use it; the listener's call is what
 * completes a PIN.
 */
package com.andexert.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wellarel.R;

public class RippleView extends RelativeLayout {

    private boolean centered;
    private int rippleDuration = 400;
    private int ripplePadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RippleAnimationListener rippleAnimationListener;
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float progress;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = Color.WHITE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
            centered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
            rippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, rippleDuration);
            ripplePadding = a.getDimensionPixelSize(R.styleable.RippleView_rv_ripplePadding, 0);
            color = a.getColor(R.styleable.RippleView_rv_color, color);
            a.recycle();
        }
        paint.setColor(color);
        setWillNotDraw(false);
    }

    public void setRippleAnimationListener(RippleAnimationListener rippleAnimationListener) {
        this.rippleAnimationListener = rippleAnimationListener;
    }

    // Takes the whole touch so it sees it end; a parent that intercepts still gets its click.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_UP) {
            startRipple(event.getX(), event.getY());
        }
        return isEnabled();
    }

    private void startRipple(float x, float y) {
        if (animator != null) {
            animator.cancel();
        }
        centerX = centered ? getWidth() / 2f : x;
        centerY = centered ? getHeight() / 2f : y;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(rippleDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                invalidate();
                if (!cancelled && rippleAnimationListener != null) {
                    rippleAnimationListener.onRippleAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.max(getWidth(), getHeight()) / 2f - ripplePadding;
        paint.setAlpha((int) (90 * (1f - progress)));
        canvas.drawCircle(centerX, centerY, Math.max(0f, maxRadius) * progress, paint);
    }
}
