/*
 * Shows a two-column grid of 11 fixed bill and recharge tiles and, above it, the user's wallet
 * balance fetched from the dashboard endpoint. onCreateView builds the views, fills the tile list
 * through setRechargeData and starts walletBalanceNetCall. A swipe on the refresh layout repeats
 * only the balance call. The request runs on the io scheduler, and handleResponse or handleError
 * runs on the main thread, where each dismisses the progress dialog before touching the views.
 * Requests are held in mCompositeDisposable, which onDestroyView clears.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Adapter.RechargeAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.Model.RechargeModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeFragment extends Fragment {

    RechargeAdapter rechargeAdapter;
    RecyclerView _rvRecharge;
    /**
     * The adapter keeps this same list object, so setRechargeData changes it in place and only
     * notifies. Assigning a new list to the field would leave the adapter showing the old one.
     */
    ArrayList<RechargeModel> rechargeArrayList = new ArrayList<>();
    /**
     * A new container is made in each onCreateView, so it holds only the subscriptions started for
     * the current view.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    TextView _tvWalletBalance;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);

        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();
        _rvRecharge = (RecyclerView) view.findViewById(R.id.rv_rechargeActivity);
        // A span count of 2 lays the 11 tiles out in six rows: five full rows and a last row with
        // one tile.
        _rvRecharge.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // This must be created before setRechargeData runs, because that method calls
        // notifyDataSetChanged on this adapter and the field would still be null on the first view
        // creation.
        rechargeAdapter = new RechargeAdapter(getActivity(), rechargeArrayList);
        _rvRecharge.setAdapter(rechargeAdapter);
        _tvWalletBalance = (TextView) view.findViewById(R.id.tv_rechargeFragment_mainWallet);

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_recharge);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the balance is reloaded on a pull; the tiles are fixed and are not rebuilt
                // here.
                walletBalanceNetCall();
                // The spinner is hidden as soon as the request is started, not when it answers, so
                // the progress dialog is the only sign of a pending load.
                sw_refresh.setRefreshing(false);
            }
        });

        // Called on every onCreateView while rechargeArrayList is a field; setRechargeData empties
        // the list first, so a view recreated on the same instance still shows the 11 tiles once.
        setRechargeData();
        walletBalanceNetCall();
        return view;
    }

    /**
     * Each index from 0 to 10 has its own case, so every tile gets its own icon, label and color.
     * Clearing first keeps repeated calls from doubling the list.
     */
    public void setRechargeData() {
        // These are declared outside the loop and carry over between iterations; only the case
        // chosen for i sets them.
        int color = 0;
        int icon = 0;
        String name = null;
        rechargeArrayList.clear();
        for (int i = 0; i < 11; i++) {

            RechargeModel rechargeModel = new RechargeModel();
            switch (i) {

                case 0:
                    icon = R.drawable.smartphone;
                    name = "Mobile Recharge";
                    color = R.color.color1;
                    break;

                case 1:
                    icon = R.drawable.light_bulb;
                    name = "Electricity Bill";
                    color = R.color.color2;
                    break;

                case 2:
                    icon = R.drawable.postpaid;
                    name = "Postpaid Recharge";
                    color = R.color.color3;
                    break;

                case 3:
                    icon = R.drawable.satellite_dish;
                    name = "DTH Recharge";
                    color = R.color.color4;
                    break;

                case 4:
                    icon = R.drawable.pendrive;
                    name = "DataCard Recharge";
                    color = R.color.color5;
                    break;

                case 5:
                    icon = R.drawable.gas_station;
                    name = "Gas Bill";
                    // Cases 5 to 10 reuse color2 from case 1, so only the first five tiles have
                    // distinct colors.
                    color = R.color.color2;
                    break;

                case 6:
                    icon = R.drawable.telephone;
                    name = "Landline Bill";
                    color = R.color.color2;
                    break;

                case 7:
                    icon = R.drawable.wifi;
                    name = "Broadband";
                    color = R.color.color2;
                    break;

                case 8:
                    icon = R.drawable.cable;
                    name = "CableTV";
                    color = R.color.color2;
                    break;

                case 9:
                    icon = R.drawable.water;
                    name = "Water";
                    color = R.color.color2;
                    break;
                case 10:
                    icon = R.drawable.metro;
                    name = "Metro";
                    color = R.color.color2;
                    break;

            }

            rechargeModel.setColor(color);
            rechargeModel.setIcon(icon);
            rechargeModel.setName(name);

            rechargeArrayList.add(rechargeModel);
            // The adapter is notified after each add, so it is told eleven times per call. After
            // the last notification the list holds all 11 tiles in index order.
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads track_id and uid from QuickStartPreferences and sends them to getDashboard. When
     * Constant.isNetworkAvailable returns false the method does nothing: no dialog, no toast, and
     * the balance text keeps its last value.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // There is no isShowing check, so a refresh during a pending load calls show again and
            // starts a second request. The first response to arrive dismisses the dialog.
            progressDialog.show();
            progressDialog.setCancelable(false);

            // A new Retrofit instance and RequestInterface proxy are built on every call; nothing
            // is cached between refreshes.
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getDashboard(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"))

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }

    }

    /**
     * On a true status the balance from getData is written into the wallet TextView. On a false
     * status the server's message is toasted and the old balance stays on screen.
     */
    private void handleResponse(DashboardModel dashboardModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dashboardModel.isStatus()) {

            DashboardDataModel data = dashboardModel.getData();
            _tvWalletBalance.setText(data.getCurrentBalance());
        } else {
            Constant.toast(getActivity(), dashboardModel.getMessage());
        }

    }

    /**
     * Failures of the request or of response parsing land here. The dialog is dismissed and a
     * fixed network message is shown in place of the error detail.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes the pending requests but keeps the container usable; onCreateView
        // replaces it anyway for the next view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
