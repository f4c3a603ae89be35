package com.wellarel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.UpgradeFragment;
import com.wellarel.Fragment.UpgradeReportFragment;
import com.wellarel.R;

/**
 * Tabs of the upgrade screen: the top-up form and the upgrade report.
 */
public class UpgradePackageActivity extends AppCompatActivity {
    ViewPager _viewPager;
    TabLayout _tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upgrade Package");
        initialization();
    }

    public void initialization() {
        _viewPager = (ViewPager) findViewById(R.id.viewPager_tabHost);
        _tabLayout = (TabLayout) findViewById(R.id.tabs_tabHost);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UpgradeFragment(), "Upgrade");
        adapter.addFragment(new UpgradeReportFragment(), "Upgrade Report");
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
