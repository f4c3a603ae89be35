/*
 * Shows the referral commission report. fundTransferReport is called with track_id, uid and the
 * fixed type "Direct", and the returned rows fill a vertical RecyclerView through
 * HistoryReportAdapter. initialization, called from onCreateView, wires the views and starts the
 * first load, and each swipe-to-refresh repeats it. Responses arrive on the main thread, where
 * handleResponse swaps the list contents and handleError only reports the failure. Requests are
 * collected in mCompositeDisposable and dropped in onDestroyView.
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
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReferalCommisionFragment extends Fragment {

    /**
     * The adapter holds this same list object, so rows are updated by clearing and adding to it,
     * never by reassigning the field. Because it is a field, a recreated view briefly shows the
     * previous rows.
     */
    ArrayList<FundTransferReportDataModel> referralCommissionReportArrayList = new ArrayList<>();
    HistoryReportAdapter historyReportAdapter;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referal_commision, container, false);

        initialization(view);
        return view;
    }

    /**
     * This must receive the view inflated from fragment_referal_commision, because each
     * findViewById here uses an id from that layout. A missing view returns null, and the next
     * call on it fails.
     */
    public void initialization(View view) {

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_referalCommissionFragment);

        historyReportAdapter = new HistoryReportAdapter(getActivity(), referralCommissionReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(historyReportAdapter);

        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Turns off nested scrolling, so the list does not take part in it with a scrolling
        // parent.
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_referalCommissionFragment);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                referralCommissionReporNetCall();
                // The spinner stops right after the request starts; the dialog stands for the
                // pending load.
                sw_refresh.setRefreshing(false);
            }
        });

        referralCommissionReporNetCall();
    }

    public void referralCommissionReporNetCall() {
        // Offline, the method returns without a dialog or a message, and the current rows stay.
        if (Constant.isNetworkAvailable(getActivity())) {
            // show is called without an isShowing check, so a second refresh sends another
            // request, and the first reply dismisses the dialog.
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.fundTransferReport(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"),
                    "Direct")

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        }
    }

    /**
     * The progress dialog is dismissed first. On a true status the rows from getData replace the
     * old ones. On a false status the list is left empty and the server's message is toasted.
     */
    private void handleResponse(FundTransferReportModel fundTransferReportModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // The list is emptied even when status is false, and notifyDataSetChanged runs in both
        // branches, so the rows on screen match the list.
        referralCommissionReportArrayList.clear();

        if (fundTransferReportModel.isStatus()) {

            List<FundTransferReportDataModel> list = fundTransferReportModel.getData();
            // addAll throws if getData returns null; an empty list shows no rows.
            referralCommissionReportArrayList.addAll(list);
            historyReportAdapter.notifyDataSetChanged();

        } else {
            historyReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), fundTransferReportModel.getMessage());
        }
    }

    /**
     * The error detail is dropped. The rows already shown stay, and a fixed message is toasted.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing stops any pending report call from reaching handleResponse after the view is
        // gone.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
