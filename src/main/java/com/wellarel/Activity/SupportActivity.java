package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.SupportFragment;
import com.wellarel.Fragment.TicketReportFragment;

/**
 * Tabs of the support screen: raise a ticket and the ticket list.
 */
public class SupportActivity extends TabHostActivity {
    public SupportActivity() {
        super("Support");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new SupportFragment(), "Raise Ticket");
        adapter.addFragment(new TicketReportFragment(), "Ticket Report");
    }
}
