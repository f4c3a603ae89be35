/*
 * One bank account entry: an int bank id plus account name, number, bank, branch, IFSC and account
 * type as strings, all read-only through getters.
 */
package com.wellarel.Model;

public class BankDetailsDataModel {
    /**
     * An int, so an absent value reads as 0, not null.
     */
    private int bankID;
    private String accountName;
    private String accountNo;
    private String bankName;
    private String branch;
    private String IFSC;
    private String accountType;

    public int getBankID() {
        return bankID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getAccountType() {
        return accountType;
    }
}
