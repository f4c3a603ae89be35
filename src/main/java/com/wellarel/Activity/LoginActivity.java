/*
 * Shows a sign-in screen that jumps straight to the home screen when a stored "user_state" flag is
 * already true, and otherwise sends the entered mobile number and password to a remote login
 * endpoint. onCreate wires the views and links in initialization, then checkStatus reads the flag.
 * The login button validates the fields, builds a Retrofit client with RxJava2 and Gson, and
 * subscribes on an IO thread with results delivered on the main thread. A successful reply is
 * copied into preferences, and changeActivity then sets the flag and replaces this screen with
 * HomeActivity. A refusal shows a dialog and a failure shows a toast.
 */
package com.wellarel.Activity;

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
import com.wellarel.Model.LoginDataModel;
import com.wellarel.Model.LoginModel;
import com.wellarel.Privacy;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {
    /**
     * Holds the login request subscription so onDestroy can clear it and stop callbacks reaching a
     * destroyed activity.
     */
    private CompositeDisposable mCompositeDisposable;
    EditText _edtMobileNo, _edtPassword;
    Button _btnLogin;
    TextView _tvForgotPassword, _tvSignUp,policy;
    /**
     * Modal progress indicator shown while a login request is in flight; both handleResponse and
     * handleError dismiss it.
     */
    CustomProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        initialization();
        // If an earlier login left user_state true, the user never sees the form: changeActivity
        // starts HomeActivity and finishes this screen.
        checkStatus();
    }
    public void initialization(){
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _edtMobileNo = (EditText)findViewById(R.id.edt_signUpActivity_mobileNo);
        _edtPassword = (EditText)findViewById(R.id.edt_signUpActivity_password);
        _btnLogin = (Button)findViewById(R.id.btn_signUpActivity_login);
        _tvForgotPassword = (TextView)findViewById(R.id.tv_signUpActivity_forgotpass);
        _tvSignUp = (TextView)findViewById(R.id.tv_signUpActivity_signup);
        policy = (TextView)findViewById(R.id.policy);
        _tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(LoginActivity.this,SignUpActivity.class);
                startActivity(signUpIntent);
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Intent = new Intent(LoginActivity.this,Privacy.class);
                startActivity(Intent);
            }
        });

        _tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changePasswordIntent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(changePasswordIntent);
            }
        });
        _btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginNetCall();
            }
        });
    }
    /**
     * Reads the persisted flag that changeActivity sets to true and MainActivity's logout sets
     * back to false.
     */
    public void checkStatus(){
        if(QuickStartPreferences.get_Boolean(getApplicationContext(), "user_state")){
            changeActivity();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns true only when both fields are non-empty and the network check passes. The mobile
     * field is checked first, so with both fields empty only it gets the inline error and focus. A
     * failed network check returns false without marking any field.
     */
    private boolean checkValidation(){
        String mobileNo = _edtMobileNo.getText().toString();
        String password = _edtPassword.getText().toString();
        if(mobileNo.equals("")){
            _edtMobileNo.setError("Please enter the username");
            _edtMobileNo.requestFocus();
            return false;
        }else if(password.equals("")){
            _edtPassword.setError("Please Enter the Password");
            _edtPassword.requestFocus();
            return false;
        }else {
            if(Constant.isNetworkAvailable(LoginActivity.this)){
                return true;
            }else {
                return false;
            }
        }
    }
    /**
     * Nothing is sent unless checkValidation passes; the field text is read again when the request
     * is built.
     */
    private void getLoginNetCall(){
        if(checkValidation()){
            progressDialog.show();
            // Non-cancelable so back presses and outside taps cannot dismiss it while the request
            // runs.
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) keeps the network call off the main thread, and
            // observeOn(mainThread) runs the handlers on the UI thread, which they need because
            // they touch views and start activities.
            mCompositeDisposable.add(requestInterface.login(_edtMobileNo.getText().toString(),_edtPassword.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }
    /**
     * The response's status flag picks the branch. True stores the user data and navigates away.
     * False shows the server's message in a dialog and leaves the user on the form.
     */
    private void handleResponse(LoginModel logiModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        if(logiModel.isStatus()){
            getUserData(logiModel.getData());
        }else {
            Constant.Alertdialog(this,logiModel.getMessage(),false);
        }
    }
    /**
     * Any transport or parsing failure lands here; the throwable is not inspected and only a
     * generic toast is shown.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(this, "Server Error");
    }
    /**
     * Stores profile fields under keys that other screens read; MainActivity's drawer header reads
     * user_name, user_mobile, track_id and user_pic. track_id holds the response's getMid value.
     * These writes come before changeActivity, so HomeActivity already finds them.
     */
    public void getUserData(LoginDataModel dataModel){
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
    public void changeActivity(){
        // Sets the flag checkStatus reads, so the next launch skips the form.
        QuickStartPreferences.set_Boolean(LoginActivity.this, "user_state",true);
        Intent homeIntent = new Intent(LoginActivity.this,HomeActivity.class);
        // NEW_TASK with CLEAR_TOP, followed by finish(), keeps the login screen off the back
        // stack, so Back from home does not return here.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears pending subscriptions so a late login response cannot call back into this
        // destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
