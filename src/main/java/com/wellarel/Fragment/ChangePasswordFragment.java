/*
 * Lets the user change the account password. A submit click validates the current, new and confirm
 * fields and, if they pass, posts all three with the track_id and uid read from
 * QuickStartPreferences. The request runs on the io scheduler with its result delivered on the
 * main thread, where the handlers close the progress dialog and report the server message. A
 * CompositeDisposable tracks the request and is cleared when the view goes away.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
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

public class ChangePasswordFragment extends Fragment {

    EditText _edtCurrentPassword, _edtNewPassword, _edtConfirmPassword;
    Button _btnSubmit;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initialization(view);
        return view;
    }

    /**
     * Binds the views and creates the dialog and disposable; the submit listener depends on all of
     * these being set first.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtCurrentPassword = (EditText) view.findViewById(R.id.edt_changePasswordFragment_currentPasword);
        _edtNewPassword = (EditText) view.findViewById(R.id.edt_changePasswordFragment_newPasword);
        _edtConfirmPassword = (EditText) view.findViewById(R.id.edt_changePasswordFragment_confirmPasword);
        _btnSubmit = (Button) view.findViewById(R.id.btn_changePasswordFragment_submit);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordNetCall();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so one click marks at most one field. A
     * false result with no message means the network check failed.
     */
    private boolean checkValidation() {

        String currentPassword = _edtCurrentPassword.getText().toString();
        String newPassword = _edtNewPassword.getText().toString();
        String confirmPassword = _edtConfirmPassword.getText().toString();

        if (currentPassword.equals("")) {
            _edtCurrentPassword.setError("Please enter the current password");
            _edtCurrentPassword.requestFocus();
            return false;
        } else if (newPassword.equals("")) {
            _edtNewPassword.setError("Please enter the new password");
            _edtNewPassword.requestFocus();
            return false;

        } else if (confirmPassword.equals("")) {
            _edtConfirmPassword.setError("Please enter the confirm password");
            _edtConfirmPassword.requestFocus();
            return false;

        } else if (!newPassword.equals(confirmPassword)) {
            _edtConfirmPassword.setError("new password and confirm password doesn't match");
            _edtConfirmPassword.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(getActivity())) {

        } else {
            return true;
        }

        return false;

    }

    /**
     * Nothing is sent and no dialog appears unless validation passes.
     */
    private void changePasswordNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // Non-cancelable while the request is pending; only handleResponse or handleError
            // dismisses it.
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // All three fields, including the confirm value, are sent in the order current, new,
            // confirm after the stored track_id and uid.
            mCompositeDisposable.add(requestInterface.changePassword(QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"), _edtCurrentPassword.getText().toString(),
                    _edtNewPassword.getText().toString(),
                    _edtConfirmPassword.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }

    }

    /**
     * A true status empties the three fields; a false one leaves them for correction. Both toast
     * the server message.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (checkStatusModel.isStatus()) {
            _edtCurrentPassword.setText("");
            _edtNewPassword.setText("");
            _edtConfirmPassword.setText("");
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        } else {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        }
    }

    /**
     * Every failure ends in one generic toast, and the throwable's details are not shown.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending request so a late reply does not touch the destroyed views.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
