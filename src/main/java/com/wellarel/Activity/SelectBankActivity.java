/*
 * Collects where a payment goes, based on the "paymentMode" extra. "Bank" shows a bank chooser,
 * while "Paytm" and "PhonePe" show a single number field, and the amount from the extras is
 * pre-filled. On start it fetches the receiving bank accounts and other-mode numbers from the
 * server, and the response fills the spinner and, for Paytm or PhonePe, the number field. Picking
 * a spinner entry copies that account's details into fields. Continue validates, then opens
 * BankDetailActivity for banks or ConfirmPaymentActivity with bankId 0 otherwise.
 */
package com.wellarel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.BankDetailsDataModel;
import com.wellarel.Model.BankDetailsModel;
import com.wellarel.Model.OtherPaymentModeModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectBankActivity extends AppCompatActivity {
    EditText _edtPaymentAmount,_edtOtherPaymentMode;
    TextView _tvOtherPaymentMode;
    LinearLayout _llBank;
    LinearLayout _llOtherPaymentMode;
    Button _btnContiune;
    Spinner _spinnerBankName;
    /**
     * The account fields are filled only by the spinner listener and stay null before any
     * selection; paymentMode drives layout, validation and the next screen.
     */
    String accountName,accountNo,ifscCode,bankName,branchName,accountType,paymentMode,amount,date;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Holds the server's accounts in the same order as the spinner entries, so a spinner position
     * indexes straight into this list.
     */
    ArrayList<BankDetailsDataModel> bankDetailsArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    /**
     * Id of the chosen account; stays 0 until the spinner reports a selection.
     */
    int bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        paymentMode = getIntent().getStringExtra("paymentMode");
        amount = getIntent().getStringExtra("amount");
        date = getIntent().getStringExtra("date");
        initialization();
    }


    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _edtPaymentAmount = (EditText) findViewById(R.id.edt_selectBankActivity_paymentAmount);
        _edtOtherPaymentMode = (EditText) findViewById(R.id.edt_selectBankActivity_otherPaymentMode);
        _tvOtherPaymentMode = (TextView)findViewById(R.id.tv_selectBankActivity_otherPaymentMode);
        _llBank = (LinearLayout) findViewById(R.id.ll_selectBankActivity_chooseBank);
        _llOtherPaymentMode = (LinearLayout) findViewById(R.id.ll_selectBankActivity_otherPaymentMode);
        _btnContiune = (Button) findViewById(R.id.btn_selectBankActivity_contune);
        _spinnerBankName = (Spinner) findViewById(R.id.spinner_selectBankActivity_bankName);

        // The extra is only a starting value; Continue sends whatever the field holds at that
        // moment.
        _edtPaymentAmount.setText(amount);

        // paymentMode must be non-null because equals() is called on it. Example: "Paytm" sets the
        // title "Paytm Details", hides the bank block and sets the label and hint to "Paytm No";
        // any value other than the three handled leaves both sections visible.
        if(paymentMode.equals("Bank")){
            getSupportActionBar().setTitle("Choose Bank");
            _llOtherPaymentMode.setVisibility(View.GONE);
        }
        else if(paymentMode.equals("Paytm")){
            getSupportActionBar().setTitle("Paytm Details");
            _llBank.setVisibility(View.GONE);
            _tvOtherPaymentMode.setText("Paytm No");
            _edtOtherPaymentMode.setHint("Paytm No");
        }
        else if(paymentMode.equals("PhonePe")){
            getSupportActionBar().setTitle("PhonePe Details");
            _llBank.setVisibility(View.GONE);
            _tvOtherPaymentMode.setText("PhonePe No");
            _edtOtherPaymentMode.setHint("PhonePe No");
        }

        _btnContiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bank branch forwards the account fields captured by the spinner listener,
                // while the other branch needs none of them and sends bankId 0.
                if(paymentMode.equals("Bank")){
                    if(checkValidation()){
                        Intent intent = new Intent(SelectBankActivity.this,BankDetailActivity.class);
                        intent.putExtra("accountName",accountName);
                        intent.putExtra("accountNo",accountNo);
                        intent.putExtra("bankName",bankName);
                        intent.putExtra("branchName",branchName);
                        intent.putExtra("ifscCode",ifscCode);
                        intent.putExtra("accountType",accountType);
                        intent.putExtra("amount",_edtPaymentAmount.getText().toString());
                        intent.putExtra("paymentMode",paymentMode);
                        intent.putExtra("bankId",bankId);
                        startActivity(intent);
                    }
                }
                else {
                    if (checkValidation()) {
                        Intent intent = new Intent(SelectBankActivity.this, ConfirmPaymentActivity.class);
                        intent.putExtra("amount", _edtPaymentAmount.getText().toString());
                        intent.putExtra("paymentMode", paymentMode);
                        intent.putExtra("bankId",0);
                        startActivity(intent);
                    }
                }
            }
        });

        // Called last, after the views and click listener are set up, because the response writes
        // into the spinner and the number field.
        getBankDetailsNetCall();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each mode checks its own field before the amount, so only the first missing item is
     * reported. Example: Paytm with an empty number toasts "Please enter the payment no"; with a
     * number, amount "500" and a network it returns true. For Bank, a null selected item means the
     * spinner is still empty, for instance before the bank list has arrived.
     */
    private boolean checkValidation() {

        String paymentAmount = _edtPaymentAmount.getText().toString();
        String otherPaymentMode = _edtOtherPaymentMode.getText().toString();

        if(paymentMode.equals("Bank")){
            if (_spinnerBankName.getSelectedItem() == null) {
                Constant.toast(this, "Please select the bank name");
                return false;
            }
            else if(paymentAmount.equals("")) {
                Constant.toast(this,"Please fill the payment amount");
                return false;
            }
            if(!Constant.isNetworkAvailable(this)) {
                return false;
            }
            return true;
        }
        else if(paymentMode.equals("Paytm")){
            if(otherPaymentMode.equals("")) {
                Constant.toast(this,"Please enter the payment no");
                return false;
            }
            else if(paymentAmount.equals("")) {
                Constant.toast(this,"Please fill the payment amount");
                return false;
            }
            if(!Constant.isNetworkAvailable(this)) {
                return false;
            }
            return true;
        }
        else if(paymentMode.equals("PhonePe")){
            if(otherPaymentMode.equals("")) {
                Constant.toast(this,"Please enter the phonepe no");
                return false;
            }
            else if(paymentAmount.equals("")) {
                Constant.toast(this,"Please fill the payment amount");
                return false;
            }
            if(!Constant.isNetworkAvailable(this)) {
                return false;
            }
            return true;
        }
        // Reached only for a mode other than Bank, Paytm or PhonePe, where only the network is
        // checked.
        if(!Constant.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }


    private void getBankDetailsNetCall() {

        // With no network nothing is requested and the spinner stays empty, so Bank validation
        // keeps failing at the bank-name check.
        if(Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getBankDetail()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((resposeBody) -> this.handleResponse(resposeBody), (error) -> this.handleError(error)));
        }
    }

    /**
     * Clearing first keeps addAll from appending to entries from an earlier response. The server's
     * Paytm or PhonePe number overwrites the number field, Bank mode ignores it, and the spinner
     * is rebuilt only when status is true.
     */
    private void handleResponse(BankDetailsModel bankDetailsModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        bankDetailsArrayList.clear();

        if (bankDetailsModel.isStatus()) {
            OtherPaymentModeModel otherPaymentModeModel = bankDetailsModel.getOtherPaymentMode();
            if(paymentMode.equals("Paytm"))
            _edtOtherPaymentMode.setText(otherPaymentModeModel.getPaytmNo());
            else if(paymentMode.equals("PhonePe"))
                _edtOtherPaymentMode.setText(otherPaymentModeModel.getPhonepe());

            bankDetailsArrayList.addAll(bankDetailsModel.getData());
            setBankDetailsCode();
        }
        else {
            Constant.toast(this,bankDetailsModel.getMessage());

        }
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        Constant.toast(this,"Server Error");
    }

    /**
     * Builds the display names in list order so spinner position i maps to bankDetailsArrayList
     * entry i; changing that list later without rebuilding this adapter would break the mapping.
     */
    public void setBankDetailsCode() {
        ArrayList<String> bankList = new ArrayList<>();
        for (int i = 0; i < bankDetailsArrayList.size(); i++) {
            bankList.add(bankDetailsArrayList.get(i).getBankName().toString());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerBankName.setAdapter(dataAdapter);
        _spinnerBankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies every field of the chosen account together, so Continue forwards one
                // consistent account; these values change only when another entry is picked.
                bankId = bankDetailsArrayList.get(position).getBankID();
                accountName = bankDetailsArrayList.get(position).getAccountName().toString();
                accountNo = bankDetailsArrayList.get(position).getAccountNo();
                bankName = bankDetailsArrayList.get(position).getBankName().toString();
                branchName = bankDetailsArrayList.get(position).getBranch().toString();
                ifscCode = bankDetailsArrayList.get(position).getIFSC().toString();
                accountType = bankDetailsArrayList.get(position).getAccountType().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the bank-details request if it is still pending so its callback cannot touch
        // this destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
