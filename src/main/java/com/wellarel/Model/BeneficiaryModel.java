/*
 * Beneficiary list reply: status flag, message and the list of beneficiary records; an unset list
 * reads null rather than empty.
 */
package com.wellarel.Model;

import java.util.List;

public class BeneficiaryModel {
    private boolean status;
    private String message;
    private List<BeneficiaryDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BeneficiaryDataModel> getData() {
        return data;
    }
}
