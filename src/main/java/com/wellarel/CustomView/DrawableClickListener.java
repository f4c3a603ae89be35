/*
 * Callback interface receiving which of four drawable positions was clicked.
 */
package com.wellarel.CustomView;

public interface DrawableClickListener {
    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}
    void onClick(DrawablePosition target);
}
