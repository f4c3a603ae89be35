/*
 * Supplies the water bill screen's layout, view ids, texts and operator source to
 * BillRechargeActivity.
 */
package com.wellarel.Activity;

import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;

import io.reactivex.Observable;

/** Screen for paying a water bill from the wallet, with the consumer number. */
public class WaterActivity extends BillRechargeActivity {
    public WaterActivity() {
        // 8 is forwarded as the mFrom extra to the operator picker; the last argument is shown
        // when the consumer number is empty.
        super(R.layout.activity_water, "Water Bill", 8,
                R.id.edt_waterActivity_select_operator, R.id.edt_waterActivity_consumer_number,
                R.id.edt_waterActivity_amount, R.id.btn_waterActivity_waterRecharge,
                "Please enter the consumer number");
    }

    @Override
    protected Observable<OperatorModel> getOperators(RequestInterface requestInterface) {
        return requestInterface.getWaterOperator();
    }
}
