/*
 * Completes a new member's registration. The details collected earlier arrive as Intent extras,
 * and the OTP typed here is sent with them in a single register request. On success the returned
 * profile is saved to preferences, the user is marked logged in, and HomeActivity replaces this
 * screen. On failure the server message is shown and the user can retry. The verify button is
 * disabled while a request is in flight, and pending requests are disposed in onDestroy.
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
import com.wellarel.Model.LoginDataModel;
import com.wellarel.Model.LoginModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegOtpVerifyActivity extends AppCompatActivity {
    EditText _edtOtp;
    Button _btnVerify;

    CustomProgressDialog progressDialog;
    /**
     * Registration fields copied from the previous screen's extras; any missing extra is null and
     * is sent as-is.
     */
    String name,sponserId,mobileno,email,password;
    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify_reg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("OTP Verification");
        name = getIntent().getStringExtra("name");
        mobileno = getIntent().getStringExtra("mobileno");
        email = getIntent().getStringExtra("email");
        sponserId = getIntent().getStringExtra("sponserId");
        password = getIntent().getStringExtra("password");
        initialization();
    }


    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _edtOtp = (EditText) findViewById(R.id.edt_otpVerifyActivity_otp);
        _btnVerify = (Button) findViewById(R.id.btn_otpVerifyActivity_verify);


        _btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server checks the entered code when it registers the member
                otpVarifyNetCall();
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
     * Blocks only an empty OTP or a missing network; the code's format and length are left to the
     * server.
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
            progressDialog.setCancelable(false);
            // Disabled before sending so repeated taps cannot submit the same registration twice;
            // the response handlers decide whether it comes back.
            _btnVerify.setEnabled(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.register(name,sponserId,email,mobileno,password,_edtOtp.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((resposeBody) -> this.handleResponse(resposeBody), (error) -> this.handleError(error)));
        }
    }

    /**
     * The dialog is dismissed first for both outcomes. With status true the button stays disabled
     * because the screen is about to be replaced; otherwise it is re-enabled so a corrected code
     * can be sent.
     */
    private void handleResponse(LoginModel loginModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        if (loginModel.isStatus()) {
            _btnVerify.setEnabled(false);
            getUserData(loginModel.getData());
        } else {
            _btnVerify.setEnabled(true);
            Constant.Alertdialog(this, loginModel.getMessage(), false);
        }
    }

    /**
     * Network or parsing failures re-enable the button so the same registration can be retried.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        _btnVerify.setEnabled(true);
        Constant.toast(this,"Server Error");
    }

    /**
     * Stores the returned profile under the preference keys, including "uid" and "track_id", which
     * OtpVerifyActivity sends with its requests; this runs before changeActivity so the next
     * screen finds them.
     */
    public void getUserData(LoginDataModel dataModel) {
        QuickStartPreferences.setString(this,"uid",dataModel.getAppId());
        QuickStartPreferences.setString(this,"track_id",dataModel.getMid());
        QuickStartPreferences.setString(this,"user_name",dataModel.getName());
        QuickStartPreferences.setString(this,"user_mobile",dataModel.getMobile());
        QuickStartPreferences.setString(this,"user_email",dataModel.getEmail());
        QuickStartPreferences.setString(this,"sponser_id",dataModel.getSponserid());
        QuickStartPreferences.setString(this,"parent_id",dataModel.getParentid());
        QuickStartPreferences.setString(this,"user_pic",dataModel.getImage());
        changeActivity();
    }

    public void changeActivity() {
        Constant.toast(this,"Register Successfully");
        QuickStartPreferences.set_Boolean(this,"user_state",true);
        // Setting "user_state" to true marks a logged-in session; CLEAR_TOP with NEW_TASK plus
        // finish() keeps Back from returning to OTP entry.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
