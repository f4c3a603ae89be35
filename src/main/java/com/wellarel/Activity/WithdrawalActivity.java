package com.wellarel.Activity;

import android.support.design.widget.TabLayout;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.AddAccountFragment;
import com.wellarel.Fragment.AddBeneficiaryFragment;
import com.wellarel.Fragment.BeneficiaryReportFragment;
import com.wellarel.Fragment.CustomerReportFragment;
import com.wellarel.Fragment.WithdrawalFragment;
import com.wellarel.Fragment.WithdrawalInstantFragment;
import com.wellarel.Fragment.WithdrawalReportFragment;

/**
 * Tabs of the withdrawal screen: withdrawal, instant withdrawal to a beneficiary, the report, and
 * the customers and beneficiaries that instant withdrawal needs.
 */
public class WithdrawalActivity extends TabHostActivity {
    public WithdrawalActivity() {
        super("Withdrawal");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new WithdrawalFragment(), "Withdrawal");
        adapter.addFragment(new WithdrawalInstantFragment(), "Instant Withdrawal");
        adapter.addFragment(new WithdrawalReportFragment(), "Withdrawal Report");
        adapter.addFragment(new AddAccountFragment(), "Add Customer");
        adapter.addFragment(new CustomerReportFragment(), "Customer Report");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add Beneficiary");
        adapter.addFragment(new BeneficiaryReportFragment(), "Beneficiary Report");
    }

    @Override
    public void initialization() {
        super.initialization();
        // Seven tabs do not fit the width, so the strip scrolls.
        _tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
