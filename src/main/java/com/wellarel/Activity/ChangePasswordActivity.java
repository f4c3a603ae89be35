/*
 * Security screen with two pages in TabHostActivity's pager: the password form first, then the
 * passcode form.
 */
package com.wellarel.Activity;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.ChangePasscodeFragment;
import com.wellarel.Fragment.ChangePasswordFragment;

/**
 * Tabs of the security screen: change password and change transaction passcode.
 */
public class ChangePasswordActivity extends TabHostActivity {
    public ChangePasswordActivity() {
        super("Security");
    }

    @Override
    protected void addTabs(ViewPagerAdapter adapter) {
        // These titles become the tab labels, kept in step with the fragments by the adapter.
        adapter.addFragment(new ChangePasswordFragment(), "Change Password");
        adapter.addFragment(new ChangePasscodeFragment(), "Change Passcode");
    }
}
