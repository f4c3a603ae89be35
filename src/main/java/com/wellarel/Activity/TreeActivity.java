/*
 * Shows one level of the signed-in user's downline as a list, with the level taken from the
 * "level" intent extra. onCreate sets the title and calls initialization, which wires the
 * RecyclerView to an adapter over the shared treeArrayList and then fires treeReportNetCall; a
 * pull-to-refresh repeats that call. The request runs on an IO thread, and its result or error
 * comes back on the main thread to handleResponse or handleError. Both dismiss the progress
 * dialog, then either refill the list or show a toast. Pending requests sit in one
 * CompositeDisposable that onDestroy clears.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.wellarel.Adapter.TreeAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.TreeDataModel;
import com.wellarel.Model.TreeModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TreeActivity extends AppCompatActivity {
    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;

    TreeAdapter selfReportAdapter;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    String userMemberId;
    public static int loadMoreData;
    String getLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Team");
        // A missing extra yields null, so the title reads "Level null"; for "3" it reads "Level
        // 3", replacing the "My Team" title set just above.
        getLevel=getIntent().getStringExtra("level");

        getSupportActionBar().setTitle("Level "+getLevel);
        initialization();
    }



    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        // treeArrayList is a field initializer, so it already exists here even though it is
        // declared further down; the adapter starts over that same, still empty list.
        selfReportAdapter=new TreeAdapter(this,treeArrayList,userMemberId);

        _recyclerView=(RecyclerView) findViewById(R.id.recyclerView_treeActivity);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(selfReportAdapter);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        sw_refresh=(SwipeRefreshLayout)findViewById(R.id.sw_refresh_treeActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                treeReportNetCall();
                // The swipe spinner is hidden at once; the progress dialog shown by the request
                // marks the wait instead.
                sw_refresh.setRefreshing(false);
            }
        });
        treeReportNetCall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

ArrayList<TreeDataModel> treeArrayList=new ArrayList<>();


    public void treeReportNetCall() {
        // With no network nothing is shown or requested, and the list keeps its current rows.
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The track_id and uid stored in preferences, plus the level, select which downline to
            // fetch; subscribeOn puts the call on an IO thread, while observeOn delivers both
            // callbacks on the main thread, where the views may be touched.
            mCompositeDisposable.add(requestInterface.downlineLevel(QuickStartPreferences.getString(this,"track_id"),
                    QuickStartPreferences.getString(this,"uid"),getLevel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error))
            );

        }
    }

    private void handleResponse(TreeModel model){
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }
        // Cleared before the status check, so a failed response empties the list on screen too.
        treeArrayList.clear();
        if(!model.isStatus()){
            selfReportAdapter.notifyDataSetChanged();
            Constant.toast(TreeActivity.this,model.getMessage());

        }else{



            treeArrayList.addAll(model.getData());
            // On success a fresh adapter over the refilled list replaces the old one, rather than
            // only notifying it.
            selfReportAdapter=new TreeAdapter(TreeActivity.this,treeArrayList,userMemberId);
            _recyclerView.setAdapter(selfReportAdapter);
            selfReportAdapter.notifyDataSetChanged();

        }
    }

    private void handleError(Throwable error){
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }
        Constant.toast(TreeActivity.this, "Server Error");
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests so no callback reaches the views of a destroyed
        // activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
