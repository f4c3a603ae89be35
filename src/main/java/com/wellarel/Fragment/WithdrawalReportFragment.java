/*
 * Shows the signed-in user's withdrawal rows in a vertical list and reloads them from the server
 * when the view is created and on each swipe-down. onCreateView hands the inflated layout to
 * initialization, which binds the adapter to a shared list and fires the first request. The RxJava
 * result arrives on the main thread in handleResponse or handleError, which refill that same list
 * and notify the adapter. Pending requests sit in a CompositeDisposable that onDestroyView clears.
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

import com.wellarel.Adapter.WithdrawalReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.WithdrawalReportDataModel;
import com.wellarel.Model.WithdrawalReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithdrawalReportFragment extends Fragment {

    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    /**
     * The adapter is built over this exact list instance, so rows change by mutating it in place
     * and then calling notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    ArrayList<WithdrawalReportDataModel> withdrawalReportArrayList = new ArrayList<>();
    WithdrawalReportAdapter withdrawalReportAdapter;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_withdrawal_report, container, false);

        initialization(v);

        return v;
    }

    public void initialization(View v) {

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_withdrawalReportFragment);
        withdrawalReportAdapter = new WithdrawalReportAdapter(getActivity(),withdrawalReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(withdrawalReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) v.findViewById(R.id.sw_refresh_withdrawalReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                extraBonusReporNetCall();

                // The swipe spinner is stopped right after the request starts, not when it
                // finishes; the blocking progress dialog shown by the request is what signals
                // loading.
                sw_refresh.setRefreshing(false);
            }
        });

        extraBonusReporNetCall();
    }

    /**
     * With no network it does nothing: no dialog, no toast, no list change. Otherwise it shows a
     * non-cancelable dialog and builds a Retrofit client with Gson parsing and an RxJava2 adapter.
     * It then sends the stored track_id and uid preferences as the mid and appid query values of
     * withdrawalReport.
     */
    private void extraBonusReporNetCall() {

        if (Constant.isNetworkAvailable(getActivity())) {

            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on the io scheduler and the callbacks run on the main thread. The
            // Disposable goes into the composite so onDestroyView can drop it.
            mCompositeDisposable.add(requestInterface.withdrawalReport
                    (QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        }
    }

    private void handleResponse(WithdrawalReportModel model) {

        if ((progressDialog.isShowing()) && (progressDialog != null)) {
            progressDialog.dismiss();
        }

        // The list is emptied before the status is checked, so a false status also wipes earlier
        // rows. For example, with five rows shown, a reply with status false leaves zero rows plus
        // a toast of the server message.
        withdrawalReportArrayList.clear();

        if (model.isStatus()) {

            withdrawalReportArrayList.addAll(model.getData());
            withdrawalReportAdapter.notifyDataSetChanged();

        } else {

            withdrawalReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    /**
     * Any failure, such as a transport error or a body Gson cannot parse, dismisses the dialog and
     * shows a fixed toast. The list keeps its previous rows.
     */
    private void handleError(Throwable error) {

        if ((progressDialog.isShowing()) && (progressDialog != null)) {
            progressDialog.dismiss();
        }

        Constant.toast(getActivity(),"Server Error");
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes an in-flight request so its callbacks cannot reach the adapter or
        // dialog after the view is gone. initialization creates a fresh composite on the next
        // onCreateView.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
