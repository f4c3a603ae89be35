package com.wellarel.Activity;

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
import com.wellarel.RechargeActivity.RechargeOperaterActivity;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for paying a cable TV bill from the wallet: the user picks an operator, enters the
 * subscriber id and an amount, and the recharge call is sent. Sends picker type 9.
 */
public class CableTVActivity extends AppCompatActivity {
    private EditText edtCurrentOperator,
            edtSubscriberId,
            edtAmount;
    private Button _btnRecharge;
    TextView _walletBalance;
    String mRandomNumber;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    String mOperatorName;
    String mOperatorId;

    private int RQS_PICK_OPERATER = 101;
    private ArrayList<OperatorDataModel> cableTVArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cable_tv);

        mCompositeDisposable = new CompositeDisposable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cable TV Recharge");

        progressDialog = new CustomProgressDialog(CableTVActivity.this, R.drawable.custom_progress_layout);
        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);
        edtCurrentOperator = (EditText) findViewById(R.id.edt_cableTVActivity_select_operator);
        edtSubscriberId = (EditText) findViewById(R.id.edt_cableTVActivity_subscriber_id);
        edtAmount = (EditText) findViewById(R.id.edt_cableTVActivity_amount);
        _btnRecharge = (Button) findViewById(R.id.btn_cableTVActivity_cableTVRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_cableTV_recharge);

        edtCurrentOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(CableTVActivity.this)) {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(CableTVActivity.this)) {
                    cableTVRechargeNetCall();
                }
            }
        });


        walletBalanceNetCall();

    }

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

        if (dashboardModel.isStatus()) {
            DashboardDataModel dashboardDataModel = dashboardModel.getData();
            _walletBalance.setText(dashboardDataModel.getCurrentBalance());
        } else {
            Constant.toast(CableTVActivity.this, dashboardModel.getMessage());
        }
    }


    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        Constant.toast(CableTVActivity.this, "Network Connection Error");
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

        if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == Activity.RESULT_OK) {
                mOperatorName = data.getStringExtra("opname");
                mOperatorId = data.getStringExtra("opId");
                edtCurrentOperator.setText(mOperatorName);
            }
        }
    }


    private void getOperator() {

        if (Constant.isNetworkAvailable(CableTVActivity.this)) {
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

            mCompositeDisposable.add(requestInterface.getCableTVOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));

        }
    }

    private void handleResponseOperater(OperatorModel operatorModel) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        cableTVArrayList.clear();

        if (operatorModel.getStatus().equals("1")) {
            cableTVArrayList.addAll(operatorModel.getResponse());

            Intent intent = new Intent(CableTVActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", cableTVArrayList);
            // Tells RechargeOperaterActivity which recharge type opened it; this screen sends 9.
            intent.putExtra("mFrom", 9);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(CableTVActivity.this, "Failed to fetch data");
        }

    }


    private boolean checkValidation() {

        String operator = edtCurrentOperator.getText().toString();
        String subscriber = edtSubscriberId.getText().toString();
        String amount = edtAmount.getText().toString();

        if (operator.equals("")) {
            Constant.toast(this, "Please Enter the operater");
            return false;
        } else if (subscriber.equals("")) {
            edtSubscriberId.setError("Please enter the subscriber id");
            edtSubscriberId.requestFocus();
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

    private void cableTVRechargeNetCall() {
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

            // The argument order must match RequestInterface.recharge: uid, subscriber id, operator
            // id, amount, transaction id, track id, operator name.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this, "uid"),
                    edtSubscriberId.getText().toString(),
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

        if (checkStatusModel.isStatus()) {
            edtCurrentOperator.setText("");
            edtSubscriberId.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            walletBalanceNetCall();
            Constant.Alertdialog(CableTVActivity.this, checkStatusModel.getMessage(), true);
        } else {
            Constant.Alertdialog(CableTVActivity.this, checkStatusModel.getMessage(), false);
        }
    }
}
