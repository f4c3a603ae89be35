/*
 * Loads the user's profile into a form with date of birth, gender, father name and mother name,
 * and sends the edited values to an update endpoint. On view creation the date field is first set
 * to today. The profile reply then replaces it and fills father name and gender when the reply
 * succeeds. Gender is tracked in checkGender by the RadioGroup listener. That listener also fires
 * when setUserDetails checks a button, so a loaded gender is sent on update even if the user never
 * touches it. Both requests share the progress dialog and the CompositeDisposable cleared in
 * onDestroyView, and each reply type reaches its own handleResponse overload.
 */
package com.wellarel.Fragment;

import android.app.DatePickerDialog;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PersonalDetailsFragment extends Fragment {

    EditText _edtDateOfBirth, _edtFatherName, _edtMothername;
    RadioButton _rbMale, _rbFemale;
    RadioGroup _rgGender;
    /**
     * Holds "Male" or "Female", the text sent to the server. It stays null until a radio button
     * becomes checked, and validation blocks any update until one is.
     */
    String checkGender;
    Button _btnUpdate;

    private CompositeDisposable mCompositeDisposable;

    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, container, false);
        initialization(view);
        return view;
    }

    /**
     * Listeners are attached before the profile load starts, so setting the gender from the reply
     * also updates checkGender.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtDateOfBirth = (EditText) view.findViewById(R.id.edt_personalDetailsFragment_dob);
        _edtFatherName = (EditText) view.findViewById(R.id.edt_personalDetailsFragment_fatherName);
        _edtMothername = (EditText) view.findViewById(R.id.edt_personalDetailsFragment_motherName);
        _btnUpdate = (Button) view.findViewById(R.id.btn_personalDetailsFragment_update);
        _rgGender = (RadioGroup) view.findViewById(R.id.rg_personalDetailsFragment_gender);
        _rbMale = (RadioButton) view.findViewById(R.id.rb_personalDetailsFragment_male);
        _rbFemale = (RadioButton) view.findViewById(R.id.rb_personalDetailsFragment_female);

        // Only the two known button ids set a value. Any other id leaves the previous value in
        // place.
        _rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_personalDetailsFragment_male) {
                    checkGender = "Male";
                } else if (checkedId == R.id.rb_personalDetailsFragment_female) {
                    checkGender = "Female";
                }
            }
        });

        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePersonalDetailsNetCall();
            }
        });

        // Tapping the date field opens a date picker to set its text.
        _edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        // Gives the field a non-empty starting value, so the date check passes even if the profile
        // never loads.
        _edtDateOfBirth.setText(currentDate());

        getUserDetailNetCall();
    }

    //.....................Set Current Date.................//
    public String currentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM / dd / yyyy ");
        String cDate = dateFormat.format(calendar.getTime());

        return cDate;
    }

    //................datePickerDialog..................//
    public void datePicker() {
        final int year, month, day;
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Calendar months count from zero, so the picker's month 2 is written as 3.
                // Nothing is zero-padded, so month 2 and day 5 give "3/5/" followed by the year.
                final String selectedDate = String.valueOf(month + 1) + "/" + String.valueOf(day)
                        + "/" + String.valueOf(year);
                _edtDateOfBirth.setText(selectedDate);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    //.................Check validation................//
    private boolean checkValidation(){
        // Checks run in form order and stop at the first failure, so each tap shows only one
        // message. An empty date or missing gender shows a toast. An empty name sets an error on
        // that field and moves focus to it.
        String dob = _edtDateOfBirth.getText().toString();
        String fatherName = _edtFatherName.getText().toString();
        String motherName = _edtMothername.getText().toString();

        if(dob.equals("")){
            Constant.toast(getActivity(),"Please select the date of birth");
            return false;
        }

        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if(_rgGender.getCheckedRadioButtonId()==-1){
            Constant.toast(getActivity(),"please select gender");
            return false;
        }

        if(fatherName.equals("")){
            _edtFatherName.setError("Please enter the father name");
            _edtFatherName.requestFocus();
            return false;
        }

        if(motherName.equals("")){
            _edtMothername.setError("Please enter the mother name");
            _edtMothername.requestFocus();
            return false;
        }

        // When offline this returns false, and this method shows no message.
        if(Constant.isNetworkAvailable(getActivity())){
            return true;
        }else{
            return false;
        }
    }

    //...............Update Personal Details Network Call....................//
    private void updatePersonalDetailsNetCall(){
        if(checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The date is sent in whatever text format the field holds: the padded form from
            // currentDate, the picker form, or the text set from the profile.
            mCompositeDisposable.add(requestInterface
                    .updatePersonaldetails(QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"),
                            _edtDateOfBirth.getText().toString(),
                            checkGender,
                            _edtFatherName.getText().toString(),
                            _edtMothername.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the update reply. Success shows a toast. A false status shows the message in an
     * alert dialog instead.
     */
    private void handleResponse(CheckStatusModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        if(model.isStatus()) {
            Constant.toast(getActivity(),model.getMessage());
        }else{
            Constant.Alertdialog(getActivity(),model.getMessage(),false);
        }
    }

    /**
     * Both the profile load and the update use this handler. Any failure dismisses the dialog and
     * shows fixed text, and the form keeps its current values.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(),"Server Error");
    }

     //.................Get Profile Details Network Call................//
    private void getUserDetailNetCall(){
        // Called once from initialization. When offline, the date field keeps today's date and the
        // other fields stay empty.
        if(Constant.isNetworkAvailable(getActivity())){
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface
                    .getUserDetails(QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }

    /**
     * Handles the profile reply. A false status shows an alert dialog and leaves the form as
     * initialization set it.
     */
    private void handleResponse(ProfileModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        if(model.isStatus()) {
            setUserDetails(model.getData());
        }else{
            Constant.Alertdialog(getActivity(),model.getMessage(),false);
        }
    }

    /**
     * Fills the date of birth, father name and gender from the profile. The date passes through
     * Constant.changeDateFormat before it is shown.
     */
    public void setUserDetails(ProfileDataModel model){
       _edtDateOfBirth.setText(Constant.changeDateFormat(model.getDob()));
        _edtFatherName.setText(model.getFather());

        // Gender is compared only when Constant.checkString returns false. Any value other than
        // exactly "Male" or "Female" leaves both buttons unchanged.
        if(!Constant.checkString(model.getGender())){
            if(model.getGender().equals("Male")){
                // Checking a button fires the group listener, which sets checkGender to the same
                // text.
                _rbMale.setChecked(true);
            }else if(model.getGender().equals("Female")){
                _rbFemale.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending profile load or update, so its reply never reaches views that have
        // already been destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
