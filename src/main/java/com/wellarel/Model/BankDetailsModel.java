/*
 * Bank details reply: status flag, message, a list of account entries and one other-payment-mode
 * object, either of which reads null when unset.
 */
package com.wellarel.Model;

import java.util.List;

public class BankDetailsModel {
    private boolean status;
    private String message;
    private List<BankDetailsDataModel> data;
    private OtherPaymentModeModel otherPaymentMode;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BankDetailsDataModel> getData() {
        return data;
    }

    public OtherPaymentModeModel getOtherPaymentMode() {
        return otherPaymentMode;
    }
}
