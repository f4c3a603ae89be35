/*
 * Sends a fund request for an amount and payment mode chosen on an earlier screen. onCreate reads
 * amount, paymentMode and bankId from the intent, initialization shows the first two and wires the
 * submit button, and addFundNetCall checks the transaction id and posts everything with the stored
 * member ids as one JSON body. A successful answer closes the screen; a refused one keeps it open
 * with an alert.
 */
package com.wellarel.Activity;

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
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Last step of adding money: shows the amount and payment mode passed in by the caller, asks for
 * the transaction id of the payment and sends the fund request as one JSON body.
 */
public class ConfirmPaymentActivity extends AppCompatActivity {
    TextView _tvAmount, _tvPaymentMode;
    EditText _edtTransactionId;
    Button _btnSubmit;
    /**
     * Copied from the launching intent before initialization reads them; a missing string extra
     * leaves them null.
     */
    String amount, paymentMode;
    int bankId;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Confirm Payment");
        amount = getIntent().getStringExtra("amount");
        paymentMode = getIntent().getStringExtra("paymentMode");
        // 0 when the payment is not made to one of the company's bank accounts.
        bankId = getIntent().getIntExtra("bankId", 0);
        initialization();
    }

    /**
     * Must run after the extras are read, because it puts amount and paymentMode on screen.
     */
    public void initialization() {
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _tvAmount = (TextView) findViewById(R.id.tv_confirmPaymentActivity_amount);
        _tvPaymentMode = (TextView) findViewById(R.id.tv_confirmPaymentActivity_paymentMode);
        _edtTransactionId = (EditText) findViewById(R.id.edt_confirmPaymentActivity_transactionId);
        _btnSubmit = (Button) findViewById(R.id.btn_confirmPaymentActivity_submit);

        _tvAmount.setText(amount);
        _tvPaymentMode.setText(paymentMode);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFundNetCall();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the transaction id is checked; amount and payment mode are used as received. An empty
     * field gets an error and focus, and no network also returns false.
     */
    private boolean checkValidation() {
        if (_edtTransactionId.getText().toString().equals("")) {
            _edtTransactionId.setError("Please enter the transaction id");
            _edtTransactionId.requestFocus();
            return false;
        }
        if (!Constant.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }

    private void addFundNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Uses a Retrofit Call with enqueue instead of an Rx subscription, so the callbacks
            // below run on the Android main thread and can touch views directly.
            RequestInterface _requestInterface = new Retrofit.Builder().baseUrl("https://payments-app.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // mid carries the stored track_id, appid the stored uid and tid the entered
            // transaction id; bankId goes as a number, the rest as strings.
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("mid", QuickStartPreferences.getString(this, "track_id"));
                jsonRequest.put("appid", QuickStartPreferences.getString(this, "uid"));
                jsonRequest.put("amount", amount);
                jsonRequest.put("paymentMode", paymentMode);
                jsonRequest.put("bankId", bankId);
                jsonRequest.put("tid", _edtTransactionId.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is the raw body with media type application/json, so the Gson
            // converter plays no part in the request.
            _requestInterface.addfund(RequestBody.create(MediaType.parse("application/json"), jsonRequest.toString())).enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // isSuccessful holds only for HTTP 2xx; other codes give a generic toast and
                    // keep the screen open.
                    if (response.isSuccessful()) {
                        CheckStatusModel checkStatusModel = response.body();
                        if (checkStatusModel.isStatus()) {
                            Constant.toast(ConfirmPaymentActivity.this, checkStatusModel.getMessage());
                            // Closes the screen, returning to the one that started it.
                            finish();
                        } else {
                            Constant.Alertdialog(ConfirmPaymentActivity.this, checkStatusModel.getMessage(), false);
                        }
                    } else {
                        Constant.toast(ConfirmPaymentActivity.this, "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Constant.toast(ConfirmPaymentActivity.this, "Network Connection Problem");
                }
            });
        }
    }
}
