/*
 * An EditText that draws its own content. Input is capped at six characters and the cursor and
 * background are removed. onDraw paints one underline per cell and centres each character in its
 * cell without calling super.onDraw, so the platform's own text drawing never shows. When
 * animation is enabled, onTextChanged runs a 150 ms animator that moves newDigitAlpha from 0 to 1
 * and redraws, and onDraw applies that alpha to the last character only.
 */
package com.wellarel.PinView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * Shows the 6 PIN digits in six cells, each underlined. With the animation on, each new digit
 * fades in.
 */
public class PinView_6 extends AppCompatEditText {

    private static final int PIN_LENGTH = 6;

    private boolean animationEnable = false;
    /**
     * Starts at 1, so the last digit is fully opaque when animation is off; after an animation
     * ends it rests at 1.
     */
    private float newDigitAlpha = 1f;
    private Paint linePaint;

    public PinView_6(Context context) {
        super(context);
        init();
    }

    public PinView_6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinView_6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Two density-independent pixels, for example 6 px at density 3.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A digit was added: fade the last cell in.
        if (animationEnable && lengthAfter > lengthBefore) {
            // Only growth animates; a deletion keeps the current alpha.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    newDigitAlpha = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    // Room for six cells when the layout does not fix the width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a text size of 40 px with no padding asks for 6 × 40 × 1.6 = 384 px;
        // resolveSize lets an exact width win and caps the width at an at-most limit.
        int width = (int) (PIN_LENGTH * getTextSize() * 1.6f) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a transformation method set, such as a password mask, the masked characters are
        // drawn instead of the raw digits.
        CharSequence text = getTransformationMethod() != null
                ? getTransformationMethod().getTransformation(getText(), this) : getText();
        // A copy, so changing alignment and alpha leaves the view's own paint untouched.
        Paint textPaint = new Paint(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getCurrentHintTextColor());

        // Example: a width of 384 with no padding gives cells of 64 px and a gap of 9.6 px at each
        // end of each underline.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) PIN_LENGTH;
        float gap = cellWidth * 0.15f;
        float lineY = getHeight() - getPaddingBottom();
        // Centres the glyphs between the top padding and the underline; ascent is negative, so
        // subtracting half of descent plus ascent moves the baseline down.
        float textY = (getPaddingTop() + lineY) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        for (int i = 0; i < PIN_LENGTH; i++) {
            float left = getPaddingLeft() + i * cellWidth;
            canvas.drawLine(left + gap, lineY, left + cellWidth - gap, lineY, linePaint);
            if (i < text.length()) {
                textPaint.setAlpha(i == text.length() - 1 ? (int) (255 * newDigitAlpha) : 255);
                canvas.drawText(text, i, i + 1, left + cellWidth / 2f, textY, textPaint);
            }
        }
    }
}
