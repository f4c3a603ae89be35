/*
 * Saves a new PIN on the server. onCreate prepares the progress dialog and the disposable
 * container that changePinCall needs, and changePinCall sends track_id, uid and the PIN held in
 * mOldPinCode through setPinCode. The answer is handled on the main thread. On success the screen
 * reports to the base class, shows a toast and closes. A refusal or a network error shows a
 * message and returns to the first step through startAgain, and onDestroy clears any pending call.
 */
package com.wellarel.PinLock;

import android.os.Bundle;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.PinLock.managers.ChangePinAppLockActivity;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Set PIN (type 0): the new PIN is entered twice and saved by setpin.
 */
public class CustomSetPinActivity extends ChangePinAppLockActivity {
    /**
     * Collects the request's subscription so onDestroy can dispose it and no handler runs on a
     * closed screen.
     */
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(CustomSetPinActivity.this, R.drawable.custom_progress_layout);
        getSupportActionBar().setTitle("Set PinCode");
    }

    @Override
    public void changePinCall() {
        // With no network nothing is sent, no dialog shows and the user stays on the current step.
        if (Constant.isNetworkAvailable(CustomSetPinActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://pinservice.example/api/v1/").addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);
            // The call runs on an IO thread and is observed on the main thread, because both
            // handlers touch the dialog and the views.
            mCompositeDisposable.add(requestInterface.setPinCode(QuickStartPreferences.getString(CustomSetPinActivity.this, "track_id"),
                    QuickStartPreferences.getString(CustomSetPinActivity.this, "uid"), mOldPinCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        if (model.isStatus()) {
            // onPinCodeSuccess runs before finish(), while the activity is still open.
            onPinCodeSuccess();
            Constant.toast(CustomSetPinActivity.this, "Set PinCode Successfully");
            finish();
        } else {
            Constant.toast(CustomSetPinActivity.this, model.getMessage());
            startAgain();
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        Constant.toast(CustomSetPinActivity.this, "Network Connection Error");
        startAgain();
    }

    // Back to the first step: enter the new PIN again
    private void startAgain() {
        // Clears both the kept PIN and the typed digits, and mType is set before getStepText so
        // the step text shows step 0's prompt.
        mOldPinCode = "";
        setPinCode("");
        mType = 0;
        mStepTextView.setText(getStepText(mType));
    }

    @Override
    public void showForgotDialog() {
        Constant.Alertdialog(CustomSetPinActivity.this, "Please contact support to reset your PIN code", false);
    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {
        QuickStartPreferences.set_Boolean(CustomSetPinActivity.this, "pin_state", true);
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
