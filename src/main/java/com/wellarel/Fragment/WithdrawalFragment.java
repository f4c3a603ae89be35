/*
 * Shows the current balance and pending withdrawals, and submits a withdrawal request with an
 * amount, a passcode and a comment. When the view is created, and on each pull-to-refresh,
 * walletBalanceNetCall fetches dashboard data, and the DashboardModel overload of handleResponse
 * fills the two balance fields. The process button runs checkValidation, then withdrawalNetCall
 * posts the three fields. The CheckStatusModel overload then clears the form on success and
 * reloads the balance. All requests share one progress dialog and one CompositeDisposable, which
 * onDestroyView clears.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class WithdrawalFragment extends Fragment {
    TextView _tvCurrentBalance, _tvPendingWithdrawal;
    EditText _edtAmount, _edtPassCode, _edtComment;
    Button _btnProcess;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    SwipeRefreshLayout sw_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _tvCurrentBalance = (TextView) view.findViewById(R.id.tv_withdrawalFragment_currentBalance);
        _tvPendingWithdrawal = (TextView) view.findViewById(R.id.tv_withdrawalFragment_pendingWithdrawal);
        _edtAmount = (EditText) view.findViewById(R.id.edt_withdrawalFragment_amount);
        _edtPassCode = (EditText) view.findViewById(R.id.edt_withdrawalFragment_passcode);
        _edtComment = (EditText) view.findViewById(R.id.edt_withdrawalFragment_comment);
        _btnProcess = (Button) view.findViewById(R.id.btn_withdrawalFragment_process);

        _btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawalNetCall();
            }
        });

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_withdrawalFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                walletBalanceNetCall();
                // The indicator turns off right away; the dialog shown by walletBalanceNetCall
                // marks the pending load instead.
                sw_refresh.setRefreshing(false);
            }
        });
        // The first balance load starts while the view is still being created.
        walletBalanceNetCall();

    }

    /**
     * With no network this method does nothing. Otherwise it sends the stored track_id and uid to
     * getDashboard, runs the request on an IO thread and gets the result back on the main thread.
     * The compiler picks which handleResponse overload runs from the lambda's parameter type, here
     * DashboardModel.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error)));
        }
    }

    private void handleResponse(DashboardModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        if(model.isStatus()){
            DashboardDataModel model1 = model.getData();
            // Both values are set as returned, with no currency prefix or formatting.
            _tvPendingWithdrawal.setText(model1.getPendingW());
            _tvCurrentBalance.setText(model1.getCurrentBalance());
        }else {
            Constant.toast(getActivity(), model.getMessage());
        }
    }


    /**
     * Both requests share this handler, so a failed balance load and a failed withdrawal show the
     * same fixed message, and the form fields stay as typed.
     */
    private void handleError(Throwable error) {

        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        Constant.toast(getActivity(), "Server Error");

    }

    /**
     * Fields are checked in the order amount, passcode, comment. The first empty one gets an error
     * and focus, and the method stops there, so only one error shows at a time. Only empty text
     * fails: this method accepts any non-empty text, including spaces. With all three fields
     * filled, it returns false when no network is available, and this method shows no message for
     * that case.
     */
    private boolean checkValidation() {
        String amount = _edtAmount.getText().toString();
        String passCode = _edtPassCode.getText().toString();
        String comment = _edtComment.getText().toString();
        if (amount.equals("")) {
            _edtAmount.setError("Please enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (passCode.equals("")) {
            _edtPassCode.setError("Please enter the passcode");
            _edtPassCode.requestFocus();
            return false;
        } else if (comment.equals("")) {
            _edtComment.setError("Please enter the comment");
            _edtComment.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        }

        return false;
    }

    private void withdrawalNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The field values are read again here, not reused from checkValidation, and are sent
            // as raw strings along with the stored track_id and uid.
            mCompositeDisposable.add(requestInterface.withdrawal(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"), _edtAmount.getText().toString(), _edtPassCode.getText().toString(), _edtComment.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error)));
        }
    }

    /**
     * On success the three inputs are emptied and the balance is reloaded, which shows the
     * progress dialog again. The server message is shown as a toast in both cases.
     */
    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();

        if (model.isStatus()) {
            _edtAmount.setText("");
            _edtPassCode.setText("");
            _edtComment.setText("");
            walletBalanceNetCall();
            Constant.toast(getActivity(), model.getMessage());
        } else {
            Constant.toast(getActivity(), model.getMessage());
        }

    }

    @Override
    public void onDestroyView() {
        // Cancels any request still in flight, so neither response handler touches views after
        // they are destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
