/*
 * Screen for recharging a data card from the wallet. The flow is the same as the DTH screen, but
 * with its own operator endpoint and picker flag. onCreate requests the dashboard to show the
 * balance. The operator field loads data card operators and opens RechargeOperaterActivity, and
 * onActivityResult stores the picked name and id. The recharge button checks card number, operator
 * and amount, attaches a fresh request id and posts the recharge. A success clears the form and
 * refreshes the balance. All calls share one progress dialog, one error handler and one
 * CompositeDisposable cleared in onDestroy.
 */
package com.wellarel.RechargeActivity;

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

public class DataCardRechargeActivity extends AppCompatActivity {
    private Button _btnRecharge;
    private EditText edtDataCardNumber, edtCurrentOperator, edtAmount;
    /**
     * Must match the request code checked in onActivityResult, or picked operators are ignored.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Rebuilt from each successful operator response and handed to the picker as the "model"
     * extra.
     */
    private ArrayList<OperatorDataModel> dataCardArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    TextView _walletBalance;
    RelativeLayout relativeLayout;
    /**
     * Filled only by the picker result and sent with the recharge. After a success both are reset
     * to empty strings.
     */
    String mOperatorId, mOperatorName;
    String mRandomNumber;

    /**
     * Collects every subscription so onDestroy can cancel whatever is still pending.
     */
    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_card_recharge);
        // Created before any request, since walletBalanceNetCall at the end of onCreate adds to it
        // straight away.
        mCompositeDisposable = new CompositeDisposable();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Datacard Recharge");
        progressDialog = new CustomProgressDialog(DataCardRechargeActivity.this, R.drawable.custom_progress_layout);
        _walletBalance = findViewById(R.id.txtWalletBalance);
        edtCurrentOperator = findViewById(R.id.edt_dataCardActivity_currentOperater);
        edtDataCardNumber = findViewById(R.id.edt_dataCardActivity_cardNumber);
        edtAmount = findViewById(R.id.edt_dataCardActivity_amount);
        _btnRecharge = findViewById(R.id.btn_dataCardActivity_dataCardRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_dataCard_recharge);


        edtCurrentOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again inside getOperator. Offline, the tap
                // silently does nothing.
                if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)){
                    getOperator();
                }

            }
        });
        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkValidation tests the network a third time, so an offline tap shows no error
                // from any of these checks.
                if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)){
                    dataCardRechargeNetCall();
                }
            }
        });
        walletBalanceNetCall();
    }
    private void walletBalanceNetCall() {
        // The dialog is shown without checking whether it is already visible, unlike getOperator.
        if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)){
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://wallet.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where handleResponse updates the balance TextView.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(DataCardRechargeActivity.this,"track_id"),
                    QuickStartPreferences.getString(DataCardRechargeActivity.this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }

    }

    /**
     * The dialog is dismissed first so it closes whatever the status. On a true status
     * getCurrentBalance is written as text; otherwise the server's message is shown.
     */
    private void handleResponse(DashboardModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        if (model.isStatus()){
            DashboardDataModel  dashboardDataModel = model.getData();
            _walletBalance.setText(dashboardDataModel.getCurrentBalance());

        }else {
            Constant.toast(DataCardRechargeActivity.this,model.getMessage());
        }



    }

    /**
     * Used by all three requests, so a failed balance, operator or recharge call each show the
     * same toast and close the dialog.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        Constant.toast(DataCardRechargeActivity.this,"Network Connection Error");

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
        // A cancelled picker or a foreign request code leaves the earlier choice and the field
        // text as they were.
        if (requestCode == RQS_PICK_OPERATER && resultCode == RESULT_OK) {
            mOperatorName = data.getStringExtra("opname");
            mOperatorId = data.getStringExtra("opId");
            edtCurrentOperator.setText(mOperatorName);
        }
    }
    private void getOperator() {
        if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
            // show is skipped when the dialog is already up, so a tap during the balance request
            // keeps a single dialog.
            if (!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://operators.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getDataCardOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));
        }
    }

    private void handleResponseOperater(OperatorModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        // Emptied before the status check, so a failed response leaves no stale operators in the
        // list.
        dataCardArrayList.clear();
        // Only the exact string "1" counts as success. Any other status shows "Failed to fetch
        // data" and opens no picker.
        if (model.getStatus().equals("1")) {
            dataCardArrayList.addAll(model.getResponse());

            Intent intent = new Intent(DataCardRechargeActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", dataCardArrayList);
            // The value 4 is passed as "mFrom" to the same picker, which the DTH screen calls with
            // 2.
            intent.putExtra("mFrom", 4);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(DataCardRechargeActivity.this, "Failed to fetch data");
        }
    }
    /**
     * Checks run in the order card number, operator, amount, and stop at the first empty field.
     * The operator gets a toast, while the typed fields get setError and focus. When all three are
     * set, the result depends only on network availability.
     */
    private boolean checkValidation(){
        String strCardNumber = edtDataCardNumber.getText().toString();
        String strOperatorName = edtCurrentOperator.getText().toString();
        String strAmount = edtAmount.getText().toString();
        if (strCardNumber.equals("")){
            edtDataCardNumber.setError("Please enter the data card number");
            edtDataCardNumber.requestFocus();
            return  false;
        }else if (strOperatorName.equals("")){
            Constant.toast(DataCardRechargeActivity.this,"Please Enter the operater");
            return  false;
        }else if (strAmount.equals("")){
            edtAmount.setError("Please Enter the amount");
            edtAmount.requestFocus();
            return  false;
        }
        if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)){
            return true;
        }else {
            return false;
        }
    }
    // Builds a 15-character alphanumeric request id
    public String generateRandomID() {
        final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rndNum = new Random();
        // The constructor argument is a capacity only, from 100000 to 999999, so it adds no
        // characters. The returned id is exactly the 15 characters appended in the loop.
        StringBuilder sb = new StringBuilder(rndNum.nextInt(900000) + 100000);
        // Fifteen picks from the 36-character alphabet. An index of 3 adds 'D', and 30 adds '4'.
        for (int length = 0; length < 15; length++) {
            sb.append(chars[rndNum.nextInt(chars.length)]);
        }
        return sb.toString();
    }
    /**
     * The id is regenerated on every validated tap, so each attempt sends a new value even after a
     * failed one.
     */
    private void dataCardRechargeNetCall(){
        if (checkValidation()){
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://wallet.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // The recharge call shares its positional order with the DTH screen: uid, card number,
            // operator id, amount, request id, track_id and operator name.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(DataCardRechargeActivity.this,"uid"),
                     edtDataCardNumber.getText().toString(),mOperatorId,edtAmount.getText().toString(),mRandomNumber,
                    QuickStartPreferences.getString(DataCardRechargeActivity.this,"track_id"),mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));
        }
    }
    private void handleResponseRecharge(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        // On success the fields and stored ids are emptied, so a second recharge needs a new
        // operator pick. The balance is then reloaded, which shows the progress dialog again while
        // the success alert opens.
        if (model.isStatus()){
            edtCurrentOperator.setText("");
            edtDataCardNumber.setText("");
            edtAmount.setText("");

            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";


            walletBalanceNetCall();
            Constant.Alertdialog(DataCardRechargeActivity.this,model.getMessage(),true);
        }else {
            Constant.Alertdialog(DataCardRechargeActivity.this,model.getMessage(),false);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request so no handler updates views after the activity is gone.
        // The container stays usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
