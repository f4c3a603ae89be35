package com.wellarel.RechargeActivity;

import com.wellarel.Activity.TabHostActivity;
import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.RechargeFragment;
import com.wellarel.Fragment.RechargeReportFragment;

/**
 * Tabs of the recharge screen: the recharge and bill tiles and the recharge report.
 */
public class RechargeActivity extends TabHostActivity {
    public RechargeActivity() {
        super("Recharge");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new RechargeFragment(), "Recharge");
        adapter.addFragment(new RechargeReportFragment(), "Recharge Report");
    }
}
