/*
 * Lets the user change the passcode. A submit click validates the three fields and, if they pass,
 * sends the current and new passcodes with the track_id and uid kept in QuickStartPreferences. A
 * progress dialog covers the request and is dismissed by whichever handler receives the result.
 * The request is held in a CompositeDisposable that is cleared when the view is destroyed.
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

public class ChangePasscodeFragment extends Fragment {

    EditText _edtCurrentPasscode, _edtNewPasscode, _edtConfirmPasscode;
    Button _btnSubmit;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_passcode, container, false);
        initialization(view);
        return view;
    }

    /**
     * Creates the disposable and dialog and binds the views; it must run before any click can
     * reach changePassCodeNetCall.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtCurrentPasscode = (EditText) view.findViewById(R.id.edt_changePasscodeFragment_currentPassCode);
        _edtNewPasscode = (EditText) view.findViewById(R.id.edt_changePasscodeFragment_newPassCode);
        _edtConfirmPasscode = (EditText) view.findViewById(R.id.edt_changePasscodeFragment_confirmPassCode);
        _btnSubmit = (Button) view.findViewById(R.id.btn_changePasscodeFragment_submit);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassCodeNetCall();
            }
        });
    }

    /**
     * Stops at the first failing check, so only one field gets an error and focus per click. The
     * checks run in order: current empty, new empty, confirm empty, new differs from confirm, no
     * network.
     */
    private boolean checkValidation() {
        String currentPasscode = _edtCurrentPasscode.getText().toString();
        String newPasscode = _edtNewPasscode.getText().toString();
        String confirmPasscode = _edtConfirmPasscode.getText().toString();

        if (currentPasscode.equals("")) {
            _edtCurrentPasscode.setError("Please enter the current passcode");
            _edtCurrentPasscode.requestFocus();
            return false;
        } else if (newPasscode.equals("")) {
            _edtNewPasscode.setError("Please enter the new passcode");
            _edtNewPasscode.requestFocus();
            return false;

        } else if (confirmPasscode.equals("")) {
            _edtConfirmPasscode.setError("Please enter the confirm passcode");
            _edtConfirmPasscode.requestFocus();
            return false;

        } else if (!newPasscode.equals(confirmPasscode)) {
            _edtConfirmPasscode.setError("new passcode and confirm passcode doesn't match");
            _edtConfirmPasscode.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(getActivity())) {

        } else {
            return true;
        }

        return false;

    }

    /**
     * Sends nothing and shows no dialog unless validation passes.
     */
    private void changePassCodeNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Only the current and new passcodes are sent; the confirm field is checked locally
            // and is not part of the request. The request runs on the io scheduler and the
            // handlers run on the main thread.
            mCompositeDisposable.add(requestInterface.changePasscode(QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"), _edtCurrentPasscode.getText().toString(),
                    _edtNewPasscode.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }

    }

    /**
     * On success all three fields are emptied so the form can be used again; on failure they keep
     * their text for correction. Both cases toast the server message.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (checkStatusModel.isStatus()) {
            _edtCurrentPasscode.setText("");
            _edtNewPasscode.setText("");
            _edtConfirmPasscode.setText("");
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        } else {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        }
    }

    /**
     * Every failure leads to the same generic toast, and the fields keep their contents.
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
        // Disposes any pending request so its handlers do not run against views that no longer
        // exist.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
