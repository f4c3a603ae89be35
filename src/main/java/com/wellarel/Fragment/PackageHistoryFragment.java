/*
 * Shows the fund transfer history report in a RecyclerView, loaded when the view is created and
 * again on swipe-to-refresh. The request sends "track_id", "uid" and the fixed report type
 * "FundTransfer". It runs on the io scheduler and returns on the main thread to handleResponse or
 * handleError. The fragment owns the row list and hands it to the adapter once. Each successful
 * reply, or reply with a false status, rewrites that list in place before the adapter is notified.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellarel.Adapter.HistoryReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.FundTransferReportDataModel;
import com.wellarel.Model.FundTransferReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PackageHistoryFragment extends Fragment {

    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    HistoryReportAdapter historyReportAdapter;
    /**
     * Passed to the adapter in initialization. Every reply changes this same object in place
     * rather than replacing it.
     */
    ArrayList<FundTransferReportDataModel> historyReportArrayList = new ArrayList<>();

    private CompositeDisposable mCompositeDisposable;

    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_history, container, false);
        initialization(view);
        return view;
    }

    /**
     * Builds the container and dialog before the first load, because the load uses both.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView_packageHistoryFragment);
        historyReportAdapter = new HistoryReportAdapter(getActivity(),historyReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(historyReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout)view.findViewById(R.id.sw_refresh_packageHistoryFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                packageHistoryReportNetCall();
                // The swipe spinner is hidden at once, and the progress dialog covers the wait.
                sw_refresh.setRefreshing(false);
            }
        });

        packageHistoryReportNetCall();
    }

    /**
     * Public, so code holding this fragment can trigger a reload. It does nothing while the device
     * is offline.
     */
    public void packageHistoryReportNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The third argument is always the literal "FundTransfer". Only the two stored
            // preference values can change between calls.
            mCompositeDisposable.add(requestInterface
                    .fundTransferReport(QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"),
                            "FundTransfer")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the history reply and updates the shared list.
     */
    private void handleResponse(FundTransferReportModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        // The list is cleared before the status is checked. A false status therefore replaces any
        // earlier rows with an empty list instead of keeping them.
        historyReportArrayList.clear();

        if(model.isStatus()) {
            historyReportArrayList.addAll(model.getData());
            // Both branches notify the adapter, so a false status shows the emptied list.
            historyReportAdapter.notifyDataSetChanged();
        }else{
            historyReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    /**
     * Unlike a false status, a failed request leaves the list as it was, because nothing clears it
     * here.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(),"Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes pending report requests, so a late reply never touches the destroyed
        // RecyclerView.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
