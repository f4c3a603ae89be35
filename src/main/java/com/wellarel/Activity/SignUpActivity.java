/*
 * Registers a new user in two network steps driven by the form. Typing a sponsor ID longer than
 * six characters asks the backend for that sponsor and fills the sponsor name field from the
 * reply. Pressing register checks the fields in order, sends the form through validRegister, and
 * on a true status passes the entered values to the OTP verification screen. Both requests share
 * the same Retrofit setup, a progress dialog shown while a request runs, and a CompositeDisposable
 * that onDestroy clears. getUserData stores a login record in preferences and then moves to the
 * home screen.
 */
package com.wellarel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.LoginDataModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity extends AppCompatActivity {
    EditText _edtSponserId,_edtSponserName,_edtName,_edtEmail,_edtMobileNo,_edtPassword,_edtConfirmPassword;
    Button _btnRegister;
    /**
     * Collects every running request so that onDestroy can stop them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");
        initialization();

    }

    /**
     * Must run after setContentView, because each findViewById needs the inflated layout.
     */
    public void initialization(){
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _edtSponserName = (EditText)findViewById(R.id.edt_signUpActivity_sponserName);
        _edtSponserId = (EditText)findViewById(R.id.edt_signUpActivity_sponserId);
        _edtName = (EditText)findViewById(R.id.edt_signUpActivity_name);
        _edtEmail = (EditText)findViewById(R.id.edt_signUpActivity_emailId);
        _edtMobileNo = (EditText)findViewById(R.id.edt_signUpActivity_mobileNo);
        _edtPassword = (EditText)findViewById(R.id.edt_signUpActivity_password);
        _edtConfirmPassword = (EditText)findViewById(R.id.edt_signUpActivity_confirmPassword);
        _btnRegister = (Button) findViewById(R.id.btn_signUpActivity_submit);

        _btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validRegisterNetCall();


            }
        });
        _edtSponserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Seven or more characters start a lookup on every change. For example, typing
                // "ABC1234" fires one at the seventh character and another for each later edit.
                // Shorter input clears both the name and any error left by a failed lookup.
                if (_edtSponserId.getText().toString().length()>6){
                    validSponserNetCall();
                }
                else {
                    _edtSponserName.setText("");
                    _edtSponserName.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Failure path shared by both requests: it hides the progress dialog if it is showing and
     * shows a generic toast.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(this, "Server Error");
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure, marking that field with
     * an error and moving focus to it, so only one error shows at a time. The empty checks compare
     * against "" only, so a field holding only spaces passes. The network check comes last and
     * returns false without setting any field error.
     */
    private boolean checkValidation() {
        String _sponserId =_edtSponserId.getText().toString();
        String _sponserName =_edtSponserName.getText().toString();
        String _name =_edtName.getText().toString();
        String _email =_edtEmail.getText().toString();
        String _mobileno =_edtMobileNo.getText().toString();
        String _password =_edtPassword.getText().toString();
        String _confirm_password=_edtConfirmPassword.getText().toString();

        Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

        Matcher m = p.matcher(_email);
        if (_sponserId.equals("")) {
            _edtSponserId.setError("Please enter the sponser name");
            _edtSponserId.requestFocus();
            return false;
        } else if(_sponserName.equals("")) {
            _edtSponserName.setError("Please enter the sponsor name");
            _edtSponserName.requestFocus();
            return false;
        }   else if(_name.equals("")) {
            _edtName.setError("Please enter the name");
            _edtName.requestFocus();
            return false;
        } else if(!m.matches()) {
            _edtEmail.setError("Please enter the valid email");
            _edtEmail.requestFocus();
            return false;
        } else if(_mobileno.equals("")) {
            _edtMobileNo.setError("Please enter the mobile no");
            _edtMobileNo.requestFocus();
            return false;
        } else if(_password.equals("")) {
            _edtPassword.setError("Please enter the password");
            _edtPassword.requestFocus();
            return false;
        }
        else if(_confirm_password.equals("")) {
            _edtConfirmPassword.setError("Please enter the confirm password");
            _edtConfirmPassword.requestFocus();
            return false;
        }
        else if (!_password.equals(_confirm_password)){
            _edtConfirmPassword.setError("password and confirm Password did not match");
            _edtConfirmPassword.requestFocus();
            return false;
        }
        else if (!Constant.isNetworkAvailable(this)){
            return false;
        }

        return true;
    }



    //Validation
    private void validRegisterNetCall() {
        // The dialog is made non-cancelable so the user cannot close it while the request runs;
        // the response or error handler closes it.
        if (checkValidation()==true){
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://app-backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Arguments go in the interface's order: name, sponsor ID, email, mobile, password.
            // The sponsor name is not sent and is only checked for being non-empty. The request
            // runs on the io scheduler and its result arrives on the main thread, so the handlers
            // can touch views.
            mCompositeDisposable.add(requestInterface.validRegister(_edtName.getText().toString(),_edtSponserId.getText().toString(),_edtEmail.getText().toString(),_edtMobileNo.getText().toString(), _edtPassword.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model),error -> handleError(error)));






        }
    }

    /**
     * A true status means the details were accepted and an OTP was sent. The extras are read again
     * from the fields rather than from the reply, so the next screen gets exactly what the user
     * typed. Otherwise the server message is shown in a dialog.
     */
    private void handleResponse(CheckStatusModel registerModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        if (registerModel.isStatus() == true){
            Constant.toast(this, "send otp your mobile no and email");
            Intent intent = new Intent(SignUpActivity.this,RegOtpVerifyActivity.class);
            intent.putExtra("name",_edtName.getText().toString());
            intent.putExtra("mobileno",_edtMobileNo.getText().toString());
            intent.putExtra("email",_edtEmail.getText().toString());
            intent.putExtra("sponserId",_edtSponserId.getText().toString());
            intent.putExtra("password",_edtPassword.getText().toString());
            startActivity(intent);
        }
        else {
            Constant.Alertdialog(this,registerModel.getMessage(),false);
        }
    }


    //send UserData to storage
    public void getUserData(LoginDataModel registerData) {
        // Copies the record's IDs and contact fields into preferences under fixed keys; "uid" and
        // "track_id" are the values the ticket chat requests read back.
        QuickStartPreferences.setString(SignUpActivity.this, "uid", registerData.getAppId());
        QuickStartPreferences.setString(SignUpActivity.this, "track_id", registerData.getMid());
        QuickStartPreferences.setString(SignUpActivity.this, "user_name", registerData.getName());
        QuickStartPreferences.setString(SignUpActivity.this, "user_mobile", registerData.getMobile());
        QuickStartPreferences.setString(SignUpActivity.this, "user_email", registerData.getEmail());
        QuickStartPreferences.setString(SignUpActivity.this, "sponser_id", registerData.getSponserid());
        changeActivity();
    }
    /**
     * Marks "user_state" true and opens the home screen with CLEAR_TOP and NEW_TASK, and finish
     * removes this screen from the back stack.
     */
    public void changeActivity(){
        Constant.toast(this, "Register Successfully");
        QuickStartPreferences.set_Boolean(SignUpActivity.this, "user_state", true);
        Intent intent = new Intent(SignUpActivity.this, HomeActivity.class);
        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP|intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //Validation
    private void validSponserNetCall() {
        // When offline the lookup is skipped without a message, and the name field keeps its
        // current text. Each call starts its own request, and each reply updates the name field in
        // the order the replies arrive.
        if (Constant.isNetworkAvailable(this)==true){
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://app-backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.validSponser(_edtSponserId.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponseSponser(model),error -> handleError(error)));






        }
    }

    /**
     * A true status fills the sponsor name from getData. Otherwise the error is placed on the name
     * field rather than the ID field, and any earlier name text stays.
     */
    private void handleResponseSponser(CheckStatusModel registerModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        if (registerModel.isStatus() == true){
            _edtSponserName.setText(registerModel.getData());

        }
        else {
            _edtSponserName.setError("This Sponser id not exist plz enter valid Sponser id");
            _edtSponserName.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending requests so no handler runs after the activity is gone; clear,
        // unlike dispose, leaves the container usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
