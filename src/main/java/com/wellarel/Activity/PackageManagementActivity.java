package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.MainWalletToPackageWalletFragment;
import com.wellarel.Fragment.PackageHistoryFragment;

/**
 * Tabs of the package wallet: transfer from the main wallet and the package history.
 */
public class PackageManagementActivity extends TabHostActivity {
    public PackageManagementActivity() {
        super("Package Management");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new MainWalletToPackageWalletFragment(), "Main To Package Wallet");
        adapter.addFragment(new PackageHistoryFragment(), "Package History");
    }
}
