/*
 * Stand-in for com.github.traex.rippleeffect:ripple (com.andexert.library), which is not served.
 * lollipin's KeyboardButtonView implements this listener; RippleView calls it when its ripple ends.
 */
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
