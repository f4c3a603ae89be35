/*
 * A bank's id and name, both strings, exposed read-only.
 */
package com.wellarel.Model;

public class BankDataModel {
    private String bankId;
    private String bankname;

    public String getBankId() {
        return bankId;
    }

    public String getBankname() {
        return bankname;
    }
}
