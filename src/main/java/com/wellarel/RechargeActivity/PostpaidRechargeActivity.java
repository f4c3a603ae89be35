/*
 * Sets up NumberRechargeActivity for postpaid recharge: its layout and view ids, the title, picker
 * type 3 and the empty-number message, with the operator list coming from getPostpaidOperator.
 */
package com.wellarel.RechargeActivity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Recharge of a postpaid mobile number from the main wallet. */
public class PostpaidRechargeActivity extends NumberRechargeActivity {
    /**
     * The platform creates activities through this public no-argument constructor, so every
     * setting reaches the base class here.
     */
    public PostpaidRechargeActivity() {
        super(R.layout.activity_postpaid_recharge, "Postpaid Recharge", 3,
                R.id.edt_postpaidRechargeActivity_selectOperator, R.id.edt_postpaidRechargeActivity_mobileNumber,
                R.id.edt_postpaidRechargeActivity_amount, R.id.btn_postpaidRechargeActivity_postpaidRecharge,
                "Please Enter the mobile number?");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        return requestInterface.getPostpaidOperator();
    }
}
