/*
 * Shows a top-up report screen: three totals with a rupee sign and a list of report rows, loaded
 * from the topupReport endpoint. initialization wires the views and list, then starts the first
 * load, and pull-to-refresh repeats that load. Each load runs the request on an IO thread and
 * passes the decoded model to handleResponse or handleError on the main thread; both close the
 * shared progress dialog. The adapter is given the same ArrayList that handleResponse refills, so
 * rows change by mutating that list in place and then notifying. Pending requests are disposed in
 * onDestroyView.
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
import android.widget.TextView;

import com.wellarel.Adapter.UpgradeReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.UpgradeReportDataModel;
import com.wellarel.Model.UpgradeReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpgradeReportFragment extends Fragment {
    TextView _tvTotalDeposite, _tvTodayProfit, _tvTotalProfit;
    RecyclerView _recyclerView;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The adapter is built with this exact instance, so handleResponse clears and refills it in
     * place instead of assigning a new list, then notifies the adapter.
     */
    ArrayList<UpgradeReportDataModel> upgradeReportArrayList = new ArrayList<>();
    UpgradeReportAdapter upgradeReportAdapter;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_report, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _tvTotalDeposite = (TextView) view.findViewById(R.id.tv_upgradeReportFragment_depositeTotal);
        _tvTodayProfit = (TextView) view.findViewById(R.id.tv_upgradeReportFragment_profitToday);
        _tvTotalProfit = (TextView) view.findViewById(R.id.tv_upgradeReportFragment_totalProfit);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_upgradeReportFragmentt);

        upgradeReportAdapter = new UpgradeReportAdapter(getActivity(), upgradeReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(upgradeReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_upgradeReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                upgradeReporNetCall();
                // The swipe indicator stops at once, not when the request ends; the modal progress
                // dialog from upgradeReporNetCall covers the wait.
                sw_refresh.setRefreshing(false);
            }
        });

        // The first load starts as soon as the view is built, before onCreateView returns it.
        upgradeReporNetCall();

    }

    /**
     * With no network, this method shows no dialog, sends no request and gives no message.
     * Otherwise it shows a non-cancelable dialog, builds a Retrofit client with an RxJava2 call
     * adapter and a Gson converter, and sends the stored track_id and uid. subscribeOn runs the
     * request on the IO pool, and observeOn delivers the result on the main thread, where views
     * may be touched. The Disposable is kept so onDestroyView can cancel it.
     */
    private void upgradeReporNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.topupReport(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error)));
        }
    }

    private void handleResponse(UpgradeReportModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        // Totals are shown as returned, with spaces and a rupee sign in front; for example, a
        // total deposit of 500 becomes " ₹ 500".
        _tvTotalDeposite.setText(" ₹ "+model.getTotalDeposit());
        _tvTotalProfit.setText(" ₹ "+model.getTotalProfit());
        _tvTodayProfit.setText(" ₹ "+model.getTodayProfit());

        // The list is cleared before the status check, and the adapter is notified in both
        // branches, so a failed response shows the emptied list.
        upgradeReportArrayList.clear();
        if(model.isStatus()){
            upgradeReportArrayList.addAll(model.getData());
            upgradeReportAdapter.notifyDataSetChanged();
        }else{
            upgradeReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), model.getMessage());
        }

    }


    /**
     * Every network or decoding failure ends here. Only a fixed message is shown, not the
     * throwable, and the list and totals keep their previous values.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        Constant.toast(getActivity(), "Server Error");

    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests here keeps the handlers from setting text on views that are
        // being destroyed; clear() also leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
