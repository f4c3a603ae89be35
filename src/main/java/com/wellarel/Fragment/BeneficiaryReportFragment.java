/*
 * Lists the user's beneficiaries in a RecyclerView, loading them from the server when the view is
 * created and again on each pull-to-refresh. Each reply replaces the contents of one list that the
 * adapter also holds, then notifies the adapter so the rows redraw. Requests carry the track_id
 * and uid stored in QuickStartPreferences and are tracked in a CompositeDisposable that is cleared
 * with the view.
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

import com.wellarel.Adapter.BeneficiaryReportAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.BeneficiaryDataModel;
import com.wellarel.Model.BeneficiaryModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BeneficiaryReportFragment extends Fragment {
    RecyclerView _recyclerView;
    /**
     * Created with the fragment instance rather than the view and passed to the adapter by
     * reference. Handlers must change this same list rather than assign a new one, or the adapter
     * would keep showing the old rows.
     */
    ArrayList<BeneficiaryDataModel> beneficiaryReportArrayList = new ArrayList<>();
    BeneficiaryReportAdapter beneficiaryReportAdapter;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beneficiary_report, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_beneficiaryReportFragment);
        beneficiaryReportAdapter = new BeneficiaryReportAdapter(getActivity(), beneficiaryReportArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(beneficiaryReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_beneficiaryReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                beneficiaryNetCall();
                // The swipe indicator is hidden right after the request starts; the dialog shows
                // progress until the reply arrives.
                sw_refresh.setRefreshing(false);
            }
        });

        beneficiaryNetCall();

    }

    /**
     * Does nothing without a network connection, so a refresh then leaves the current rows in
     * place.
     */
    private void beneficiaryNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // The isShowing guard stops a second call, such as a refresh while a request is
            // pending, from showing the dialog again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.beneficiaryReport(QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        }
    }

    /**
     * On success the rows become exactly the server data. For example, 3 old rows and 5 returned
     * leaves 5 rows.
     */
    private void handleResponse(BeneficiaryModel beneficiaryModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // The list is cleared before the status check. A false status therefore also drops old
        // rows, and both branches notify the adapter.
        beneficiaryReportArrayList.clear();

        if (beneficiaryModel.isStatus()) {
            beneficiaryReportArrayList.addAll(beneficiaryModel.getData());
            beneficiaryReportAdapter.notifyDataSetChanged();
        } else {
            beneficiaryReportAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), beneficiaryModel.getMessage());
        }
    }

    /**
     * The list is left untouched on error, so rows loaded earlier stay visible.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests so a late reply does not reach a destroyed view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
