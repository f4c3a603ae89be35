/*
 * Product list reply: besides status, message and the product list, it carries a second boolean,
 * sponser, which reads false when unset.
 */
package com.wellarel.Model;

import java.util.List;

public class ProductModel {
    private boolean status;
    private String message;
    private boolean sponser;
    private List<ProductDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSponser() {
        return sponser;
    }

    public List<ProductDataModel> getData() {
        return data;
    }
}
