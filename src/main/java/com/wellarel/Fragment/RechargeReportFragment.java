/*
 * Lists the user's recharge history in a vertical RecyclerView, loaded from the rechargeReport
 * endpoint when the view is created and again on each swipe-to-refresh. getRechangeHistoryCall
 * sends track_id and uid from QuickStartPreferences. handleResponseOperater replaces the contents
 * of the shared list and notifies the adapter, while handleError only dismisses the dialog and
 * shows a toast. The list and adapter share one ArrayList, so the handlers change it in place
 * rather than assigning a new one.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellarel.Adapter.RechargeDetailsAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.RechargeReportDataModel;
import com.wellarel.Model.RechargeReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeReportFragment extends Fragment {

    /**
     * This field outlives the view. A recreated view gets a new adapter over the same list, which
     * shows the last loaded rows until the new response clears them.
     */
    ArrayList<RechargeReportDataModel> rechargeReportArrayList = new ArrayList<>();
    RechargeDetailsAdapter rechargeDetailsAdapter;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    RecyclerView recyclerView;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_report, container, false);

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_rechargeDetails_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rechargeDetailsAdapter = new RechargeDetailsAdapter(getActivity(), rechargeReportArrayList);
        recyclerView.setAdapter(rechargeDetailsAdapter);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_rechargeDetails);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRechangeHistoryCall();

                // The refresh spinner stops as soon as the request is started; the dialog shows
                // the pending load instead.
                sw_refresh.setRefreshing(false);

            }
        });

        getRechangeHistoryCall();

        return view;
    }

    private void getRechangeHistoryCall() {
        // Without a network nothing happens: no dialog, no request, and the current rows stay on
        // screen.
        if (Constant.isNetworkAvailable(getActivity())) {

            // Because of the isShowing guard, a refresh during a pending load does not show the
            // dialog again, but a second request is still sent.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Every request is added to mCompositeDisposable, which is cleared in onDestroyView,
            // so no response is handled after the view is gone.
            mCompositeDisposable.add(requestInterface.rechargeReport(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"))

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));
        }
    }

    /**
     * Runs on the main thread. On a true status the rows from getData are copied into the list. On
     * a false status the list stays empty and the server's message is toasted.
     */
    private void handleResponseOperater(RechargeReportModel reportModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cleared before the status check, so a failed status empties the list; the adapter is
        // notified in both branches, so the screen shows the emptied list.
        rechargeReportArrayList.clear();
        if (reportModel.isStatus()) {

            List<RechargeReportDataModel> receiverList = reportModel.getData();
            // addAll throws on a null list from getData; an empty list simply leaves the screen
            // blank.
            rechargeReportArrayList.addAll(receiverList);
            rechargeDetailsAdapter.notifyDataSetChanged();

        } else {
            rechargeDetailsAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), reportModel.getMessage());
        }
    }

    /**
     * Failures of the request or of parsing come here. The rows already on screen are kept, unlike
     * a false status, which empties them.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing keeps the container reusable, but onCreateView still makes a new one for the
        // next view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
