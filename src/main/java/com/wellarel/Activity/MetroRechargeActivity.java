/*
 * Supplies the metro card screen's layout, view ids, texts and operator source to
 * BillRechargeActivity.
 */
package com.wellarel.Activity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Screen for a metro card recharge from the wallet, with the card number. */
public class MetroRechargeActivity extends BillRechargeActivity {
    public MetroRechargeActivity() {
        // 10 is forwarded as the mFrom extra to the operator picker; the last argument is shown
        // when the card number field is left empty.
        super(R.layout.activity_metro_recharge, "Metro Recharge", 10,
                R.id.edt_metroRechargeActivity_select_operator, R.id.edt_metroRechargeActivity_card_number,
                R.id.edt_metroRechargeActivity_amount, R.id.btn_metroRechargeActivity_metroRecharge,
                "Please enter the card number");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        return requestInterface.getMetroOperator();
    }
}
