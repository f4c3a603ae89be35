/*
 * Operator reply whose status is a String, not a boolean, and whose list is named response.
 */
package com.wellarel.Model;

import java.util.List;

public class OperatorModel {
    private String status;
    private List<OperatorDataModel> response;

    public String getStatus() {
        return status;
    }

    public List<OperatorDataModel> getResponse() {
        return response;
    }
}
