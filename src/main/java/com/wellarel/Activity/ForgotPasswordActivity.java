/*
 * Shows a form where the user enters a member id and asks the server to start a password reset for
 * it. Tapping submit runs validation, then builds a Retrofit client, sends the id on an IO thread
 * and delivers the CheckStatusModel reply to handleResponse or handleError on the main thread. A
 * progress dialog is shown before the request, and whichever handler runs dismisses it. The
 * CompositeDisposable that holds the subscription is cleared in onDestroy, so a late reply is not
 * delivered to a destroyed screen.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Constant.Constant;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText _edtMemberId;
    Button _btnSubmit;
    /**
     * Collects every request subscription so that onDestroy can dispose any that are still
     * pending.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(ForgotPasswordActivity.this,R.drawable.custom_progress_layout);
        _edtMemberId = (EditText)findViewById(R.id.edt_forgotPassword_memberId);
        _btnSubmit = (Button)findViewById(R.id.btn_forgotPassword_submit);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordNetCall();
            }
        });
    }

    /**
     * Returns false when the id field is empty (it shows an inline error and moves focus there) or
     * when isNetworkAvailable reports no connection. The text is not trimmed, so an id made only
     * of spaces passes.
     */
    private boolean checkValidation(){
        if (_edtMemberId.getText().toString().equals("")){
            _edtMemberId.setError("Please enter the your member id");
            _edtMemberId.requestFocus();
            return false;
        }
        if (!Constant.isNetworkAvailable(ForgotPasswordActivity.this)){
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the action bar's up arrow behave like the back button.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void forgotPasswordNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // A non-cancelable dialog stays on screen until one of the handlers dismisses it.
            progressDialog.setCancelable(false);
            // A new client is built on every submit. Gson turns the JSON reply into a
            // CheckStatusModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payhub.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread)
            // sends the results to handlers that touch views.
            mCompositeDisposable.add(requestInterface.forgotPassword(
                    _edtMemberId.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        // Both outcomes toast the server's message. Only a successful status also empties the
        // member id field.
        if (checkStatusModel.isStatus()){
            _edtMemberId.setText("");
            Constant.toast(this, checkStatusModel.getMessage());
        }
        else {
            Constant.toast(this, checkStatusModel.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing()){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        // Any failure, whether a network error or a parse error, shows this one generic toast, and
        // the Throwable's detail is not shown.
        Constant.toast(this, "Server Error");
    }

    @Override
    protected void onDestroy() {
        // Disposes a request still in flight so its handlers do not run after the activity is
        // gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
