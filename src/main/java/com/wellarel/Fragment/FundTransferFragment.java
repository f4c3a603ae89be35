/*
 * Lets the user move an amount from their own fund balance to another member, named by member id.
 * On start it loads the dashboard to show the balance. A text watcher on the member id asks the
 * server to resolve the id to a name once more than eight characters are typed. The transfer
 * button validates the three fields and the network, posts the transfer, and on success clears the
 * form and reloads the balance. All calls share one progress dialog and one CompositeDisposable.
 * Which handleResponse overload runs is chosen by the type of response model.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FundTransferFragment extends Fragment {

    Button _btnFundTransfer;
    EditText _edtAmount, _edtMemberId, _edtMemberName;
    TextView _tvBalance;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtAmount = (EditText) view.findViewById(R.id.edt_fundTransferFragment_amount);
        _edtMemberId = (EditText) view.findViewById(R.id.edt_fundTransferFragment_memberid);
        _edtMemberName = (EditText) view.findViewById(R.id.edt_fundTransferFragment_memberName);
        _tvBalance = (TextView) view.findViewById(R.id.tv_fundTransferFragment_balance);
        _btnFundTransfer = (Button) view.findViewById(R.id.btn_fundTransferFragment_fundTransfer);
        _btnFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fundTransferNetCall();
            }
        });
        // The balance request is sent before the watcher is attached, and the watcher reacts only
        // to later edits, so setting up the form sends no id lookup.
        walletBalanceNetCall();
        removeError();
    }

    public void removeError() {
       _edtMemberId.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               // Runs on every change while the id is longer than eight characters. Typing a
               // ten-character id sends one lookup at the ninth character and another at the
               // tenth, and each one sets the name when it returns.
               if(_edtMemberId.getText().toString().length()>8){
                   validSponserIdNetCall();
               }else{
                   // Shorter ids blank the name, which makes checkValidation fail until a lookup
                   // fills the name in again.
                   _edtMemberName.setText("");
               }
           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });
    }

    /**
     * Fetches the dashboard only to read the fund balance for the balance label.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The call emits a DashboardModel, so the lambda resolves to the
            // handleResponse(DashboardModel) overload.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    private void handleResponse(DashboardModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (model.isStatus()) {
            DashboardDataModel dashboardDataModel = model.getData();
            // Only the fund figure from the dashboard data is used here.
            _tvBalance.setText(dashboardDataModel.getMyFund());
        } else {
            Constant.toast(getActivity(), model.getMessage());
        }
    }

    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(), "Server Error");
    }

    /**
     * Checks the fields in a fixed order, amount then member id then member name, and marks and
     * focuses only the first empty one. For example, with the amount filled and both member fields
     * empty, only the id field shows an error. Only an exact empty string counts as missing, so
     * spaces pass. When all three pass, it still returns false if the network is down, so
     * fundTransferNetCall needs no separate network check.
     */
    private boolean checkValidation() {
        String amount = _edtAmount.getText().toString();
        String memberId = _edtMemberId.getText().toString();
        String memberName = _edtMemberName.getText().toString();

        if (amount.equals("")) {
            _edtAmount.setError("Please enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (memberId.equals("")) {
            _edtMemberId.setError("Please enter the member id");
            _edtMemberId.requestFocus();
            return false;
        } else if (memberName.equals("")) {
            _edtMemberName.setError("Please enter the member name");
            _edtMemberName.requestFocus();
            return false;
        } else {
            if (Constant.isNetworkAvailable(getActivity())) {
                return true;
            }
        }
        return false;
    }

    private void fundTransferNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Sends the raw amount text and member id text. The member name is checked but not
            // sent.
            mCompositeDisposable.add(requestInterface.fundTransfer(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"), _edtAmount.getText().toString(), _edtMemberId.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the transfer result. This overload is chosen because fundTransfer emits a
     * CheckStatusModel. validSponserId emits the same type, so it is routed to
     * handleResponseValidSponser by name instead.
     */
    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (model.isStatus()) {
            _edtAmount.setText("");
            // Clearing the id fires the watcher with an empty id, which blanks the name as well.
            _edtMemberId.setText("");
            _edtMemberName.setText("");
            // Reloads the balance so the label shows the amount just sent. When the network is up,
            // this shows the progress dialog again right after it was dismissed.
            walletBalanceNetCall();
            Constant.toast(getActivity(), model.getMessage());
        } else {
            Constant.toast(getActivity(), model.getMessage());
        }
    }

    private void validSponserIdNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // The same non-cancelable dialog is shown for each lookup, including each one sent
            // while typing.
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Only the typed id is sent. No stored track_id or uid goes with this lookup.
            mCompositeDisposable.add(requestInterface.validSponserId(_edtMemberId.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponseValidSponser(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * On success the member name comes from the data field of a status response. On failure the
     * name is blanked, so a name from an earlier id cannot satisfy validation.
     */
    private void handleResponseValidSponser(CheckStatusModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (model.isStatus()) {
            _edtMemberName.setText(model.getData());
        } else {
            _edtMemberName.setText("");
            Constant.toast(getActivity(), model.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Drops any pending balance, lookup or transfer callbacks so they cannot touch views after
        // teardown.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
