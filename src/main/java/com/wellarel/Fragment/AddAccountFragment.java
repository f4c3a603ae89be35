/*
 * Shows a form for a customer's name and mobile number and, on submit, sends them with two stored
 * preference values to a remote addCustomer call. onCreateView inflates the layout and wires views
 * and the progress dialog. A click validates, then runs an RxJava request whose subscription is
 * held in a CompositeDisposable. The response opens OTP verification or shows the server's
 * message, and pending work is cleared when the view is destroyed.
 */
package com.wellarel.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Activity.OtpVerifyActivity;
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

public class AddAccountFragment extends Fragment{

    /**
     * Holds in-flight requests so onDestroyView can dispose them.
     */
    private CompositeDisposable mCompositeDisposable;


    EditText _edtName, _edtMobileNo;

    Button _btnSubmit;


    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_account, container, false);
        initialization(view);
        return view;
    }


    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _edtName = (EditText) view.findViewById(R.id.edt_addAccountFragment_name);
        _edtMobileNo = (EditText) view.findViewById(R.id.edt_addAccountFragment_mobile);
        _btnSubmit=(Button)view.findViewById(R.id.btn_addAccountFragment_submit);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCustomerNetCall();
            }
        });
    }

    /**
     * Fields are checked in order, and the first empty one gets an inline error and focus. Text of
     * only spaces counts as filled. With both filled, the result is the network check, and a false
     * there sets no field error.
     */
    private boolean checkValidation() {
        String _name, _mobile;
        _name = _edtName.getText().toString();
        _mobile = _edtMobileNo.getText().toString();


        if (_name.equals("")) {
            _edtName.setError("Please enter the name");
            _edtName.requestFocus();
            return false;
        } else if (_mobile.equals("")) {
            _edtMobileNo.setError("Please enter the mobile no");
            _edtMobileNo.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        }
        return false;
    }

    private void addCustomerNetCall() {
        if (checkValidation()) {
            // Non-cancelable, so the dialog stays until handleResponse or handleError dismisses
            // it.
            progressDialog.show();
            progressDialog.setCancelable(false);




            // A new Retrofit instance is built on each valid submit. The Rx adapter lets
            // addCustomer return a stream, and Gson converts the body into AddCustomerModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface ri = retrofit.create(RequestInterface.class);
            // The request runs on an io thread and both callbacks run on the main thread, where
            // views and the dialog may be touched. It sends the stored track_id and uid plus the
            // current name and mobile text.
            mCompositeDisposable.add(ri.addCustomer(QuickStartPreferences.getString(getActivity(),"track_id"),QuickStartPreferences.getString(getActivity(),"uid"),_edtName.getText().toString(),_edtMobileNo.getText().toString())
                    // ... on the main thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            result -> handleResponse(result),
                            error -> handleError(error)
                    )
            );
        }
    }

    private void handleResponse(AddCustomerModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        // Only status true, Constant.checkString false and process exactly "otp" move on. Every
        // other outcome shows the model's message in an alert.
        if (model.isStatus()){
            if (!Constant.checkString(model.getProcess())) {
                if (model.getProcess().equals("otp")) {
                    Intent i = new Intent(getActivity(), OtpVerifyActivity.class);
                    // The number is copied into the intent before the fields are cleared, so the
                    // OTP screen gets what was entered, under the key mobileno.
                    i.putExtra("mobileno", _edtMobileNo.getText().toString());
                    startActivity(i);
                    _edtMobileNo.setText("");
                    _edtName.setText("");
                } else {
                    Constant.Alertdialog(getActivity(), model.getMessage(), false);
                }
            }else {
                Constant.Alertdialog(getActivity(), model.getMessage(), false);
            }
        }else {
            Constant.Alertdialog(getActivity(), model.getMessage(), false);
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        // Every error delivered by the stream ends with the dialog dismissed and the same generic
        // toast.
        Constant.toast(getActivity(), "Server Error");
    }



    @Override
    public void onDestroyView() {
        // Disposes pending requests so neither handler runs against this destroyed view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
