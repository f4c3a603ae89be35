package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.UpgradeFragment;
import com.wellarel.Fragment.UpgradeReportFragment;

/**
 * Tabs of the upgrade screen: the top-up form and the upgrade report.
 */
public class UpgradePackageActivity extends TabHostActivity {
    public UpgradePackageActivity() {
        super("Upgrade Package");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new UpgradeFragment(), "Upgrade");
        adapter.addFragment(new UpgradeReportFragment(), "Upgrade Report");
    }
}
