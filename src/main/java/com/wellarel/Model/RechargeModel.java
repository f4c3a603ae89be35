/*
 * A mutable name, icon and colour item built through the empty constructor and setters; icon and
 * color are plain ints.
 */
package com.wellarel.Model;

public class RechargeModel {
    private int color;
    private int icon;
    private String name;

    public RechargeModel() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
