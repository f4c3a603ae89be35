/*
 * Lets a user confirm a mobile number with a one-time code. The number arrives as an Intent extra.
 * The stored "track_id" and "uid" preferences travel with every request. Verify sends the typed
 * code: success toasts the server message and closes the screen, and a rejection shows it in a
 * dialog. Resend asks for a new code and only toasts the reply. Both requests go into one
 * CompositeDisposable that onDestroy clears.
 */
package com.wellarel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.AddCustomerModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OtpVerifyActivity extends AppCompatActivity {
    EditText _edtOtp;
    Button _btnVerify, _btnResendOtp;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Read from the "mobileno" extra; it is null if the extra was absent, and it is sent unchanged
     * in both the verify and resend requests.
     */
    String mobileno;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Assumes the activity theme supplies an action bar, since getSupportActionBar() returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("OTP Verification");
        mobileno = getIntent().getStringExtra("mobileno");
        initialization();
    }


    public void initialization() {
        // Created before the click listeners are attached so both request methods can add their
        // subscriptions to it.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _edtOtp = (EditText) findViewById(R.id.edt_otpVerifyActivity_otp);
        _btnVerify = (Button) findViewById(R.id.btn_otpVerifyActivity_verify);
        _btnResendOtp = (Button) findViewById(R.id.btn_otpVerifyActivity_resend);

        _btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpVarifyNetCall();
            }
        });

        _btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtpNetCall();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate behaves like Back, and the event is still passed on to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns false without sending when the OTP box is empty or no network is reported; a single
     * space counts as filled, and only the empty case marks the field with an error.
     */
    private boolean checkValidation() {

        if(_edtOtp.getText().toString().equals("")) {
            _edtOtp.setError("Please enter the otp");
            _edtOtp.requestFocus();
            return false;
        }

        if (!Constant.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }

    private void otpVarifyNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // Made non-cancelable so the user cannot dismiss it and tap Verify again mid-request;
            // only handleResponse or handleError dismisses it.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The request runs on the io scheduler while both callbacks are delivered on the main
            // thread, where updating views and dialogs is allowed.
            mCompositeDisposable.add(requestInterface.verifyotp(QuickStartPreferences.getString(this,"track_id"),
                    QuickStartPreferences.getString(this,"uid"),_edtOtp.getText().toString(),mobileno )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((resposeBody) -> this.handleResponse(resposeBody), (error) -> this.handleError(error)));
        }
    }

    private void handleResponse(AddCustomerModel addCustomerModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        // Status true means the code was accepted, so the message is shown and this screen closes
        // back to its caller; otherwise the screen stays open with the message so the user can
        // retry or resend.
        if (addCustomerModel.isStatus()) {
            Constant.toast(this,addCustomerModel.getMessage());
            finish();
        } else {
            Constant.Alertdialog(this, addCustomerModel.getMessage(), false);
        }
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        // The throwable's details are not shown, so every transport or parsing failure produces
        // the same toast.
        Constant.toast(this,"Server Error");
    }


    public void changeActivity() {
        Constant.toast(this,"Register Successfully");
        // Marks the session as logged in before opening MainActivity; CLEAR_TOP drops activities
        // above an existing MainActivity in the task, and finish() removes this screen.
        QuickStartPreferences.set_Boolean(this,"user_state",true);
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }


    /**
     * No code is needed to resend, so only the network check gates this call; with no network
     * nothing else happens here.
     */
    private void resendOtpNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.ResendOtp(QuickStartPreferences.getString(this,"track_id")
                    ,QuickStartPreferences.getString(this,"uid"),mobileno)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((resposeBody) -> this.handleResponseResend(resposeBody), (error) -> this.handleError(error)));
        }
    }

    private void handleResponseResend(AddCustomerModel addCustomerModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        // Both outcomes just toast the server's message, and the screen stays open either way so
        // the new code can be typed.
        if (addCustomerModel.isStatus()) {
            Constant.toast(this,addCustomerModel.getMessage());
        } else {
            Constant.toast(this,addCustomerModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so their callbacks cannot touch the dialog or views of a
        // destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
