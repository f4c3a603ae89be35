/*
 * One level row: the level and its total, both kept as strings.
 */
package com.wellarel.Model;

public class LevelDataModel {
    private String level;
    private String total;

    public String getLevel() {
        return level;
    }

    public String getTotal() {
        return total;
    }
}
