/*
 * Sets up NumberRechargeActivity for landline bills: its layout and view ids, the title, picker
 * type 6 and the empty landline-number message, with the operator list coming from
 * getTelephoneOperator.
 */
package com.wellarel.RechargeActivity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Recharge of a landline bill from the main wallet. */
public class TelephoneRechargeActivity extends NumberRechargeActivity {
    /**
     * The platform creates activities through this public no-argument constructor, so every
     * setting reaches the base class here.
     */
    public TelephoneRechargeActivity() {
        super(R.layout.activity_telephone_recharge, "Landline Bill", 6,
                R.id.edt_telephoneRechargeActivity_selectOperator, R.id.edt_telephoneRechargeActivity_landlineNumber,
                R.id.edt_telephoneRechargeActivity_amount, R.id.btn_telephoneRechargeActivity_telephoneRecharge,
                "Please Enter the landline number?");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        return requestInterface.getTelephoneOperator();
    }
}
