/*
 * Country list reply: status flag, message and a list of single-name country entries, null when
 * never set.
 */
package com.wellarel.Model;

import java.util.List;

public class CountryModel {
    private boolean status;
    private String message;
    private List<CountryDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CountryDataModel> getData() {
        return data;
    }
}
