/*
 * Runs a wallet-paid bill screen whose layout, title, view ids, picker code and operator source
 * come from the subclass. onCreate binds the views and loads the wallet balance. Tapping the
 * operator field fetches operators and opens RechargeOperaterActivity, whose result fills
 * mOperatorName and mOperatorId. The recharge button validates the form and sends those values
 * with the number, amount and a fresh transaction id. All three calls run on the io scheduler,
 * report on the main thread, share handleError and sit in one CompositeDisposable that onDestroy
 * clears.
 */
package com.wellarel.Activity;

import android.app.Activity;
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
import com.wellarel.RechargeActivity.RechargeOperaterActivity;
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
 * The bill screen of GasRechargeActivity for another kind of bill: the user picks an operator, enters
 * the bill's number and an amount, and the recharge call is sent. The subclass gives its layout and
 * views, title, picker type and operator list.
 */
public abstract class BillRechargeActivity extends AppCompatActivity {
    private EditText edtCurrentOperator,
            edtNumber,
            edtAmount;
    private Button _btnRecharge;
    TextView _walletBalance;
    /**
     * Transaction id of the latest recharge attempt; replaced on each press of the recharge button
     * and emptied after a successful recharge.
     */
    String mRandomNumber;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    /**
     * Operator name and id from the picker: set only in onActivityResult, read by rechargeNetCall
     * and emptied after a successful recharge.
     */
    String mOperatorName;
    String mOperatorId;

    /**
     * Request code for the operator picker; onActivityResult ignores results with any other code.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Cleared before each refill, so a second fetch does not append to the first list.
     */
    private ArrayList<OperatorDataModel> operatorArrayList = new ArrayList<>();
    private final int layout, mFrom, operatorField, numberField, amountField, rechargeButton;
    private final String title, numberError;

    /**
     * The three field ids, the button id and R.id.txtWalletBalance must exist in layout, because
     * onCreate uses the found views without a null check. mFrom is forwarded unchanged to the
     * picker, and numberError is shown when the number field is empty.
     */
    protected BillRechargeActivity(int layout, String title, int mFrom, int operatorField, int numberField,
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

    /** The operator list of this kind of bill. */
    protected abstract Observable<OperatorModel> getOperators(RequestInterface requestInterface);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // Created before walletBalanceNetCall below adds the first subscription to it.
        mCompositeDisposable = new CompositeDisposable();

        // getSupportActionBar returns null when the theme has no action bar, so the screen needs a
        // theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        progressDialog = new CustomProgressDialog(BillRechargeActivity.this, R.drawable.custom_progress_layout);
        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);
        edtCurrentOperator = (EditText) findViewById(operatorField);
        edtNumber = (EditText) findViewById(numberField);
        edtAmount = (EditText) findViewById(amountField);
        _btnRecharge = (Button) findViewById(rechargeButton);

        // Each tap fetches the list again; without a network the fetch is skipped.
        edtCurrentOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(BillRechargeActivity.this)) {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(BillRechargeActivity.this)) {
                    rechargeNetCall();
                }
            }
        });


        // The balance is loaded once here and again after each successful recharge.
        walletBalanceNetCall();

    }

    /**
     * Shows the non-cancellable dialog and asks the dashboard endpoint for the member's data,
     * handled by handleResponse or handleError.
     */
    private void walletBalanceNetCall() {

        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://wallet-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RequestInterface.class);
            // The ids are read from QuickStartPreferences on each call, track_id first.
            // subscribeOn moves the request to the io scheduler wherever it is placed, while
            // observeOn brings the result to the main thread for the views.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(this, "track_id"),
                    QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * Shows the current balance when status is true, otherwise the server's message as a toast.
     */
    private void handleResponse(DashboardModel dashboardModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (dashboardModel.isStatus()) {
            DashboardDataModel dashboardDataModel = dashboardModel.getData();
            _walletBalance.setText(dashboardDataModel.getCurrentBalance());
        } else {
            Constant.toast(BillRechargeActivity.this, dashboardModel.getMessage());
        }
    }


    /**
     * Shared by the balance, operator and recharge calls, so any of their errors gives the same
     * toast and leaves the form unchanged.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        Constant.toast(BillRechargeActivity.this, "Network Connection Error");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps the previous operator name and id.
        if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == Activity.RESULT_OK) {
                mOperatorName = data.getStringExtra("opname");
                mOperatorId = data.getStringExtra("opId");
                edtCurrentOperator.setText(mOperatorName);
            }
        }
    }


    /**
     * Fetches operators through the subclass's getOperators. The dialog is shown only if not
     * already up, since the balance call from onCreate may still be showing it.
     */
    private void getOperator() {

        if (Constant.isNetworkAvailable(BillRechargeActivity.this)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);

            }

            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://operator-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RequestInterface.class);

            // getOperators only builds the Observable; nothing is sent until subscribe.
            mCompositeDisposable.add(getOperators(requestInterface)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));

        }
    }

    private void handleResponseOperater(OperatorModel operatorModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        operatorArrayList.clear();

        // Status is a string compared with "1" here, not the boolean isStatus of the other
        // responses. The list goes to the picker under "model", and its answer returns to
        // onActivityResult.
        if (operatorModel.getStatus().equals("1")) {
            operatorArrayList.addAll(operatorModel.getResponse());

            Intent intent = new Intent(BillRechargeActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", operatorArrayList);
            // Tells RechargeOperaterActivity which recharge type opened it.
            intent.putExtra("mFrom", mFrom);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(BillRechargeActivity.this, "Failed to fetch data");
        }

    }


    /**
     * Checks operator, number and amount in that order and stops at the first empty one, so one
     * message shows at a time. An empty operator gives a toast; the other fields get an error and
     * focus. Filled fields still return false when Constant.isNetworkAvailable reports no network.
     * Text is not trimmed, so spaces alone pass.
     */
    private boolean checkValidation() {

        String operator = edtCurrentOperator.getText().toString();
        String number = edtNumber.getText().toString();
        String amount = edtAmount.getText().toString();

        if (operator.equals("")) {
            Constant.toast(this, "Please Enter the operater");
            return false;
        } else if (number.equals("")) {
            edtNumber.setError(numberError);
            edtNumber.requestFocus();
            return false;
        } else if (amount.equals("")) {
            edtAmount.setError("Please Enter the amount");
            edtAmount.requestFocus();

            return false;
        } else if (Constant.isNetworkAvailable(this)) {

            return true;
        }

        return false;
    }


    /**
     * Builds a 15-character id, each character drawn independently from 26 upper-case letters and
     * 10 digits.
     */
    public String generateRandomID() {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random rnd = new Random();
        Random rand = new Random();
        int range = 900000, rangeBase = 100000;
        int n = rangeBase + rand.nextInt(range);
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < 15; i++)
            sb.append(str.charAt(rnd.nextInt(str.length())));
        String result = sb.toString();

        return result;
    }

    /**
     * Does nothing unless checkValidation passes; a new id is generated on every press, so a retry
     * after a failure sends a different transaction id.
     */
    private void rechargeNetCall() {
        if (checkValidation()) {
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://wallet-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RequestInterface.class);

            // The argument order must match RequestInterface.recharge: uid, bill number, operator
            // id, amount, transaction id, track id, operator name.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this, "uid"),
                    edtNumber.getText().toString(),
                    mOperatorId, edtAmount.getText().toString(),
                    mRandomNumber,
                    QuickStartPreferences.getString(this, "track_id"),
                    mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));
        }
    }

    /**
     * On success the form, operator and id are emptied, so the next recharge needs a new pick, and
     * the balance is reloaded; the alert gets true on success and false on failure.
     */
    private void handleResponseRecharge(CheckStatusModel checkStatusModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (checkStatusModel.isStatus()) {
            edtCurrentOperator.setText("");
            edtNumber.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            walletBalanceNetCall();
            Constant.Alertdialog(BillRechargeActivity.this, checkStatusModel.getMessage(), true);
        } else {
            Constant.Alertdialog(BillRechargeActivity.this, checkStatusModel.getMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes every pending call, so no handler touches the views after the activity is
        // destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
