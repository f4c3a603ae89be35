/*
 * Shows the user's fund and current balance from the dashboard endpoint, and sends a typed amount
 * to a second endpoint that moves it between wallets. Both requests send the "track_id" and "uid"
 * values stored in QuickStartPreferences. Each request runs on the io scheduler and returns on the
 * main thread. Each is held in one CompositeDisposable that is cleared when the view is destroyed.
 * The two handleResponse overloads are chosen by the reply type of each call. A successful
 * transfer starts a fresh balance load, so both text views show the server's values after the
 * move.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainWalletToPackageWalletFragment extends Fragment {

    EditText _edtAmount;
    TextView _tvMyFund, _tvEWallet;
    Button _btnFundTransfer;

    /**
     * Holds the subscription of every pending request. It is created in initialization and cleared
     * in onDestroyView.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Both requests share this one dialog, and each handler dismisses it. A transfer followed by
     * its balance reload therefore shows it twice in a row.
     */
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_wallet_to_package_wallet, container, false);
        initialization(view);
        return view;
    }


    /**
     * Must run after inflation because it looks up views in the inflated layout. It also starts
     * the first balance load, so the two fields fill without any user action.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtAmount = (EditText) view.findViewById(R.id.edt_mainWalletToPackageWallet_amount);
        _tvMyFund = (TextView) view.findViewById(R.id.tv_mainWalletToPackageWallet_myFund);
        _tvEWallet = (TextView) view.findViewById(R.id.tv_mainWalletToPackageWallet_eWallet);
        _btnFundTransfer = (Button) view.findViewById(R.id.btn_mainWalletToPackageWallet_fundTransfer);

        _btnFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fundTransferNetCall();
            }
        });
        walletBalanceNetCall();
    }

    //...................Wallet Balance Network Call...................//
    private void walletBalanceNetCall() {
        // When offline, nothing is sent and the dialog never appears, so the text views keep their
        // previous values.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit instance is built on every call. The RxJava2 adapter lets
            // RequestInterface methods return reactive types, and Gson parses the JSON body into
            // the model classes.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Adding the subscription to the container lets onDestroyView cancel it if the view
            // goes away before the reply arrives.
            mCompositeDisposable.add(requestInterface
                    .getDashboard(QuickStartPreferences.getString(getActivity(), "track_id"),
                            QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the dashboard reply. A false status leaves the old values on screen and shows the
     * server message as a toast.
     */
    private void handleResponse(DashboardModel model) {
       if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        if(model.isStatus()) {
            DashboardDataModel model1 = model.getData();
            _tvMyFund.setText(model1.getMyFund());
            _tvEWallet.setText(model1.getCurrentBalance());
        }else{
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    /**
     * Both requests use this handler. Any network or parsing failure only dismisses the dialog and
     * shows a fixed message, and the amount field is left as typed so the user can retry.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(),"Server Error");
    }

    //.................Check validation.................//
    private boolean checkValidation() {
        // Only emptiness is checked. A value such as "abc" or "0" passes and is sent exactly as
        // typed.
        if (_edtAmount.getText().toString().equals("")) {
            _edtAmount.setError("Please enter the amount");
            _edtAmount.requestFocus();
            return false;
        }

        // When offline this returns false without any message from this method, so the button tap
        // does nothing visible.
        if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        } else {
            return false;
        }
    }

    //...............Fund Transfer Network Call...............//
    private void fundTransferNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The amount is read from the field again here, at the moment the request is made.
            mCompositeDisposable.add(requestInterface
                    .fundtransferToMain(QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"),
                            _edtAmount.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the transfer reply. On success the field is cleared first and then the balances are
     * reloaded. The server message is shown whether the transfer succeeded or not.
     */
    private void handleResponse(CheckStatusModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        if(model.isStatus()) {
            _edtAmount.setText("");
            walletBalanceNetCall();
            Constant.toast(getActivity(),model.getMessage());
        }else{
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending requests here stops their handlers from writing to views that no
        // longer exist.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
