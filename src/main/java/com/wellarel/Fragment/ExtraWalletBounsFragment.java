/*
 * Shows a scrollable list of report rows fetched with the fund transfer report call, using the
 * report type "Extra wallet bonus". initialization sets up the list and pull-to-refresh, then
 * fires the first request. extraBonusReporNetCall runs the request on an IO thread and hands the
 * result, on the main thread, to handleResponse or handleError. Both handlers dismiss the shared
 * progress dialog, then either refill the list or show a toast. Every pending request is held in
 * one CompositeDisposable, which is cleared when the view is destroyed.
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

public class ExtraWalletBounsFragment extends Fragment {

    RecyclerView _recyclerView;
    HistoryReportAdapter historyReportAdapter;
    /**
     * Backing list given to the adapter when it is built. handleResponse empties and refills it in
     * place, and the shown code never reassigns it.
     */
    ArrayList<FundTransferReportDataModel> extraWalletBounsReportArrayList = new ArrayList<>();
    SwipeRefreshLayout sw_refresh;
    /**
     * Collects each in-flight request subscription so onDestroyView can drop them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra_wallet_bouns, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        // A new container is made for each created view.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_extraWalletBounsFragment);
        historyReportAdapter = new HistoryReportAdapter(getActivity(), extraWalletBounsReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(historyReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_extraWalletBounsFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                extraBonusReporNetCall();
                // The swipe spinner stops at once instead of waiting for the response. The
                // non-cancelable progress dialog shown by the call serves as the loading
                // indicator.
                sw_refresh.setRefreshing(false);
            }
        });

        extraBonusReporNetCall();
    }

    public void extraBonusReporNetCall() {
        // With no network, no request is sent and no dialog is shown, so the list keeps its
        // previous rows.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // The dialog cannot be cancelled, so it stays up until handleResponse or handleError
            // dismisses it.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Credentials are read from stored preferences under track_id and uid. The third
            // argument picks the report type; FundTransferReportFragment makes the same call with
            // "FundTransfer".
            mCompositeDisposable.add(requestInterface.fundTransferReport(QuickStartPreferences.getString(getActivity(),"track_id"),QuickStartPreferences.getString(getActivity(),"uid"),"Extra wallet bonus")
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    private void handleResponse(FundTransferReportModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        // Cleared before the status check, so a false status leaves an empty backing list. The
        // adapter is notified in both branches.
        extraWalletBounsReportArrayList.clear();
        if(model.isStatus()){
            extraWalletBounsReportArrayList.addAll(model.getData());
            historyReportAdapter.notifyDataSetChanged();
        }else{
            historyReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        // The throwable is not inspected. Every failure, including a failure to convert the
        // response body, shows the same generic toast.
        Constant.toast(getActivity(),"Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending requests, so no callback reaches views that are being torn
        // down. The container itself stays usable.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
