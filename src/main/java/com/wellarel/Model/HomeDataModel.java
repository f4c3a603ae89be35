/*
 * One key-value string pair, readable through two getters.
 */
package com.wellarel.Model;

public class HomeDataModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
