/*
 * Handles an instant withdrawal to a saved beneficiary. It shows the wallet balance, fills a
 * spinner with the user's beneficiaries, and posts an amount together with the selected
 * beneficiary's id. At start and on pull-to-refresh, two requests run at once, wallet and
 * beneficiaryReport. They share one progress dialog, which the first handler to finish dismisses.
 * beneficiaryReportArrayList and the spinner stay aligned by position, so a selected index maps
 * straight to a list entry whose id goes into beneficiaryId. A withdrawal is sent once the amount
 * is non-empty and the network is available, and its result is shown in an alert rather than a
 * toast.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.BeneficiaryDataModel;
import com.wellarel.Model.BeneficiaryModel;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithdrawalInstantFragment extends Fragment {
    TextView _tvMyWallet;
    EditText _edtAmount;
    Spinner _spinnerBeneficiary;
    Button _btnProcess;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Backs the spinner by position: entry i here produced spinner item i in setCustomerMobile,
     * and the selection listener reads it back by that index.
     */
    ArrayList<BeneficiaryDataModel> beneficiaryReportArrayList = new ArrayList<>();
    /**
     * Set by the spinner's selection listener and reset to null when a reload fails. It stays null
     * until the beneficiary list has loaded and an item has been selected. It is sent as-is with
     * the withdrawal.
     */
    String beneficiaryId;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instant_withdrawal, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _tvMyWallet = (TextView) view.findViewById(R.id.tv_withdrawalFragment_myWallet);
        _edtAmount = (EditText) view.findViewById(R.id.edt_withdrawalFragment_amount);
        _spinnerBeneficiary = (Spinner) view.findViewById(R.id.spinner_withdrawalFragment_beneficiary);
        _btnProcess = (Button) view.findViewById(R.id.btn_withdrawalFragment_process);

        _btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawalNetCall();
            }
        });
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_withdrawalFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both loads start together. beneficiaryNetCall does not reopen the dialog that
                // walletBalanceNetCall has just shown, and the swipe indicator is cleared at once.
                walletBalanceNetCall();
                beneficiaryNetCall();
                sw_refresh.setRefreshing(false);
            }
        });
        walletBalanceNetCall();
        beneficiaryNetCall();

    }

    /**
     * With no network this method does nothing. Otherwise it shows the non-cancelable dialog and
     * requests the wallet with the stored track_id and uid, running on an IO thread and delivering
     * the result on the main thread.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.wallet(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponseWallet(model), error -> handleError(error)));
        }
    }

    /**
     * The wallet endpoint reuses CheckStatusModel, and its data is shown directly as the balance
     * text.
     */
    private void handleResponseWallet(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        if(model.isStatus()){
            _tvMyWallet.setText(model.getData());
        }else {
            Constant.toast(getActivity(), model.getMessage());
        }
    }

    /**
     * All three requests share this handler, so any failure gives the same fixed message and
     * leaves the balance, the spinner and beneficiaryId as they were.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        Constant.toast(getActivity(), "Server Error");

    }

    /**
     * Only the amount is checked, and only for being empty. When the amount is filled but there is
     * no network, the method returns false, and this method shows no message.
     */
    private boolean checkValidation() {
        String amount = _edtAmount.getText().toString();
         if (amount.equals("")) {
            _edtAmount.setError("Please enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        }

        return false;
    }

    private void withdrawalNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The amount is sent as raw text with the id from the last spinner selection.
            mCompositeDisposable.add(requestInterface.withdrawalMt(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"), _edtAmount.getText().toString(), beneficiaryId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error)));
        }
    }

    /**
     * On success the amount is cleared and the balance reloaded, which shows the dialog again. The
     * boolean passed to Constant.Alertdialog is true for success and false for failure.
     */
    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        if (model.isStatus()) {
            _edtAmount.setText("");
            walletBalanceNetCall();
            Constant.Alertdialog(getActivity(), model.getMessage(), true);
        } else {
            Constant.Alertdialog(getActivity(), model.getMessage(), false);
        }

    }


    /**
     * The dialog is opened only if it is not already up, because at start this runs right after
     * walletBalanceNetCall has opened it. Whichever response arrives first dismisses it for both
     * requests.
     */
    private void beneficiaryNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            if(!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.beneficiaryReport(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error)));
        }
    }

    private void handleResponse(BeneficiaryModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        // The backing list is emptied before the status check. On failure the spinner is rebuilt
        // from the empty list and the old beneficiary id is dropped, so it is no longer sent.
        beneficiaryReportArrayList.clear();
        if (model.isStatus()) {
            beneficiaryReportArrayList.addAll(model.getData());
            // The spinner is rebuilt only after the list has been refilled, so positions match
            // entries.
            setCustomerMobile();
        } else {
            beneficiaryId = null;
            setCustomerMobile();
            Constant.toast(getActivity(), model.getMessage());
        }

    }

    /**
     * Rebuilds the spinner from beneficiaryReportArrayList on each call, labelling each entry as
     * the name followed by the bank account in parentheses; for example, name X and account 123
     * give "X(123)". A new adapter and a new listener replace the old ones. With an empty list the
     * spinner has no items and onItemSelected cannot fire, so beneficiaryId keeps whatever value
     * the caller left.
     */
    public void setCustomerMobile() {
        List<String> spinnerArray = new ArrayList<String>();
        for (int i = 0; i < beneficiaryReportArrayList.size(); i++) {
            spinnerArray.add(beneficiaryReportArrayList.get(i).getName() + "(" + beneficiaryReportArrayList.get(i).getBankAcc() + ")");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerBeneficiary.setAdapter(spinnerArrayAdapter);
        _spinnerBeneficiary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i comes from the adapter built from this same list, so it is in range
                // while the list is unchanged. Spinner reports its initial selection at position 0
                // after a non-empty adapter is set, so beneficiaryId gets the first entry's id
                // without a tap.
                beneficiaryId = beneficiaryReportArrayList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // Disposes in-flight requests, so no handler updates the spinner or the text views after
        // the view is gone.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
