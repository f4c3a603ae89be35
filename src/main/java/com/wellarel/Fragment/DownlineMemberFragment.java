/*
 * Lists downline member rows for the user given by the stored "track_id" and "uid" preferences,
 * with all setup done in onCreateView. The RecyclerView's adapter holds poolReportArrayList
 * itself, so the response handler refills that list in place and notifies the adapter. A swipe
 * refresh repeats the request, and onDestroyView disposes any request still pending.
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

import com.wellarel.Adapter.DownlineMemberAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.DownlineMemberReportDataModel;
import com.wellarel.Model.DownlineMemberReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownlineMemberFragment extends Fragment {
    SwipeRefreshLayout sw_refresh;
    RecyclerView _recyclerView;
    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned.
     */
    ArrayList<DownlineMemberReportDataModel> poolReportArrayList = new ArrayList<>();
    DownlineMemberAdapter downlineMemberAdapter;

    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    public DownlineMemberFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downline_member, container, false);

        // Both are created before the first request, because poolReportNetCall shows the dialog
        // and adds its subscription to the container.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_PoolReportFragment);

        downlineMemberAdapter = new DownlineMemberAdapter(getActivity(), poolReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(downlineMemberAdapter);

        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_PoolReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared at once and the dialog shows progress; the
                // refresh does not wait for the response.
                poolReportNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        poolReportNetCall();
        return view;
    }

    private void poolReportNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // Shown with no isShowing check, unlike the customer report screen, so a refresh
            // during a pending request calls show again.
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where the handlers update the adapter.
            mCompositeDisposable.add(requestInterface.downlinemember(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid")
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );
        }
    }

    private void handleResponse(DownlineMemberReportModel downlineMemberReportModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // The list is cleared only on success, so a false status keeps the previous rows and shows
        // just the server message.
        if (downlineMemberReportModel.isStatus()) {
            poolReportArrayList.clear();
            poolReportArrayList.addAll(downlineMemberReportModel.getData());
            downlineMemberAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(getActivity(), downlineMemberReportModel.getMessage());
        }
    }

    /**
     * Any request failure leaves the current rows unchanged and shows one generic toast.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending request so no handler updates the adapter after the view is gone.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
