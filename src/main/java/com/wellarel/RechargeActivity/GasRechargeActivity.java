/*
 * Lets the user pay a gas bill from a wallet balance, following the same sequence as the
 * electricity screen. On start it loads the wallet balance. Tapping the operator field fetches the
 * gas operators and opens RechargeOperaterActivity; the pick comes back through onActivityResult
 * into mOperatorName and mOperatorId. The recharge button validates the form, creates a
 * 15-character request ID and sends the recharge; success clears the form and refreshes the
 * balance. The three network calls subscribe on the io scheduler, observe on the main thread, are
 * collected in one CompositeDisposable and share one progress dialog and one error handler.
 */
package com.wellarel.RechargeActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GasRechargeActivity extends AppCompatActivity {
    private EditText edtCurrentOperator,
            edtGasNumber,
            edtAmount;
    private Button _btnRecharge;
    TextView _walletBalance;
    /**
     * Holds the request ID of the recharge being sent; cleared after a successful recharge.
     */
    String mRandomNumber;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    /**
     * Operator name and id are set only from the picker result and are passed to the recharge
     * request.
     */
    String mOperatorName;
    String mOperatorId;

    /**
     * Request code that matches the operator picker's result in onActivityResult.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Buffer handed to the picker; emptied at the start of every operator response.
     */
    private ArrayList<OperatorDataModel> gasArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_recharge);

        // Must exist before walletBalanceNetCall at the end of onCreate adds the first
        // subscription.
        mCompositeDisposable = new CompositeDisposable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gas Recharge");

        progressDialog = new CustomProgressDialog(GasRechargeActivity.this, R.drawable.custom_progress_layout);
        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);
        edtCurrentOperator = (EditText) findViewById(R.id.edt_gasRechargeActivity_select_operator);
        edtGasNumber = (EditText) findViewById(R.id.edt_gasRechargeActivity_consumer_number);
        edtAmount = (EditText) findViewById(R.id.edt_gasRechargeActivity_amount);
        _btnRecharge = (Button) findViewById(R.id.btn_gasRechargeActivity_gasRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_gas_recharge);

        edtCurrentOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again inside getOperator; when offline, a tap
                // does nothing visible.
                if (Constant.isNetworkAvailable(GasRechargeActivity.this)) {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the button does nothing; checkValidation checks the network again
                // after the form fields.
                if (Constant.isNetworkAvailable(GasRechargeActivity.this)) {
                    dataCardRechargeNetCall();
                }
            }
        });


        // Initial balance load; it is repeated after each successful recharge.
        walletBalanceNetCall();

    }

    private void walletBalanceNetCall() {

        // When offline this returns without a dialog or a message.
        if (Constant.isNetworkAvailable(this)) {
            // Made non-cancelable so it stays until one of the handlers dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://wallet-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RequestInterface.class);
            // Stored track_id and uid preferences identify the user; the work runs on io and the
            // callbacks run on the main thread, where views can be changed.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(this, "track_id"),
                    QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(DashboardModel dashboardModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // A false status keeps the old balance text and shows the server's message.
        if (dashboardModel.isStatus()) {
            DashboardDataModel dashboardDataModel = dashboardModel.getData();
            _walletBalance.setText(dashboardDataModel.getCurrentBalance());
        } else {
            Constant.toast(GasRechargeActivity.this, dashboardModel.getMessage());
        }
    }


    /**
     * One failure handler for the balance, operator and recharge requests; it dismisses the dialog
     * and shows a fixed message, not the error.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        Constant.toast(GasRechargeActivity.this, "Network Connection Error");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home falls through to super after onBackPressed because the case has no break or return.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes and a cancelled picker, so the current operator stays.
        if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == Activity.RESULT_OK) {
                // "opname" carries the display name and "opId" the id sent in the recharge
                // request.
                mOperatorName = data.getStringExtra("opname");
                mOperatorId = data.getStringExtra("opId");
                edtCurrentOperator.setText(mOperatorName);
            }
        }
    }


    private void getOperator() {

        if (Constant.isNetworkAvailable(GasRechargeActivity.this)) {
            // Skips show when the balance dialog is already up, so a tap during loading does not
            // call show a second time.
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

            mCompositeDisposable.add(requestInterface.getGasOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));

        }
    }

    private void handleResponseOperater(OperatorModel operatorModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cleared before the status check, so the list is empty after a failed fetch and holds no
        // duplicates after a repeated tap.
        gasArrayList.clear();

        // Only the string "1" counts as success; anything else shows a toast and the picker stays
        // closed.
        if (operatorModel.getStatus().equals("1")) {
            gasArrayList.addAll(operatorModel.getResponse());

            Intent intent = new Intent(GasRechargeActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", gasArrayList);
            // The picker receives "mFrom" 7 here; the electricity screen passes 5.
            intent.putExtra("mFrom", 7);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(GasRechargeActivity.this, "Failed to fetch data");
        }

    }


    /**
     * Checks the operator, gas number, amount and network in that order and stops at the first
     * failure. The field errors also move focus to the failing field, while a missing network
     * returns false silently.
     */
    private boolean checkValidation() {

        String operator = edtCurrentOperator.getText().toString();
        String gas = edtGasNumber.getText().toString();
        String amount = edtAmount.getText().toString();

        // The operator field is filled by the picker, so an empty value is reported by toast
        // instead of a field error.
        if (operator.equals("")) {
            Constant.toast(this, "Please Enter the operater");
            return false;
        } else if (gas.equals("")) {
            edtGasNumber.setError("Please enter the gas number");
            edtGasNumber.requestFocus();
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
     * Builds the ID from 15 independent draws over 36 symbols (A to Z, 0 to 9), giving 36^15
     * combinations.
     */
    public String generateRandomID() {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random rnd = new Random();
        Random rand = new Random();
        int range = 900000, rangeBase = 100000;
        int n = rangeBase + rand.nextInt(range);
        StringBuilder sb = new StringBuilder(n);
        // The length comes from this loop: exactly 15 characters.
        for (int i = 0; i < 15; i++)
            sb.append(str.charAt(rnd.nextInt(str.length())));
        String result = sb.toString();

        return result;
    }

    /**
     * Runs only when validation passes, and then generates a new request ID each time.
     */
    private void dataCardRechargeNetCall() {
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

            // The argument order is user id, gas number, operator id, amount, request ID, track
            // id, operator name.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this, "uid"),
                    edtGasNumber.getText().toString(),
                    mOperatorId, edtAmount.getText().toString(),
                    mRandomNumber,
                    QuickStartPreferences.getString(this, "track_id"),
                    mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));
        }
    }

    private void handleResponseRecharge(CheckStatusModel checkStatusModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // After success the inputs and stored operator are emptied, so the next recharge needs a
        // new operator pick. The balance refresh reopens the progress dialog.
        if (checkStatusModel.isStatus()) {
            edtCurrentOperator.setText("");
            edtGasNumber.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            walletBalanceNetCall();
            // The boolean passed to Alertdialog is true for a successful recharge and false
            // otherwise.
            Constant.Alertdialog(GasRechargeActivity.this, checkStatusModel.getMessage(), true);
        } else {
            Constant.Alertdialog(GasRechargeActivity.this, checkStatusModel.getMessage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending requests so their callbacks cannot update this activity once it is
        // destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
