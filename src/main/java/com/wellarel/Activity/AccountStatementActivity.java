/*
 * Shows the account statement as two tabs under one title, History first and Transaction Report
 * second.
 */
package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.HistoryFragment;
import com.wellarel.Fragment.TransactionReportFragment;

/**
 * Tabs of the account statement: history and the transaction report.
 */
public class AccountStatementActivity extends TabHostActivity {
    public AccountStatementActivity() {
        // Passed to TabHostActivity, which sets it as the action bar title in onCreate.
        super("Account Statement");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new HistoryFragment(), "History");
        adapter.addFragment(new TransactionReportFragment(), "Transaction Report");
    }
}
