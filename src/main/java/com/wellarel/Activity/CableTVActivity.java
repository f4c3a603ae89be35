/*
 * Supplies the cable TV screen's layout, view ids, texts and operator source to
 * BillRechargeActivity.
 */
package com.wellarel.Activity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Screen for paying a cable TV bill from the wallet, with the subscriber id. */
public class CableTVActivity extends BillRechargeActivity {
    public CableTVActivity() {
        // 9 is forwarded as the mFrom extra to the operator picker; the last argument is shown
        // when the subscriber id field is empty.
        super(R.layout.activity_cable_tv, "Cable TV Recharge", 9,
                R.id.edt_cableTVActivity_select_operator, R.id.edt_cableTVActivity_subscriber_id,
                R.id.edt_cableTVActivity_amount, R.id.btn_cableTVActivity_cableTVRecharge,
                "Please enter the subscriber id");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        // Called on each operator field tap; BillRechargeActivity subscribes to it.
        return requestInterface.getCableTVOperator();
    }
}
