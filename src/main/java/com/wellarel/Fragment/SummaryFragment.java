/*
 * Loads the user's summary report from the summary endpoint with track_id and uid, and lists it in
 * a vertical RecyclerView through SummaryReportAdapter. onCreateView passes the inflated view to
 * initialization, which wires the list and the refresh layout and starts SummaryReportNetCall; a
 * swipe repeats that call. handleResponse replaces the contents of the shared list on the main
 * thread, handleError only dismisses the dialog and shows a toast, and onDestroyView clears the
 * pending requests.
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

import com.wellarel.Adapter.SummaryReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.SummaryDataModel;
import com.wellarel.Model.SummaryModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SummaryFragment extends Fragment {
    /**
     * This list is shared with the adapter and kept across view recreation, so a new view first
     * shows the previous rows until a response replaces them.
     */
    ArrayList<SummaryDataModel> summaryReportArrayList = new ArrayList<>();
    SummaryReportAdapter summaryReportAdapter;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        initialization(view);
        return view;
    }

    /**
     * The view must come from fragment_summary, since every lookup here uses an id from that
     * layout.
     */
    public void initialization(View view) {

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_summaryFragment);

        summaryReportAdapter = new SummaryReportAdapter(getActivity(), summaryReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(summaryReportAdapter);

        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Turns off nested scrolling, so the list does not take part in it with a scrolling
        // parent.
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_summaryFragment);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SummaryReportNetCall();
                // The spinner is stopped at once; the progress dialog marks the pending load.
                sw_refresh.setRefreshing(false);
            }
        });

        SummaryReportNetCall();
    }

    /**
     * Does nothing offline. Otherwise it shows a non-cancelable dialog, builds a new Retrofit
     * client and subscribes. A second call before the first returns sends another request, and the
     * first reply dismisses the dialog.
     */
    private void SummaryReportNetCall() {

        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.summary(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"))

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        }
    }

    /**
     * On a true status the rows from getData are copied into the list. On a false status the list
     * is left empty and the server's message is toasted.
     */
    private void handleResponse(SummaryModel summaryModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cleared before the status check, so a failed status leaves the list empty, and the
        // adapter is told in both branches.
        summaryReportArrayList.clear();

        if (summaryModel.isStatus()) {

            List<SummaryDataModel> list = summaryModel.getData();
            // addAll throws if getData returns null; an empty list leaves the screen blank.
            summaryReportArrayList.addAll(list);
            summaryReportAdapter.notifyDataSetChanged();

        } else {
            summaryReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), summaryModel.getMessage());
        }
    }

    /**
     * The rows already shown stay, and a fixed message is toasted in place of the error detail.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes any pending summary request so that neither handler runs against the destroyed
        // view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
