package com.wellarel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.ChangePasscodeFragment;
import com.wellarel.Fragment.ChangePasswordFragment;
import com.wellarel.R;

/**
 * Tabs of the security screen: change password and change transaction passcode.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    ViewPager _viewPager;
    TabLayout _tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Security");
        initialization();
    }

    public void initialization() {
        _viewPager = (ViewPager) findViewById(R.id.viewPager_tabHost);
        _tabLayout = (TabLayout) findViewById(R.id.tabs_tabHost);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ChangePasswordFragment(), "Change Password");
        adapter.addFragment(new ChangePasscodeFragment(), "Change Passcode");
        _viewPager.setAdapter(adapter);
        _tabLayout.setupWithViewPager(_viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
