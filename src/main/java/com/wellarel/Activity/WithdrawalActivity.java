package com.wellarel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Fragment.AddAccountFragment;
import com.wellarel.Fragment.AddBeneficiaryFragment;
import com.wellarel.Fragment.BeneficiaryReportFragment;
import com.wellarel.Fragment.CustomerReportFragment;
import com.wellarel.Fragment.WithdrawalFragment;
import com.wellarel.Fragment.WithdrawalInstantFragment;
import com.wellarel.Fragment.WithdrawalReportFragment;
import com.wellarel.R;

/**
 * Tabs of the withdrawal screen: withdrawal, instant withdrawal to a beneficiary, the report, and
 * the customers and beneficiaries that instant withdrawal needs.
 */
public class WithdrawalActivity extends AppCompatActivity {
    ViewPager _viewPager;
    TabLayout _tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Withdrawal");
        initialization();
    }

    public void initialization() {
        _viewPager = (ViewPager) findViewById(R.id.viewPager_tabHost);
        _tabLayout = (TabLayout) findViewById(R.id.tabs_tabHost);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WithdrawalFragment(), "Withdrawal");
        adapter.addFragment(new WithdrawalInstantFragment(), "Instant Withdrawal");
        adapter.addFragment(new WithdrawalReportFragment(), "Withdrawal Report");
        adapter.addFragment(new AddAccountFragment(), "Add Customer");
        adapter.addFragment(new CustomerReportFragment(), "Customer Report");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add Beneficiary");
        adapter.addFragment(new BeneficiaryReportFragment(), "Beneficiary Report");
        _viewPager.setAdapter(adapter);
        // Seven tabs do not fit the width, so the strip scrolls.
        _tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
