/*
 * Shows the home dashboard: profile fields read from QuickStartPreferences, a two-column staggered
 * grid of dashboard items, and the wallet balance. On create, and again on swipe-to-refresh, it
 * sends two requests, dashboard and wallet, each keyed by the stored track_id and uid. Each
 * request passes this::handleResponse, and the overload is picked by the reply type. A HomeModel
 * refills homeArrayList, which the grid adapter renders, and a CheckStatusModel writes the wallet
 * text. Both requests share one progress dialog and one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellarel.Adapter.HomeAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.HomeDataModel;
import com.wellarel.Model.HomeModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends MainActivity {
    RecyclerView _recyclerView;
    TextView _tvName,_tvWallet,_tvEmail,_tvMobile,_tvSponserId,_tvParentId;
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Passed to HomeAdapter at creation. The dashboard handler changes this list in place and then
     * calls notifyDataSetChanged, so the list object itself is never replaced.
     */
    ArrayList<HomeDataModel> homeArrayList = new ArrayList<>();
    HomeAdapter hHomeAdapter;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawer);
        setUp();
        getSupportActionBar().setTitle("Home");
        progressDialog = new CustomProgressDialog(HomeActivity.this,R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();
        _recyclerView = (RecyclerView)findViewById(R.id.recyclerView_homeActivity);
        hHomeAdapter = new HomeAdapter(this, homeArrayList);
        // Gives two vertical columns. GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the layout
        // manager shift items between columns to close gaps left by items of different heights.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        _recyclerView.setLayoutManager(staggeredGridLayoutManager);
        _recyclerView.setAdapter(hHomeAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        _tvName = (TextView)findViewById(R.id.tv_homeActivity_name);
        _tvWallet = (TextView)findViewById(R.id.tv_homeActivity_mainWallet);
        _tvEmail = (TextView)findViewById(R.id.tv_homeActivity_emailid);
        _tvMobile = (TextView)findViewById(R.id.tv_homeActivity_mobile);
        _tvSponserId = (TextView)findViewById(R.id.tv_homeActivity_sponserId);
        _tvParentId = (TextView)findViewById(R.id.tv_homeActivity_parentId);
        _recyclerView.setNestedScrollingEnabled(false);
        // Profile fields are filled once from stored preferences here. A refresh re-fetches only
        // the grid and the wallet, not these fields.
        _tvName.setText(QuickStartPreferences.getString(HomeActivity.this, "user_name"));
        _tvEmail.setText(QuickStartPreferences.getString(HomeActivity.this, "user_email"));
        _tvMobile.setText(QuickStartPreferences.getString(HomeActivity.this, "user_mobile"));
        _tvSponserId.setText(QuickStartPreferences.getString(HomeActivity.this, "sponser_id"));
        _tvParentId.setText(QuickStartPreferences.getString(HomeActivity.this, "parent_id"));

        sw_refresh = (SwipeRefreshLayout)findViewById(R.id.sw_refresh_rechargeActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeLinkNetCall();
                walletBalanceNetCall();
                // The swipe spinner is turned off as soon as the two requests are started, not
                // when they finish. The progress dialog marks the pending work instead.
                sw_refresh.setRefreshing(false);
            }
        });
        // Both requests start together and share one dialog. The first reply to arrive dismisses
        // it, even if the other request is still pending.
        homeLinkNetCall();
        walletBalanceNetCall();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when isNetworkAvailable returns false.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payhub.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The wallet endpoint replies with a CheckStatusModel, so this::handleResponse
            // resolves to the CheckStatusModel overload.
            mCompositeDisposable.add(requestInterface.wallet(
                    QuickStartPreferences.getString(HomeActivity.this, "track_id"),
                    QuickStartPreferences.getString(HomeActivity.this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        if (checkStatusModel.isStatus()){
            // On success, getData holds the balance and is set directly as the wallet text.
            _tvWallet.setText(checkStatusModel.getData());
        }
        else {
            Constant.toast(this, checkStatusModel.getMessage());
        }
    }

    /**
     * Serves both requests. A failure in either one shows the same generic toast.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        Constant.toast(this, "Server Error");
    }

    private void homeLinkNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payhub.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The dashboard endpoint replies with a HomeModel, which selects the list-filling
            // handleResponse overload.
            mCompositeDisposable.add(requestInterface.dashboard(
                    QuickStartPreferences.getString(HomeActivity.this, "track_id"),
                    QuickStartPreferences.getString(HomeActivity.this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(HomeModel dashModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        // The list is cleared before the status check, so a failed reply empties the grid instead
        // of leaving old items. Calling notifyDataSetChanged in both branches keeps the adapter in
        // step with the list.
        homeArrayList.clear();
        if (dashModel.isStatus()){
            homeArrayList.addAll(dashModel.getData());
            hHomeAdapter.notifyDataSetChanged();
        }
        else {
            hHomeAdapter.notifyDataSetChanged();
            Constant.toast(this, dashModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes whichever of the two requests is still pending.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
