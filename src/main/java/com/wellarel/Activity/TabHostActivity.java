/*
 * Builds a tabbed screen from a subclass's title and pages: onCreate sets the shared layout and
 * title, then initialization asks addTabs for pages and attaches them to the pager and tab strip.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.R;

/**
 * A screen that is only a strip of tabs under its title (layout activity_tab_host): the subclass
 * gives the title and adds its pages.
 */
public abstract class TabHostActivity extends AppCompatActivity {
    ViewPager _viewPager;
    TabLayout _tabLayout;
    private final String title;

    protected TabHostActivity(String title) {
        this.title = title;
    }

    /**
     * Called once per initialization on a new adapter; pages become tabs in the order added.
     */
    protected abstract void addTabs(ViewPagerAdapter adapter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        initialization();
    }

    /**
     * Public so a subclass can override it, call super first and then adjust the tab strip.
     */
    public void initialization() {
        _viewPager = (ViewPager) findViewById(R.id.viewPager_tabHost);
        _tabLayout = (TabLayout) findViewById(R.id.tabs_tabHost);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        addTabs(adapter);
        _viewPager.setAdapter(adapter);
        // setupWithViewPager takes tab labels from the adapter's page titles, so it must follow
        // setAdapter.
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
