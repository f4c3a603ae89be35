/*
 * Adds up to four compound drawables, read from the CustomTextView styleable, to an
 * AppCompatEditText. Both constructors that take attributes call initAttrs after the superclass is
 * built. initAttrs reads indices 0 to 3 of the typed array, turns each into a Drawable in a way
 * chosen by platform level, and places them at the relative start, top, end and bottom.
 */
package com.wellarel.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.wellarel.R;

public class CustomEditText extends AppCompatEditText {
    /**
     * Without an attribute set, initAttrs is not called and no drawables are applied.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }


    /**
     * Silences lint's API-level check for the calls in this method.
     */
    @SuppressLint("NewApi")
    void initAttrs(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // init the attrs
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            Drawable drawableStart=null;
            Drawable drawableBottom=null;
            Drawable drawableEnd =null;
            Drawable drawableTop=null;

            // On Lollipop and later the typed array builds each drawable itself. A missing
            // attribute gives null, which leaves that side empty.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            drawableStart = a.getDrawable(2);
            drawableEnd = a.getDrawable(1);
            drawableBottom = a.getDrawable(0);
            drawableTop = a.getDrawable(3);
            }else {
                // Older platforms read the raw resource id, where -1 means the attribute is
                // absent. Only ids that are present are inflated through AppCompatResources.
                int drawableStartId = a.getResourceId(2, -1);
                int drawableLeftId = a.getResourceId(1, -1);
                int dravbleBottomId = a.getResourceId(0, -1);
                int drawableTopId = a.getResourceId(3, -1);

                if (drawableStartId != -1)
                    drawableStart = AppCompatResources.getDrawable(context, drawableStartId);
                if (drawableLeftId != -1)
                    drawableEnd = AppCompatResources.getDrawable(context, drawableLeftId);
                if (dravbleBottomId != -1)
                    drawableBottom = AppCompatResources.getDrawable(context, dravbleBottomId);
                if (drawableTopId != -1)
                    drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
            }
            // Argument order is start, top, end, bottom, so index 2 lands at start, 3 at top, 1 at
            // end and 0 at bottom.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            // The typed array is recycled only after all four values have been read from it.
            a.recycle();
        }
    }
}
