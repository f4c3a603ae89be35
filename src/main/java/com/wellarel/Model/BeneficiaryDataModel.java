/*
 * One beneficiary record: id, name, mobile, bank account and IFSC, all kept as strings, so numbers
 * such as the account keep leading zeros.
 */
package com.wellarel.Model;

public class BeneficiaryDataModel {
    private String id;
    private String name;
    private String mobile;
    private String bankAcc;
    private String ifsc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBankAcc() {
        return bankAcc;
    }

    public String getIfsc() {
        return ifsc;
    }
}
