/*
 * Sets up NumberRechargeActivity for mobile recharge: its layout and view ids, the title, picker
 * type 1 and the empty-number message, with the operator list coming from getMobileOperator.
 */
package com.wellarel.RechargeActivity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Recharge of a mobile number from the main wallet. */
public class MobileRechargeActivity extends NumberRechargeActivity {
    /**
     * The platform creates activities through this public no-argument constructor, so every
     * setting reaches the base class here.
     */
    public MobileRechargeActivity() {
        super(R.layout.activity_mobile_recharge, "Mobile Recharge", 1,
                R.id.edt_mobileRechargeActivity_selectOperator, R.id.edt_mobileRechargeActivity_mobileNumber,
                R.id.edt_mobileRechargeActivity_amount, R.id.btn_mobileRechargeActivity_mobileRecharge,
                "Please Enter the mobile number?");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        return requestInterface.getMobileOperator();
    }
}
