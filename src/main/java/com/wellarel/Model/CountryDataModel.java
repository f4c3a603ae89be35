/*
 * Wraps one country name string behind a read-only getter.
 */
package com.wellarel.Model;

public class CountryDataModel {
    private String country;

    public String getCountry() {
        return country;
    }
}
