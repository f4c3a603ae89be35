/*
 * Lets the user submit bank, tax and payment-app details to the server. initialization binds the
 * views, wires the submit button and requests the user's profile. A successful profile response
 * sets up the account-type spinner, whose listener keeps the chosen label in getAccountType.
 * Submitting validates the required fields, then posts the stored track_id and uid with every
 * field and getAccountType. Both requests run on the io scheduler, deliver to the main thread,
 * share handleError and are held in one CompositeDisposable that onDestroy disposes.
 */
package com.wellarel.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.ProfileDataModel;
import com.wellarel.Model.ProfileModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BankReportActivity extends AppCompatActivity {

    /*Initializing the views*/
    EditText _edtBankName, _edtAccountName, _edtBranchName, _edtAccountNo, _edtIfscCode, _edtPanNo,
            _edtPhonePe, _edtBhimUpi, _edtPaytm, _edtGoogleTez;
    Spinner _spinnerAccountType;
    Button _btnUpdate;

    /*Creating an array list to store the data*/
    ArrayList<String> accountTypeArrayList;

    /*Declaring the strings*/
    String getAccountType;

    /*Creating an instance of composite disposable class*/
    private CompositeDisposable mCompositeDisposable;

    /*Creating an instance of custom progress dialog*/
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Details");

        /*calling initialization*/
        initialization();
    }

    /**
     * This method is initializing the views
     */
    public void initialization() {
        // The container must exist before getUserDetailNetCall adds its subscription, so it is
        // created first.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        /*Initializing the views*/
        _edtBankName = findViewById(R.id.edt_bankDetailsActivity_bankName);
        _edtAccountName = findViewById(R.id.edt_bankDetailsActivity_accountName);
        _edtBranchName = findViewById(R.id.edt_bankDetailsActivity_branchName);
        _edtAccountNo = findViewById(R.id.edt_bankDetailsActivity_accountNo);
        _edtIfscCode = findViewById(R.id.edt_bankDetailsActivity_ifsc);
        _edtPanNo = findViewById(R.id.edt_bankDetailsActivity_panNo);
        _edtPhonePe = findViewById(R.id.edt_bankDetailsActivity_phonePe);
        _edtBhimUpi = findViewById(R.id.edt_bankDetailsActivity_bhimUpi);
        _edtPaytm = findViewById(R.id.edt_bankDetailsActivity_paytm);
        _edtGoogleTez = findViewById(R.id.edt_bankDetailsActivity_googleTez);
        _spinnerAccountType = findViewById(R.id.spinner_bankDetailsFragment_accountType);
        _btnUpdate = findViewById(R.id.btn_bankDetailsActivity_submit);

        /*Setting the listener*/
        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button works before the profile arrives, but validation then fails because
                // the account-type spinner has no adapter yet.
                bankDetailUploadNetCall();
            }
        });

        //getting the user details
        getUserDetailNetCall();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /***
     * This method is calling net call to get the profile data
     ***/
    private void getUserDetailNetCall() {
        // Without a network nothing is requested, so the spinner never gets an adapter and every
        // later submit fails validation.
        if (Constant.isNetworkAvailable(BankReportActivity.this)) {
            progressDialog.show();
            // The dialog cannot be cancelled; only handleResponse or handleError closes it.
            progressDialog.setCancelable(false);

            /*API CALL*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://walletsite.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // track_id and uid come from stored preferences. The ProfileModel overload of
            // handleResponse is chosen from the type this call emits.
            mCompositeDisposable.add(requestInterface.getUserDetails(QuickStartPreferences.getString(BankReportActivity.this, "track_id"),
                    QuickStartPreferences.getString(BankReportActivity.this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * This method is handling the response
     */
    private void handleResponse(ProfileModel profileModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // On success the spinner is built. On a false status only the server's message is shown,
        // and the spinner stays without items.
        if (profileModel.isStatus()) {
            //setting the user details
            setUserDetails(profileModel.getData());
        } else {
            Constant.toast(BankReportActivity.this, profileModel.getMessage());
        }
    }

    /**
     * This method will set the data to the respective field view
     **/
    public void setUserDetails(ProfileDataModel profileDataModel) {

        //setting the account type
        setAccountType("");

    }

    /**
     * Fills the spinner from the account_type array and preselects the entry equal to
     * strAccountType. The loop does not break, so the last matching entry wins, and the index
     * stays 0 when nothing matches. For example, with three entries where only the third matches,
     * the selection is 2. setUserDetails passes an empty string, so the spinner opens on its first
     * entry unless some entry is empty.
     */
    public void setAccountType(String strAccountType) {
        /*Account type spinner*/
        Resources resources = getResources();
        // A new modifiable list is built on each call and replaces any earlier one.
        accountTypeArrayList = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.account_type)));
        int getCurrentAccountType = 0;
        //finding current Item
        for (int i = 0; i < accountTypeArrayList.size(); i++) {
            if (accountTypeArrayList.get(i).equals(strAccountType))
                getCurrentAccountType = i;
        }
        ArrayAdapter accountTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accountTypeArrayList);
        accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerAccountType.setAdapter(accountTypeAdapter);
        // The selection is applied after setAdapter, because the adapter's items define the valid
        // positions.
        _spinnerAccountType.setSelection(getCurrentAccountType);

        _spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is read from the spinner, not the list. getAccountType stays null
                // until this listener first fires.
                getAccountType = _spinnerAccountType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * This method is checking the validation
     **/
    private boolean checkValidation() {
        String strBankName = _edtBankName.getText().toString();
        String strAccountName = _edtAccountName.getText().toString();
        String strBranchName = _edtBranchName.getText().toString();
        String strAccountNo = _edtAccountNo.getText().toString();
        String strIfsc = _edtIfscCode.getText().toString();
        String strPanNo = _edtPanNo.getText().toString();
        String strPhonePe = _edtPhonePe.getText().toString();
        String strBhimUpi = _edtBhimUpi.getText().toString();
        String strPaytm = _edtPaytm.getText().toString();
        String strGoogleTez = _edtGoogleTez.getText().toString();
        // With no adapter, getSelectedItem is null, so the type becomes empty and fails the
        // account-type check below.
        String strAccountType = _spinnerAccountType.getSelectedItem() != null
                ? _spinnerAccountType.getSelectedItem().toString() : "";

        //checking the validation
        if (strBankName.equals("")) {
            _edtBankName.setError("Please enter the bank Name");
            _edtBankName.requestFocus();
            return false;
        } else if (strAccountName.equals("")) {
            _edtAccountName.setError("Please enter the account name");
            _edtAccountName.requestFocus();
            return false;
        } else if (strBranchName.equals("")) {
            _edtBranchName.setError("Please enter the branch name");
            _edtBranchName.requestFocus();
            return false;
        } else if (strAccountType.equals("") || strAccountType.equals("Select Account Type")) {
            Constant.toast(BankReportActivity.this, "Please select the account type");
            return false;
        } else if (strAccountNo.equals("")) {
            _edtAccountNo.setError("Please enter the account no");
            _edtAccountNo.requestFocus();
            return false;
        } else if (strIfsc.equals("")) {
            _edtIfscCode.setError("Please enter the ifsc");
            _edtIfscCode.requestFocus();
            return false;
        } else if (strPanNo.equals("")) {
            // PAN is the last required field. The four payment-app fields are read above but never
            // checked, so they may be sent empty.
            _edtPanNo.setError("Please enter the pan no");
            _edtPanNo.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(BankReportActivity.this)) {
            return true;
        } else {
            // No network gives false without any message.
            return false;
        }
    }

    /**
     * This method is calling the bank detail upload net call
     * to update the bank details of the user
     **/
    private void bankDetailUploadNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            /*API CALL*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://walletsite.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Arguments are passed by position: track_id, uid, bank name, account name, branch,
            // account type, account number, IFSC, PAN, then the four payment-app fields. The
            // account type comes from getAccountType, set by the spinner listener, whereas
            // validation read the spinner directly.
            mCompositeDisposable.add(requestInterface.updateBankDetails(QuickStartPreferences.getString(BankReportActivity.this, "track_id"),
                    QuickStartPreferences.getString(BankReportActivity.this, "uid"), _edtBankName.getText().toString(),
                    _edtAccountName.getText().toString(), _edtBranchName.getText().toString(), getAccountType,
                    _edtAccountNo.getText().toString(), _edtIfscCode.getText().toString(), _edtPanNo.getText().toString(),
                    _edtPhonePe.getText().toString(), _edtBhimUpi.getText().toString(), _edtPaytm.getText().toString(),
                    _edtGoogleTez.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseUpdate, this::handleError));
        }
    }

    /**
     * This method is handling the response from the server
     */
    private void handleResponseUpdate(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // Both outcomes only show the server's message; the form keeps its values either way.
        if (checkStatusModel.isStatus()) {
            Constant.toast(BankReportActivity.this, checkStatusModel.getMessage());
        } else {
            Constant.toast(BankReportActivity.this, checkStatusModel.getMessage());
        }
    }

    /**
     * This method is handling the error
     */
    private void handleError(Throwable error) {
        // The dialog is dismissed first so that a failure never leaves the non-cancellable dialog
        // blocking the screen.
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // Both the profile request and the update request end here on failure, so either one shows
        // the same fixed text.
        Constant.toast(BankReportActivity.this, "Server Error");
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so that no handler touches views or the dialog after the
        // activity is destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
