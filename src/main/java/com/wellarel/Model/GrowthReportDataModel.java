/*
 * One growth report row: category, amount, description and date (cdate), all strings, so amounts
 * need parsing before any arithmetic.
 */
package com.wellarel.Model;

public class GrowthReportDataModel {
    private String category;
    private String amount;
    private String description;
    private String cdate;

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getCdate() {
        return cdate;
    }
}
