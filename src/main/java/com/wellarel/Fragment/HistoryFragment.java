/*
 * Shows the user's history as a scrollable list, loaded with the history call and displayed by the
 * same adapter type used for the extra wallet bonus report. initialization sets up the list and
 * pull-to-refresh and sends the first request. historyReportNetCall runs on an IO thread and
 * delivers its result on the main thread to handleResponse or handleError. Each handler first
 * dismisses the shared progress dialog, then refills the list or shows a toast. Pending requests
 * live in one CompositeDisposable that is cleared when the view goes away.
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

public class HistoryFragment extends Fragment {

    RecyclerView _recyclerView;
    HistoryReportAdapter historyReportAdapter;
    /**
     * The adapter is built with this list. Responses clear and refill it in place instead of
     * assigning a new list.
     */
    ArrayList<FundTransferReportDataModel> historyReportArrayList = new ArrayList<>();
    SwipeRefreshLayout sw_refresh;
    /**
     * Tracks in-flight request subscriptions so onDestroyView can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_historyFragment);
        historyReportAdapter = new HistoryReportAdapter(getActivity(), historyReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(historyReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_historyFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                historyReportNetCall();
                // The refresh spinner stops straight away. Progress is shown by the non-cancelable
                // dialog that the call opens instead.
                sw_refresh.setRefreshing(false);
            }
        });

        historyReportNetCall();
    }

    public void historyReportNetCall() {
        // Offline, no request is made and no dialog appears, so the list keeps whatever it showed
        // before.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // The dialog cannot be dismissed by the user, so only handleResponse or handleError
            // closes it.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Unlike the report fragments, this call takes only the stored track_id and uid and no
            // report type, yet it returns the same report model.
            mCompositeDisposable.add(requestInterface.history(QuickStartPreferences.getString(getActivity(),"track_id"),QuickStartPreferences.getString(getActivity(),"uid"))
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
        historyReportArrayList.clear();
        if(model.isStatus()){
            historyReportArrayList.addAll(model.getData());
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
        // The error is not examined, so every failure shows the same toast and the existing rows
        // remain.
        Constant.toast(getActivity(),"Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing drops pending history requests so their callbacks never reach a destroyed view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
