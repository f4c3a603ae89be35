/*
 * Two payment numbers, paytmNo and phonepe, held as read-only strings.
 */
package com.wellarel.Model;

public class OtherPaymentModeModel {
    private String paytmNo;
    private String phonepe;

    public String getPaytmNo() {
        return paytmNo;
    }

    public String getPhonepe() {
        return phonepe;
    }
}
