/*
 * Shows the wallet balance and collects an amount, a date and a payment mode, then passes them to
 * SelectBankActivity as string extras. When the view is created, it requests dashboard data for
 * the stored track_id and uid and writes the fund value into the balance label. The date field is
 * prefilled with today and can be changed through a date dialog. A radio-group listener keeps
 * checkMode in step with the checked button, and the process button reads it once validation
 * passes. The balance request is held in a CompositeDisposable that is cleared in onDestroyView.
 */
package com.wellarel.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellarel.Activity.SelectBankActivity;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddMoneyFragment extends Fragment {

    RadioGroup _rgPaymentMode;
    RadioButton _rbUsingBank, _rbUsingPaytm, _rbUsingPhonePe;
    EditText _edtAmount, _edtDate;
    Button _btnProcess;
    TextView _tvBalance;

    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    /**
     * Set by the radio listener to one of three mode strings; null until a button is checked,
     * which checkValidation guards against through the group's checked id.
     */
    String checkMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_money, container, false);
        initialization(view);
        return view;
    }

    /**
     * Creates the composite and dialog first because walletBalanceNetCall, started below, uses
     * both.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _rgPaymentMode = (RadioGroup) view.findViewById(R.id.rg_addMoneyFragment_paymentMode);
        _rbUsingBank = (RadioButton) view.findViewById(R.id.rb_addMoneyFragment_usingBank);
        _rbUsingPaytm = (RadioButton) view.findViewById(R.id.rb_addMoneyFragment_usingPaytem);
        _rbUsingPhonePe = (RadioButton) view.findViewById(R.id.rb_addMoneyFragment_usingPhonePe);
        _tvBalance = (TextView) view.findViewById(R.id.tv_addMoneyFragment_balance);
        _edtAmount = (EditText) view.findViewById(R.id.edt_addMoneyFragment_amount);
        _edtDate = (EditText) view.findViewById(R.id.edt_addMoneyFragment_date);
        _btnProcess = (Button) view.findViewById(R.id.btn_addMoneyFragment_process);
        _btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed exactly as typed; nothing here parses it as a number.
                if (checkValidation()) {
                    Intent intent = new Intent(getActivity(), SelectBankActivity.class);
                    intent.putExtra("amount", _edtAmount.getText().toString());
                    intent.putExtra("date", _edtDate.getText().toString());
                    intent.putExtra("paymentMode", checkMode);
                    startActivity(intent);
                }
            }
        });

        // A checked id outside these three branches leaves checkMode unchanged.
        _rgPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_addMoneyFragment_usingBank) {
                    checkMode = "Bank";
                } else if (checkedId == R.id.rb_addMoneyFragment_usingPaytem) {
                    checkMode = "Paytm";
                } else if (checkedId == R.id.rb_addMoneyFragment_usingPhonePe) {
                    checkMode = "PhonePe";
                }
            }
        });

        walletBalanceNetCall();
        // Because the date is prefilled, the empty-date check only fails if the user clears the
        // field.
        currentDate();
        _edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });
    }

    /**
     * Stops at the first failure; RadioGroup reports -1 when no button is checked. Without a
     * network the method returns false and shows no message of its own.
     */
    private boolean checkValidation() {
        String amount = _edtAmount.getText().toString();
        String date = _edtDate.getText().toString();
        if (amount.equals("")) {
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (date.equals("")) {
            _edtDate.setError("Please select the date");
            _edtDate.requestFocus();
            return false;
        }  else if (_rgPaymentMode.getCheckedRadioButtonId() == -1) {
            Constant.toast(getActivity(), "please select the payment mode");
            return false;
        } else if (Constant.isNetworkAvailable(getActivity())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skipped entirely when offline, so the balance label keeps its layout text and no dialog
     * appears.
     */
    private void walletBalanceNetCall(){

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
                            .getDashboard(QuickStartPreferences.getString(getActivity(),"track_id"),
                                    QuickStartPreferences.getString(getActivity(),"uid"))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe( model -> handleResponse(model), e -> handleError(e))
            );
        }

    }

    /**
     * On a false status only the server message is shown and the balance label is left untouched.
     */
    private void handleResponse(DashboardModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if(model.isStatus()){
            DashboardDataModel dashboardDataModel = model.getData();
            _tvBalance.setText(dashboardDataModel.getMyFund());
        }else{
            Constant.toast(getActivity(),model.getMessage());
        }

    }

    /**
     * Any failure of the balance request ends here with a generic toast; the label keeps its
     * previous text.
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
     * This pattern gives a zero-padded day and month joined by " / " with a trailing space, while
     * datePicker writes unpadded numbers joined by "/", so the field's format depends on which one
     * set it last.
     */
    public void currentDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd / MM / yyyy ");
        String formattedDate = simpleDateFormat.format(calendar.getTime());

        _edtDate.setText(formattedDate);

    }

    /**
     * The dialog always opens on today's date, not on the date already in the field. Picking day 9
     * of month index 0 writes "9/1/" followed by the year.
     */
    public void datePicker(){
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based
                        _edtDate.setText(String.valueOf(dayOfMonth) + "/"
                                + String.valueOf((monthOfYear+1)) + "/"
                                + String.valueOf(year));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Disposing the balance request here stops handleResponse from writing to the label of a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
