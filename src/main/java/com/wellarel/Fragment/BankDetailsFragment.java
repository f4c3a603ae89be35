/*
 * Shows a form of bank details for the signed-in user and sends it to the server. On view creation
 * it wires the update button and fetches the user's profile, and the profile reply fills the
 * account-type spinner. Pressing update runs the field checks. If they pass, it posts every field
 * together with the track_id and uid read from QuickStartPreferences. Both requests share one
 * progress dialog, which each reply or error handler dismisses, and one CompositeDisposable that
 * is cleared when the view is destroyed.
 */
package com.wellarel.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.ProfileDataModel;
import com.wellarel.Model.ProfileModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BankDetailsFragment extends Fragment {

    /**
     * Bound once per view in initialization and read both during validation and when the update
     * request is built, so the values sent are the ones present at click time.
     */
    EditText _edtPanNo, _edtAccountName, _edtAccountNo, _edtBankName, _edtBranchName, _edtIfscCode;
    Spinner _spinnerAccountType;
    Button _btnUpdate;
    /**
     * Rebuilt from the account_type string array on each setAccountType call and handed to the
     * spinner's adapter.
     */
    ArrayList<String> accountTypeArrayList;
    /**
     * Last account type reported by the spinner listener, sent as-is with the update; it is null
     * until a selection event arrives.
     */
    String getAccountType;
    CustomProgressDialog progressDialog;
    /**
     * Holds the in-flight requests so onDestroyView can cancel them all at once.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);
        initialization(view);
        return view;
    }

    /**
     * Must run before any other method, because it creates the disposable and the dialog and binds
     * every view field the handlers later use. The profile fetch is started last, after the views
     * exist, because its reply writes to the spinner.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtPanNo = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_panNo);
        _edtAccountName = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_accountName);
        _edtAccountNo = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_accountNo);
        _edtBankName = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_bankName);
        _edtBranchName = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_branchName);
        _edtIfscCode = (EditText) view.findViewById(R.id.edt_bankDetailsFragment_ifscCode);

        _btnUpdate = (Button) view.findViewById(R.id.btn_bankDetailsFragment_update);
        _spinnerAccountType = (Spinner) view.findViewById(R.id.spinner_bankDetailsFragment_accountType);


        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBankDetailsNetCall();
            }
        });

        getUserDetailNetCall();
    }

    /**
     * Checks fields top to bottom and stops at the first problem, so one click shows only one
     * error. For example, an empty PAN and an empty bank name mark only the PAN field. Returns
     * true only when all six texts are non-empty, a spinner item is selected and the network is
     * reachable.
     */
    private boolean checkValidation() {

        String panNo = _edtPanNo.getText().toString();
        String accountName = _edtAccountName.getText().toString();
        String accountNo = _edtAccountNo.getText().toString();
        String bankName = _edtBankName.getText().toString();
        String branchName = _edtBranchName.getText().toString();
        String ifscCde = _edtIfscCode.getText().toString();


        if (panNo.equals("")) {
            _edtPanNo.setError("Please enter the pan No");
            _edtPanNo.requestFocus();
            return false;
        }

        else if (accountName.equals("")) {
            _edtAccountName.setError("Please enter the account name");
            _edtAccountName.requestFocus();
            return false;
        }

        else if (accountNo.equals("")) {
            _edtAccountNo.setError("Please enter the account no");
            _edtAccountNo.requestFocus();
            return false;
        }

        else if (bankName.equals("")) {
            _edtBankName.setError("Please enter the bank name");
            _edtBankName.requestFocus();
            return false;
        }

        else if (branchName.equals("")) {
            _edtBranchName.setError("Please enter the btc branch name");
            _edtBranchName.requestFocus();
            return false;
        }

        else if (ifscCde.equals("")) {
            _edtIfscCode.setError("Please enter the ifsc code");
            _edtIfscCode.requestFocus();
            return false;
        }

        else if (_spinnerAccountType.getSelectedItem() == null) {
            Constant.toast(getActivity(), "Please select the account type");
        }

        else if (!Constant.isNetworkAvailable(getActivity())) {

        }
        else {
            return true;
        }

        return false;

    }

    public void setUserDetails(ProfileDataModel profileDataModel) {
        setAccountType("");
    }

    /**
     * Rebuilds the spinner from the account_type resource and preselects the entry equal to
     * accountType. Each match overwrites position, so with duplicates the last match wins, and
     * with no match index 0 stays selected. For an array ["Savings","Current"] and "Current",
     * position becomes 1.
     */
    public void setAccountType(String accountType) {
        Resources res = getResources();
        accountTypeArrayList = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.account_type)));

        int position = 0;

        for (int index = 0; index < accountTypeArrayList.size(); index++) {
            if (accountTypeArrayList.get(index).equals(accountType)) {
                position = index;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, accountTypeArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerAccountType.setAdapter(adapter);
        _spinnerAccountType.setSelection(position);

        // Registered after setSelection; it copies the spinner's current item, not the passed-in
        // string, into getAccountType.
        _spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getAccountType = _spinnerAccountType.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Runs only if validation passes; otherwise nothing is sent and no dialog is shown.
     */
    private void updateBankDetailsNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // Non-cancelable, so the user cannot close the dialog while the request runs; only the
            // handlers dismiss it.
            progressDialog.setCancelable(false);

            // A new Retrofit client is built on every call. The RxJava2 adapter makes the
            // interface return a stream, and Gson converts the JSON body.
            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Field values are read again here instead of being taken from checkValidation. They
            // are sent in this order: PAN, account name, account number, bank name, branch, IFSC,
            // account type. The request runs on the io scheduler and the handlers run on the main
            // thread, because they touch views.
            mCompositeDisposable.add(requestInterface.updateBankdetails(QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"), _edtPanNo.getText().toString(), _edtAccountName.getText().toString(),
                    _edtAccountNo.getText().toString(), _edtBankName.getText().toString(), _edtBranchName.getText().toString(),
                    _edtIfscCode.getText().toString(), getAccountType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * Handles the update reply. A true status shows the server message as a toast, and a false one
     * shows it in an alert dialog.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (checkStatusModel.isStatus()) {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        } else {
            Constant.Alertdialog(getActivity(), checkStatusModel.getMessage(), false);
        }
    }

    /**
     * Every failure ends in the same generic toast; the throwable itself is not shown.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        Constant.toast(getActivity(), "Server Error");
    }

    private void getUserDetailNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://payments.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // The handleResponse overload is chosen by the stream's element type, so this reply
            // goes to the ProfileModel version.
            mCompositeDisposable.add(requestInterface.getUserDetails(QuickStartPreferences.getString(getActivity(), "track_id")
                    , QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * Handles the profile reply. On success it fills the spinner through setUserDetails; on
     * failure it shows the server message in an alert.
     */
    private void handleResponse(ProfileModel profileModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (profileModel.isStatus()) {
            setUserDetails(profileModel.getData());
        } else {
            Constant.Alertdialog(getActivity(), profileModel.getMessage(), false);
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests so no handler touches views after they are gone, and the
        // container stays usable afterwards.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
