/*
 * Runs a recharge screen whose layout, view ids, title, picker type, empty-number message and
 * operator request come from a subclass. onCreate binds the views, wires the operator field and
 * the recharge button, and loads the wallet balance. Tapping the operator field fetches the list
 * from getOperators and opens RechargeOperaterActivity for a result, which sets mOperatorName and
 * mOperatorId. The recharge button validates the form, creates a request id and sends the
 * recharge. Every call shares progressDialog and mCompositeDisposable, and onDestroy disposes
 * their pending calls.
 */
package com.wellarel.RechargeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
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
import com.wellarel.Model.OperatorDataModel;
import com.wellarel.Model.OperatorModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The recharge screen of DTHRechargeActivity for another kind of number (mobile, postpaid, landline):
 * wallet balance, operator pick, number, amount and the recharge call. The subclass gives its layout
 * and views, title, picker type and operator list.
 */
public abstract class NumberRechargeActivity extends AppCompatActivity{
    private Button _btnRecharge;
    private EditText edtSelectOperatorName, edtNumber, edtAmount;
    /**
     * Request code that onActivityResult matches to recognise the operator picker's answer.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Reused for each operator fetch and cleared first, so repeated taps never pile up duplicate
     * operators.
     */
    private ArrayList<OperatorDataModel> operatorArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    TextView _walletBalance;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only from the picker's result, sent with the recharge, and emptied after a successful
     * one.
     */
    String mOperatorId, mOperatorName;
    String mRandomNumber;
    /**
     * Filled by the subclass constructor, which runs before onCreate reads them.
     */
    private final int layout, mFrom, operatorField, numberField, amountField, rechargeButton;
    private final String title, numberError;

    protected NumberRechargeActivity(int layout, String title, int mFrom, int operatorField, int numberField,
                                     int amountField, int rechargeButton, String numberError) {
        this.layout = layout;
        this.title = title;
        this.mFrom = mFrom;
        this.operatorField = operatorField;
        this.numberField = numberField;
        this.amountField = amountField;
        this.rechargeButton = rechargeButton;
        this.numberError = numberError;
    }

    /** The operator list of this kind of recharge. */
    protected abstract Observable<OperatorModel> getOperators(RequestInterface requestInterface);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and every subclass layout
        // also needs a view with id txtWalletBalance.
        setContentView(layout);
        mCompositeDisposable = new CompositeDisposable();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        progressDialog = new CustomProgressDialog(NumberRechargeActivity.this, R.drawable.custom_progress_layout);

        _walletBalance = findViewById(R.id.txtWalletBalance);
        edtSelectOperatorName = findViewById(operatorField);
        edtNumber = findViewById(numberField);
        edtAmount = findViewById(amountField);
        _btnRecharge = findViewById(rechargeButton);

        edtSelectOperatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOperator();
            }
        });
        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeNetCall();
            }
        });
        // The balance is fetched each time the screen is created.
        walletBalanceNetCall();
    }
    private void walletBalanceNetCall() {
        // Offline, the call is skipped and no message appears.
        if (Constant.isNetworkAvailable(NumberRechargeActivity.this)){
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://wallet.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // track_id and uid come from preferences; the answer arrives on the main thread so the
            // handler can set the balance text.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(NumberRechargeActivity.this,"track_id"),
                    QuickStartPreferences.getString(NumberRechargeActivity.this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }

    }

    /**
     * On a true status the dashboard's current balance fills the wallet text; otherwise the
     * server's message is shown as a toast.
     */
    private void handleResponse(DashboardModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        if (model.isStatus()){
            DashboardDataModel  dashboardDataModel = model.getData();
            _walletBalance.setText(dashboardDataModel.getCurrentBalance());

        }else {
            Constant.toast(NumberRechargeActivity.this,model.getMessage());
        }
    }

    /**
     * Shared by the balance, operator and recharge calls, so a failure in any of them gives the
     * same toast and leaves the form as typed.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        Constant.toast(NumberRechargeActivity.this,"Network Connection Error");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to this request updates the operator, so backing out of the picker
        // keeps the earlier choice. The extra names must match the ones the picker returns.
        if (requestCode == RQS_PICK_OPERATER && resultCode == RESULT_OK) {
            mOperatorName = data.getStringExtra("opname");
            mOperatorId = data.getStringExtra("opId");
            edtSelectOperatorName.setText(mOperatorName);
        }
    }
    private void getOperator() {
        if (Constant.isNetworkAvailable(NumberRechargeActivity.this)) {
            // The balance call may still be showing the dialog, so it is shown only when hidden.
            if (!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://operators.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // getOperators is the subclass's request, so this one method serves every kind of
            // recharge.
            mCompositeDisposable.add(getOperators(requestInterface)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));
        }
    }

    private void handleResponseOperater(OperatorModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        operatorArrayList.clear();
        // Unlike the other answers, status here is text: "1" opens the picker with the list and
        // mFrom, and any other value only shows a toast.
        if (model.getStatus().equals("1")) {
            operatorArrayList.addAll(model.getResponse());

            Intent intent = new Intent(NumberRechargeActivity.this, RechargeOperaterActivity.class);
            // Sending the list as an extra needs OperatorDataModel to be Parcelable.
            intent.putParcelableArrayListExtra("model", operatorArrayList);
            intent.putExtra("mFrom", mFrom);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(NumberRechargeActivity.this, "Failed to fetch data");
        }
    }
    /**
     * Checks the operator, the number, the amount and then the network, in that order, and stops
     * at the first failure. The operator gets a toast because its field opens the picker, while
     * the number and amount get an inline error and focus. Offline it returns false without a
     * message.
     */
    private boolean checkValidation(){
        String operatorName = edtSelectOperatorName.getText().toString();
        String number = edtNumber.getText().toString();
        String amount = edtAmount.getText().toString();
        if (operatorName.equals("")){
            Constant.toast(NumberRechargeActivity.this,"Please Enter the operater name");
            return  false;
        }else if (number.equals("")){
            edtNumber.setError(numberError);
            edtNumber.requestFocus();
            return  false;
        }else if (amount.equals("")){
            edtAmount.setError("Please Enter the amount?");
            edtAmount.requestFocus();
            return  false;
        }
        if (Constant.isNetworkAvailable(NumberRechargeActivity.this)){
            return true;
        }else {
            return false;
        }

    }
    // Builds a 15-character alphanumeric request id
    public String generateRandomID() {
        // 36 symbols, and each of the 15 picks is uniform over them.
        final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

        Random rndNum = new Random();
        // The random number only sets the builder's starting capacity and adds no characters, so
        // the result is always exactly 15 characters long.
        StringBuilder sb = new StringBuilder(rndNum.nextInt(900000) + 100000);

        for (int length = 0; length < 15; length++) {
            sb.append(chars[rndNum.nextInt(chars.length)]);
        }
        return sb.toString();
    }
    private void rechargeNetCall(){
        if (checkValidation()){
            // A new id is made for each attempt that passes validation and is kept in
            // mRandomNumber.
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://wallet.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // The arguments go in this order: uid, number, operator id, amount, request id,
            // track_id, operator name.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(NumberRechargeActivity.this,"uid"),
                    edtNumber.getText().toString(),mOperatorId,edtAmount.getText().toString(),mRandomNumber,
                    QuickStartPreferences.getString(NumberRechargeActivity.this,"track_id"),mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));
        }
    }
    private void handleResponseRecharge(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        // Success clears the form and the operator state, so a second tap fails validation instead
        // of resending. It then refetches the balance so the new one shows, and shows the message
        // with true. Failure shows the message with false and keeps the form.
        if (model.isStatus()){
            edtSelectOperatorName.setText("");
            edtNumber.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";

            walletBalanceNetCall();
            Constant.Alertdialog(NumberRechargeActivity.this,model.getMessage(),true);
        }else {
            Constant.Alertdialog(NumberRechargeActivity.this,model.getMessage(),false);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending calls so no handler touches this screen's views after it is destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
