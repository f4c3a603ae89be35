/*
 * Lists the customer report rows for the user given by the stored "track_id" and "uid"
 * preferences. initialization wires a RecyclerView to an adapter that holds
 * customerReportArrayList itself, then requests the report. handleResponse refills that same list
 * in place and notifies the adapter. A swipe refresh repeats the request, and onDestroyView
 * disposes any request still pending.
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

import com.wellarel.Adapter.CustomerReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CustomerReportDataModel;
import com.wellarel.Model.CustomerReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomerReportFragment extends Fragment {
    SwipeRefreshLayout sw_refresh;
    RecyclerView _recyclerView;
    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    ArrayList<CustomerReportDataModel> customerReportArrayList = new ArrayList<>();
    CustomerReportAdapter customerReportAdapter;

    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    public CustomerReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_report, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_CustomerReportFragment);

        customerReportAdapter = new CustomerReportAdapter(getActivity(), customerReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(customerReportAdapter);

        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is switched off, so the list does not pass nested scroll events to an
        // enclosing scrolling parent.
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_CustomerReportFragment);
        // The swipe indicator is stopped right after the request starts, without waiting for the
        // response, so progress is shown by the dialog instead.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CustomerReportNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        CustomerReportNetCall();
    }

    //customer Report List net call
    private void CustomerReportNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // The isShowing check skips show when a refresh starts while the dialog is already up
            // from an earlier request.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The result is delivered on the main thread because the handlers update the adapter
            // and the dialog. Each handler is chosen by parameter type from the response model.
            mCompositeDisposable.add(requestInterface.CustomerReport(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid")
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );
        }
    }

    /**
     * The list is cleared before the status check, and the adapter is notified in both branches,
     * so a false status shows the emptied list.
     */
    private void handleResponse(CustomerReportModel customerReportModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        customerReportArrayList.clear();
        if (customerReportModel.isStatus()) {
            customerReportArrayList.addAll(customerReportModel.getData());
            customerReportAdapter.notifyDataSetChanged();
        } else {
            customerReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), customerReportModel.getMessage());
        }
    }

    /**
     * Leaves the current rows in place, unlike a false status, which empties them.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }


    @Override
    public void onDestroyView() {
        // Disposes the pending request so handleResponse cannot touch the adapter after the view
        // is destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
