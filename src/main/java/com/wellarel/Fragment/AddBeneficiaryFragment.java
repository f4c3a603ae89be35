/*
 * Lets the user add a payee for the account whose track_id and uid are stored in preferences. Two
 * spinners are filled from server lists: one of banks and one of the user's customer mobile
 * numbers. The text fields and both spinner choices are posted when the button is pressed. Lists
 * load at view creation, on swipe-to-refresh and whenever the fragment becomes visible with a
 * view. Each request builds its own Retrofit client, runs on the IO scheduler and hands its model
 * to an overloaded handleResponse on the main thread. Spinner listeners copy the choices into
 * fields the submit call reads, and one CompositeDisposable holds every subscription until the
 * view is destroyed.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.wellarel.Model.BankDataModel;
import com.wellarel.Model.BankModel;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.CustomerReportDataModel;
import com.wellarel.Model.CustomerReportModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddBeneficiaryFragment extends Fragment {

    /**
     * Input fields for the payee's name, mobile, account number and IFSC code; all four are
     * blanked after a successful add.
     */
    EditText _edtName, _edtMobileNo, _edtAccountNo, _edtIfscCode;
    Spinner _spinnerBank,_spinnerMobile;
    Button _btnSubmit;
    SwipeRefreshLayout sw_refresh;

    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    /**
     * Server rows behind the two spinners; spinner positions map one-to-one to indexes here
     * because setBankName and setCustomerMobile build their display lists in the same order.
     */
    ArrayList<BankDataModel> bankArrayList = new ArrayList<BankDataModel>();
    ArrayList<CustomerReportDataModel> customerArrayList = new ArrayList<CustomerReportDataModel>();

    /**
     * Written only by the spinner listeners; null until a spinner reports a selection, and sent
     * as-is in the add request.
     */
    String bankId,bankName,customerMobile;

    /**
     * Reloads both lists each time the fragment becomes visible; the getView check skips calls
     * made before onCreateView, when initialization has not yet created progressDialog or looked
     * up the spinners.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getView() != null) {
            getBankNetCall();
            customerReportNetCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);
        initialization(view);

        return view;
    }

    /**
     * Must run before any request, since it creates the CompositeDisposable and progress dialog
     * that every request uses; it ends by starting the first loads of both lists.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtName = (EditText) view.findViewById(R.id.edt_addBeneficiaryFragment_name);
        _edtMobileNo = (EditText) view.findViewById(R.id.edt_addBeneficiaryFragment_mobile);
        _edtAccountNo = (EditText) view.findViewById(R.id.edt_addBeneficiaryFragment_accountNo);
        _edtIfscCode = (EditText) view.findViewById(R.id.edt_addBeneficiaryFragment_ifscCode);
        _spinnerBank = (Spinner) view.findViewById(R.id.spinner_addBeneficiaryFragment_bankName);
        _spinnerMobile = (Spinner) view.findViewById(R.id.spinner_addBeneficiaryFragment_mobileNo);
        _btnSubmit = (Button) view.findViewById(R.id.btn_addBeneficiaryFragment_submit);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBeneficiaryNetCall();
            }
        });

        sw_refresh = (SwipeRefreshLayout)view.findViewById(R.id.sw_refresh_addBeneficiaryFragment);
        // The swipe indicator is switched off at once rather than when responses arrive; the
        // progress dialog stands in as the loading sign.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBankNetCall();
                customerReportNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        getBankNetCall();
        customerReportNetCall();

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. getSelectedItem is null when a spinner's list is empty, which is how an empty or
     * unloaded list is caught. With no network the method returns false without a message of its
     * own.
     */
    private boolean checkValidation(){
        String name = _edtName.getText().toString();
        String mobile = _edtMobileNo.getText().toString();
        String accountNo = _edtAccountNo.getText().toString();
        String ifscCode = _edtIfscCode.getText().toString();

        if(_spinnerMobile.getSelectedItem() == null ){
            Constant.toast(getActivity(),"Please select the mobile no ");
            return false;
        }else if(name.equals("")){
            _edtName.setError("Please enter the name");
            _edtName.requestFocus();
            return false;
        }else if(mobile.equals("")){
            _edtMobileNo.setError("Please enter the mobile no");
            _edtMobileNo.requestFocus();
            return false;
        }else if(_spinnerBank.getSelectedItem() == null ){
            Constant.toast(getActivity(),"Please select the bank ");
            return false;
        }else if(accountNo.equals("")){
            _edtAccountNo.setError("Please enter the account no");
            _edtAccountNo.requestFocus();
            return false;
        }else if(ifscCode.equals("")){
            _edtIfscCode.setError("Please enter the ifsc code");
            _edtIfscCode.requestFocus();
            return false;
        }else if(Constant.isNetworkAvailable(getActivity())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Posts only after validation passes. Sends track_id and uid from preferences, the mobile
     * chosen in the customer spinner, the field texts, then bank id and name from the bank
     * spinner.
     */
    private void addBeneficiaryNetCall() {
        if(checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://wallet.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            // Keeping the subscription in the composite lets onDestroyView dispose a request still
            // in flight, so its handler does not run after the view is gone.
            mCompositeDisposable.add(
                    ri
                            .AddBeneficiary(QuickStartPreferences.getString(getActivity(),"track_id"),QuickStartPreferences
                                            .getString(getActivity(),"uid"),customerMobile,_edtMobileNo.getText().toString()
                                            ,_edtName.getText().toString(),_edtAccountNo.getText().toString(),_edtIfscCode.getText().toString()
                                            ,bankId,bankName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe( model -> handleResponse(model), e -> handleError(e))
            );
        }
    }

    /**
     * The form is reset only on success, so after a failure the entries stay for editing and
     * resending; spinner choices are kept either way, and the server message is shown in both
     * cases.
     */
    private void handleResponse(CheckStatusModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if(model.isStatus()){
            _edtName.setText("");
            _edtMobileNo.setText("");
            _edtAccountNo.setText("");
            _edtIfscCode.setText("");
            Constant.toast(getActivity(),model.getMessage());
        }else{
            Constant.toast(getActivity(),model.getMessage());
        }

    }

    /**
     * Fetches the bank list, which needs no user ids; when offline nothing is sent and no dialog
     * appears.
     */
    private void getBankNetCall(){

        if(Constant.isNetworkAvailable(getActivity())){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://wallet.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(
                    ri
                            .getBanks()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe( model -> handleResponse(model), e -> handleError(e))
            );
        }

    }

    /**
     * The list is cleared before the status is checked, so a failed response still drops the old
     * data. The spinner adapter is rebuilt in both cases, so it never lists banks that are gone.
     */
    private void handleResponse(BankModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        bankArrayList.clear();
        if(model.isStatus()){
            bankArrayList.addAll(model.getData());
            setBankName();
        }else{
            setBankName();
            Constant.toast(getActivity(),model.getMessage());
        }

    }

    /**
     * Shared error path for all three requests, showing one generic message; unlike a false
     * status, an error does not clear bankArrayList or customerArrayList, so the spinners keep
     * their previous items.
     */
    private void handleError(Throwable e) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(),"Server Error");
    }

    /**
     * Rebuilds the adapter from bankArrayList by index, so spinner position 2 is
     * bankArrayList.get(2). A new non-empty adapter leads to an onItemSelected call for the first
     * item, refreshing bankId and bankName; with an empty list only onNothingSelected can fire,
     * which leaves the old values.
     */
    public void setBankName(){
        List<String> bankNameList = new ArrayList<String>();
        for (int i = 0;i<bankArrayList.size();i++){
            bankNameList.add(bankArrayList.get(i).getBankname());
        }

        ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                bankNameList);
        bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerBank.setAdapter(bankNameAdapter);

        _spinnerBank.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes bankArrayList directly, which holds because
                        // bankNameList was built from it in order.
                        bankId = bankArrayList.get(position).getBankId();
                        bankName = bankArrayList.get(position).getBankname();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

    }

    /**
     * Fetches the customer records for the stored track_id and uid; their mobile numbers fill the
     * mobile spinner.
     */
    private void customerReportNetCall(){

        if(Constant.isNetworkAvailable(getActivity())){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://wallet.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface ri = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(
                    ri
                            .CustomerReport(QuickStartPreferences.getString(getActivity(),"track_id"),
                                    QuickStartPreferences.getString(getActivity(),"uid"))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe( model -> handleResponse(model), e -> handleError(e))
            );
        }

    }

    /**
     * Follows the bank handler: the list is emptied first, so a false status leaves the mobile
     * spinner empty and checkValidation then stops at the mobile check.
     */
    private void handleResponse(CustomerReportModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        customerArrayList.clear();
        if(model.isStatus()){
            customerArrayList.addAll(model.getData());
            setCustomerMobile();
        }else{
            setCustomerMobile();
            Constant.toast(getActivity(),model.getMessage());
        }

    }

    /**
     * Only each record's mobile is displayed; the listener reads customerMobile back from
     * customerArrayList at the same index.
     */
    public void setCustomerMobile(){
        List<String> customerList = new ArrayList<String>();
        for (int i = 0;i<customerArrayList.size();i++){
            customerList.add(customerArrayList.get(i).getMobile());
        }

        ArrayAdapter<String> mobileNoAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                customerList);
        mobileNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerMobile.setAdapter(mobileNoAdapter);

        _spinnerMobile.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        customerMobile = customerArrayList.get(position).getMobile();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

    }


    /**
     * clear disposes pending requests before the view goes while keeping the composite usable,
     * which matters because the same fragment instance may create a new view and add requests
     * again.
     */
    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
