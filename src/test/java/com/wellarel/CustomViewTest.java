/*
 * Checks under Robolectric that the two custom text widgets take their compound drawables from
 * their input. The login password field shows only a start icon. An attribute set built in code,
 * with all four custom attributes, puts a matching drawable on start, top, end and bottom for both
 * widgets.
 */
package com.wellarel;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellarel.Activity.LoginActivity;
import com.wellarel.CustomView.CustomEditText;
import com.wellarel.CustomView.CustomTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** CustomEditText and CustomTextView take their compound drawables from the XML attributes. */
public class CustomViewTest extends AppTest {
    @Test
    public void loginFieldsShowTheirIconFromTheLayout() {
        LoginActivity login = open(LoginActivity.class);
        // The relative order is start, top, end, bottom, so index 0 is the start side.
        Drawable[] drawables = ((TextView) login.findViewById(R.id.edt_signUpActivity_password)).getCompoundDrawablesRelative();
        assertNotNull(drawables[0]);
        assertNull(drawables[1]);
        assertNull(drawables[2]);
        assertNull(drawables[3]);
    }

    @Test
    public void eachAttributeLandsOnItsOwnSide() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customDrawableStart, "@drawable/smartphone")
                .addAttribute(R.attr.customDrawableTop, "@drawable/water")
                .addAttribute(R.attr.customDrawableEnd, "@drawable/metro")
                .addAttribute(R.attr.customDrawableBottom, "@drawable/cable")
                .build();
        // Both widget classes get the same attribute set, so each is held to the same four
        // expectations.
        for (TextView view : new TextView[]{new CustomTextView(context(), attrs), new CustomEditText(context(), attrs)}) {
            Drawable[] sides = view.getCompoundDrawablesRelative();
            assertSame(R.drawable.smartphone, sides[0]);
            assertSame(R.drawable.water, sides[1]);
            assertSame(R.drawable.metro, sides[2]);
            assertSame(R.drawable.cable, sides[3]);
        }
    }

    private void assertSame(int drawable, Drawable side) {
        // Two loads of one resource give distinct Drawable objects that share a ConstantState, so
        // comparing the states tells whether the side shows that resource. A null side throws here
        // before the assertion runs.
        assertEquals(context().getDrawable(drawable).getConstantState(), side.getConstantState());
    }
}
