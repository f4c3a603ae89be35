package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.AddMoneyFragment;
import com.wellarel.Fragment.FundTransferFragment;
import com.wellarel.Fragment.FundTransferReportFragment;

/**
 * Tabs of the fund wallet: transfer to a member, the transfer report and add money.
 */
public class FundTransferActivity extends TabHostActivity {
    public FundTransferActivity() {
        super("Fund Transfer");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new FundTransferFragment(), "Fund Transfer");
        adapter.addFragment(new FundTransferReportFragment(), "Fund Transfer Report");
        adapter.addFragment(new AddMoneyFragment(), "Add Money");
    }
}
