/*
 * One summary line: a category and its amount, both strings.
 */
package com.wellarel.Model;

public class SummaryDataModel {
    private String category;
    private String amount;

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }
}
