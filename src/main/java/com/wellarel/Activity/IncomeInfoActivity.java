package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.ExtraWalletBounsFragment;
import com.wellarel.Fragment.ReferalCommisionFragment;
import com.wellarel.Fragment.SummaryFragment;

/**
 * Tabs of the income report: referral commission, extra wallet bonus and the summary per category.
 */
public class IncomeInfoActivity extends TabHostActivity {
    public IncomeInfoActivity() {
        super("Income Report");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new ReferalCommisionFragment(), "Referral Commission");
        adapter.addFragment(new ExtraWalletBounsFragment(), "Extra Wallet Bonus");
        adapter.addFragment(new SummaryFragment(), "Summary");
    }
}
