/*
 * Builds a titleless dialog with a transparent background whose only content is an ImageView, and
 * spins that image endlessly around its centre, once a second, while the dialog is shown.
 */
package com.wellarel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A small undecorated dialog that shows the given drawable spinning while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    private ImageView imageView;
    private RotateAnimation rotateAnimation;

    public CustomProgressDialog(Context context, int drawableRes) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A transparent window background means only the image shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        setContentView(imageView);

        // A pivot at 0.5 of the view's own size turns the image around its centre.
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    // The spin restarts each time the dialog is shown.
    @Override
    protected void onStart() {
        super.onStart();
        imageView.startAnimation(rotateAnimation);
    }
}
