/*
 * Shows two tabs under the Genealogy title: direct members at position 0 and downline members at
 * position 1.
 */
package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.DownlineMemberFragment;
import com.wellarel.Fragment.MyDirectFragment;

/**
 * Tabs of the team lists: direct members and downline members.
 */
public class GeneologyActivity extends TabHostActivity {
    public GeneologyActivity() {
        super("Genealogy");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        adapter.addFragment(new MyDirectFragment(), "My Direct");
        adapter.addFragment(new DownlineMemberFragment(), "Downline Member");
    }
}
