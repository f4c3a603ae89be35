/*
 * Sends a support ticket built from a subject field and a message field. Pressing submit runs
 * supportNetCall, which sends AddTicket with track_id, uid and the two texts only when
 * checkValidation passes. handleResponse empties both fields on success and toasts the server's
 * message either way. The request runs on the io scheduler, its handlers run on the main thread,
 * and onDestroyView clears it so no handler runs after the view is gone.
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

public class SupportFragment extends Fragment {
    Button _btnSubmit;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    EditText _edtSubject, _edtMesaage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);


        initialization(view);

        return view;
    }

    /**
     * The view must come from fragment_support, since the three lookups use ids from that layout.
     * The button listener is the only path to a request.
     */
    public void initialization(View view) {

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _edtSubject = (EditText) view.findViewById(R.id.edt_supportFragment_subject);
        _edtMesaage = (EditText) view.findViewById(R.id.edt_supportFragment_message);
        _btnSubmit = (Button) view.findViewById(R.id.btn_supportFragment_submit);


        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportNetCall();
            }
        });
    }

    /**
     * Checks the subject, then the message, then the network, and stops at the first failure, so
     * only one field gets an error and focus at a time. If both fields are empty, only the subject
     * is marked. Only exactly empty text fails, so text made of spaces passes. With no network it
     * returns false without marking either field.
     */
    private boolean checkValidation() {
        boolean valid = false;
        String subject = _edtSubject.getText().toString();
        String message = _edtMesaage.getText().toString();

        if (subject.equals("")) {
            _edtSubject.setError("Please enter the subject");
            _edtSubject.requestFocus();
        } else if (message.equals("")) {
            _edtMesaage.setError("Please enter the message");
            _edtMesaage.requestFocus();
        } else if (Constant.isNetworkAvailable(getActivity())) {
            valid = true;
        }

        return valid;
    }

    private void supportNetCall() {

        if (checkValidation()) {
            // Not cancelable, so it stays up until handleResponse or handleError dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.AddTicket(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"),
                    _edtSubject.getText().toString(), _edtMesaage.getText().toString())

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * On a true status both fields are emptied, so pressing submit again fails validation until
     * new text is entered. On a false status the text stays for another try. Both branches toast
     * the server's message.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (checkStatusModel.isStatus()) {
            _edtSubject.setText("");
            _edtMesaage.setText("");
            Constant.toast(getActivity(), checkStatusModel.getMessage());

        } else {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        }
    }

    /**
     * The typed subject and message are kept so the user can resend; only a fixed message is
     * shown.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    @Override
    public void onDestroyView() {
        // Disposes a ticket request still in flight, so its result is not applied to the cleared
        // fields or the dialog.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
