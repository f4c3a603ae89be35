/*
 * Shows the server web page for the stored "track_id" in a WebView titled "My Tree", with
 * JavaScript and built-in zoom enabled. Pulling down reloads the same address.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.R;

public class MyOrderActivity extends AppCompatActivity {

    WebView _webView;
    SwipeRefreshLayout sw_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Tree");

        _webView=(WebView)findViewById(R.id.wv_myOrderActivity_webView);
        final WebSettings webSettings=_webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // The nested WebViewClient below keeps link clicks inside this WebView instead of passing
        // them to another app.
        _webView.setWebViewClient(new WebViewClient());
        final String mid=QuickStartPreferences.getString(this,"track_id");
        _webView.loadUrl("https://app-server.example/admin/genealogy_tree3/"+mid);

        sw_refresh=(SwipeRefreshLayout)findViewById(R.id.sw_refresh_myOrderActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                _webView.loadUrl("https://app-server.example/admin/genealogy_tree3/"+mid);
                // The refresh spinner is cleared as soon as the reload starts, not when the page
                // finishes.
                sw_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * This private class has the same simple name as the platform class, so the WebViewClient
     * created in onCreate refers to this subclass.
     */
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
