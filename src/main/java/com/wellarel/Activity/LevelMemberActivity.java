/*
 * Fetches the current user's downline level list from the server and shows it in a RecyclerView.
 * The adapter is built on levelArrayList, and handleResponse clears and refills that same list
 * before notifying the adapter. A request runs on launch and on each swipe-to-refresh, on the io
 * scheduler, with results handled on the main thread. The subscription lives in a
 * CompositeDisposable that is cleared in onDestroy, so a late response does not reach a destroyed
 * activity.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.wellarel.Adapter.LevelMemberAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.LevelDataModel;
import com.wellarel.Model.LevelModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LevelMemberActivity extends AppCompatActivity {

    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The adapter holds this same list instance, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    ArrayList<LevelDataModel> levelArrayList = new ArrayList<>();
    LevelMemberAdapter levelMemberAdapter;
    CustomProgressDialog progressDialog;
    int position;
    String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_member);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Level Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);


        _recyclerView = (RecyclerView) findViewById(R.id.recyclerView_levelMemberActivity);
        levelMemberAdapter = new LevelMemberAdapter(this, levelArrayList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setAdapter(levelMemberAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_levelMemberActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                levelReportNetCall();
                // The swipe spinner stops at once, and the progress dialog shows loading instead.
                sw_refresh.setRefreshing(false);
            }
        });

        levelReportNetCall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void levelReportNetCall() {
        // Without a network nothing is requested or shown, and the current list stays as it is.
        if (Constant.isNetworkAvailable(this)) {

            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface _requestInterface = new Retrofit.Builder().baseUrl("https://payments-app.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Requests run on the io scheduler and both handlers run on the main thread. The
            // disposable is kept so onDestroy can cancel it.
            mCompositeDisposable.add(_requestInterface.downlineLevelTotal(QuickStartPreferences.getString(this, "track_id"), QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(this::handleResponse, this::handleError));

        }
    }

    private void handleResponse(LevelModel levelModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared before the status check, so a false status leaves an empty list along with the
        // server message.
        levelArrayList.clear();
        if (levelModel.isStatus()) {
            levelArrayList.addAll(levelModel.getData());
            levelMemberAdapter.notifyDataSetChanged();
        } else {
            levelMemberAdapter.notifyDataSetChanged();
            Constant.toast(this, levelModel.getMessage());
        }

    }

    /**
     * On an error, the list keeps its previous contents.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(this, "Server Error");
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
