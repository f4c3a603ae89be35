/*
 * Lists the user's transaction report rows, loaded from the server with the stored "track_id" and
 * "uid" values. The response and row types are GrowthReportModel and GrowthReportDataModel.
 * initialization builds the list, attaches swipe-to-refresh and sends the first request.
 * transactionReportNetCall repeats that request on each refresh. The result is handled on the main
 * thread by handleResponse, which refills transactionReportArrayList in place and notifies the
 * adapter, or by handleError, which only shows a toast. Requests are tracked in
 * mCompositeDisposable, which onDestroyView clears so no callback runs after the view is gone.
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

import com.wellarel.Adapter.TransactionReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.GrowthReportDataModel;
import com.wellarel.Model.GrowthReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TransactionReportFragment extends Fragment {
    RecyclerView _recyclerView;
    TransactionReportAdapter transactionReportAdapter;
    /**
     * The adapter receives this exact instance, so updates must mutate it and then notify the
     * adapter rather than assign a new list.
     */
    ArrayList<GrowthReportDataModel> transactionReportArrayList = new ArrayList<>();
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;

    /**
     * Rebuilt in initialization and cleared in onDestroyView; it holds the subscription of every
     * request started by this fragment.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_report, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_transactionReportFragment);
        transactionReportAdapter = new TransactionReportAdapter(getActivity(), transactionReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(transactionReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off on the list.
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_transactionReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                transactionReportNetCall();
                // The indicator is stopped right after the request is sent, not when it finishes;
                // the modal progress dialog shows the wait.
                sw_refresh.setRefreshing(false);
            }
        });
        // The first load happens as soon as the view is set up, without waiting for a swipe.
        transactionReportNetCall();

    }

    private void transactionReportNetCall() {
        // Without a network the method returns silently, leaving the dialog hidden and the list
        // unchanged.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Each call builds its own Retrofit client with the Gson converter and the RxJava2
            // call adapter, the latter letting transactionReport return an observable result.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The call receives the stored "track_id" and "uid" values plus a third, empty string
            // argument. It is executed on the IO scheduler and observed on the main thread, so the
            // handlers can update views directly.
            mCompositeDisposable.add(requestInterface
                    .transactionReport(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"),"")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(TransactionReportModel -> handleResponse(TransactionReportModel), Throwable -> handleError(Throwable))

            );

        }
    }

    /**
     * The list is cleared whatever the status is, and the adapter is notified in both branches, so
     * a false status shows the emptied list.
     */
    private void handleResponse(GrowthReportModel growthReportModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        transactionReportArrayList.clear();
        if (growthReportModel.isStatus()) {
            transactionReportArrayList.addAll(growthReportModel.getData());
            transactionReportAdapter.notifyDataSetChanged();
        } else {
            transactionReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), growthReportModel.getMessage());
        }
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        // The error details are dropped and the user sees a fixed message; previously loaded rows
        // stay on screen.
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing here disposes any request still in flight, so its handler never runs against a
        // view that has been destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
