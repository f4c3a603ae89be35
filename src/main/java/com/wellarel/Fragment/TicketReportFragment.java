/*
 * Shows a list of ticket report entries fetched from the server for the user identified by the
 * stored "track_id" and "uid" values. onCreateView inflates the layout and calls initialization.
 * initialization connects the RecyclerView to an adapter backed by ticketReportArrayList and sends
 * the first request. A swipe-to-refresh gesture sends the same request again. Results reach
 * handleResponse or handleError on the main thread, and onDestroyView clears the
 * CompositeDisposable that holds every pending request.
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

import com.wellarel.Adapter.TicketReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.TicketReportDataModel;
import com.wellarel.Model.TicketReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketReportFragment extends Fragment {
    RecyclerView _recyclerView;
    TicketReportAdapter ticketReportAdapter;
    /**
     * Handed to the adapter when it is created, so it is cleared and refilled in place rather than
     * replaced with a new list.
     */
    ArrayList<TicketReportDataModel> ticketReportArrayList = new ArrayList<>();
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;

    /**
     * Created anew in initialization each time the view is built; every request subscription is
     * added here so they can be disposed together.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_report, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_ticketReportFragment);
        ticketReportAdapter = new TicketReportAdapter(getActivity(), ticketReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(ticketReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_ticketReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ticketReporNetCall();
                // The swipe indicator is hidden as soon as the request starts, and the progress
                // dialog covers the wait instead.
                sw_refresh.setRefreshing(false);
            }
        });
        ticketReporNetCall();
    }

    private void ticketReporNetCall() {
        // When the network check fails nothing happens: no dialog, no request, and the list keeps
        // its current rows.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new client is built on every call, with Gson for the response body and the RxJava2
            // adapter so ticketReport returns a stream that can be subscribed to.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // which both handlers need because they touch views and the adapter.
            mCompositeDisposable.add(requestInterface
                    .ticketReport(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(TicketReportModel -> handleResponse(TicketReportModel), Throwable -> handleError(Throwable))

            );

        }

    }

    private void handleResponse(TicketReportModel ticketReportModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        // Clearing before the status check means no row from an earlier response survives a new
        // one.
        ticketReportArrayList.clear();
        if (ticketReportModel.isStatus()) {
            ticketReportArrayList.addAll(ticketReportModel.getData());
            // Both branches notify the adapter, so a false status redraws the cleared list.
            ticketReportAdapter.notifyDataSetChanged();
        } else {
            ticketReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), ticketReportModel.getMessage());
        }
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        // A fixed message is shown instead of the throwable's details, and the list keeps whatever
        // rows it already had.
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposing pending subscriptions before the view is torn down stops a late response from
        // touching views that no longer exist.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
