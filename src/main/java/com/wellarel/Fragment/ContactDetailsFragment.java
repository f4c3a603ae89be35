/*
 * Shows and edits the user's contact details, identified by the "track_id" and "uid" values read
 * from QuickStartPreferences. When the view is created it requests the user's details. When they
 * arrive, the form is filled and the user's country is stored in country, and only then is the
 * country list requested, so setCountryCode can preselect that country in the spinner. The update
 * button validates the form and posts the fields plus countryCode, which the spinner listener
 * sets. All three requests run on the io scheduler, deliver to the main thread, share the progress
 * dialog and handleError, and sit in one CompositeDisposable that onDestroyView clears.
 */
package com.wellarel.Fragment;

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
import com.wellarel.Model.CountryDataModel;
import com.wellarel.Model.CountryModel;
import com.wellarel.Model.ProfileDataModel;
import com.wellarel.Model.ProfileModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactDetailsFragment extends Fragment {

    /**
     * Bound by id in initialization and null until onCreateView has run; checkValidation and the
     * response handlers read and write them.
     */
    EditText _edtMobile, _edtHomePhone, _edtAddress, _edtCity, _edtDistrict, _edtState, _edtZipCode;
    Spinner _spinnerCountry;
    Button _btnUpdate;

    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Rows from the last country response, in the same order as the spinner items, so a spinner
     * position indexes straight into this list.
     */
    ArrayList<CountryDataModel> countryArrayList = new ArrayList<>();

    /**
     * country is the user's country from the profile response, matched against the list to pick
     * the spinner's start position. countryCode is the name of the spinner item the listener last
     * reported, and it is what the update request sends; it stays null until the listener fires.
     */
    String country,countryCode;

    public ContactDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_details, container, false);

        initialization(view);

        return view;
    }

    /**
     * Creates the disposable container and dialog before anything uses them and binds the views.
     * It then starts the profile request, which must come last because its handler fills the
     * fields bound here.
     */
    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        _edtMobile = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_mobile);
        _edtHomePhone = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_homePhone);
        _edtAddress = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_address);
        _edtCity = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_city);
        _edtDistrict = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_district);
        _edtState = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_state);
        _edtZipCode = (EditText) view.findViewById(R.id.edt_contactDetailsFragment_zipCode);

        _btnUpdate = (Button) view.findViewById(R.id.btn_contactDetailsFragment_update);
        _spinnerCountry = (Spinner) view.findViewById(R.id.spinner_contactDetailsFragment_country);

        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateContactsNetCall();
            }
        });

        getUserDetailNetCall();
    }

    /**
     * Checks the fields in screen order and stops at the first failure, putting an error on that
     * field and focusing it, so only one message shows at a time. A value made only of spaces is
     * not equal to "" and passes. The spinner has no selected item when the country list has not
     * loaded or came back empty. That case gets a toast, since a Spinner has no setError. The
     * network check comes last, so a complete form returns false while offline.
     */
    private boolean checkValidation() {
        String mobile = _edtMobile.getText().toString();
        String homePhone = _edtHomePhone.getText().toString();
        String address = _edtAddress.getText().toString();
        String city = _edtCity.getText().toString();
        String district = _edtDistrict.getText().toString();
        String state = _edtState.getText().toString();
        String zipCode = _edtZipCode.getText().toString();

        if (mobile.equals("")) {
            _edtMobile.setError("Please enter the mobile No");
            _edtMobile.requestFocus();
            return false;
        } else if (homePhone.equals("")) {
            _edtHomePhone.setError("Please enter the home phone");
            _edtHomePhone.requestFocus();
            return false;
        } else if (address.equals("")) {
            _edtAddress.setError("Please enter the address");
            _edtAddress.requestFocus();
            return false;
        } else if (city.equals("")) {
            _edtCity.setError("Please enter the city");
            _edtCity.requestFocus();
            return false;
        } else if (district.equals("")) {
            _edtDistrict.setError("Please enter the btc district");
            _edtDistrict.requestFocus();
            return false;
        } else if (state.equals("")) {
            _edtState.setError("Please enter the state");
            _edtState.requestFocus();
            return false;
        } else if (_spinnerCountry.getSelectedItem() == null) {
            Constant.toast(getActivity(), "Please select the country code");
            return false;
        } else if (zipCode.equals("")) {
            _edtZipCode.setError("Please enter the zip code");
            _edtZipCode.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(getActivity())) {
            return false;
        }
        return true;
    }

    //get countries list net call
    private void getCountryNetCall() {
        // Offline, nothing is requested and the dialog is not shown, so the spinner stays empty.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn runs the request on the io scheduler and observeOn delivers the result
            // on the main thread, which the handlers need because they touch views. The method
            // reference binds to the handleResponse overload whose parameter matches the response
            // type, here CountryModel.
            mCompositeDisposable.add(requestInterface.getCountry()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );
        }
    }

    /**
     * The old rows are dropped before the status check, so a false status leaves countryArrayList
     * empty and shows the server message without rebuilding the spinner.
     */
    private void handleResponse(CountryModel countryModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        countryArrayList.clear();
        if (countryModel.isStatus()) {
            countryArrayList.addAll(countryModel.getData());
            setCountryCode();
        } else {
            Constant.toast(getActivity(), countryModel.getMessage());
        }

    }

    /**
     * Shared by all three requests. Any failure, whether network or response parsing, ends in the
     * same generic toast with no retry.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(getActivity(), "Server Error");
    }

    /**
     * Builds the spinner items from countryArrayList in list order and preselects the entry equal
     * to country. selection starts at 0, so with no match, or with country still null, the first
     * entry is shown; if two entries match, the later index wins. Example: with countries [A, B,
     * C] and country "B", selection is 1.
     */
    public void setCountryCode() {
        ArrayList<String> data = new ArrayList<>();
        int selection = 0;
        for (int i = 0; i < countryArrayList.size(); i++) {
            if (countryArrayList.get(i).getCountry().equals(country)) {
                selection = i;
            }
            data.add(countryArrayList.get(i).getCountry());
        }


        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, data);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerCountry.setAdapter(stringArrayAdapter);
        _spinnerCountry.setSelection(selection);

        // Position i indexes countryArrayList because data was built from it in the same order;
        // each rebuild replaces this listener.
        _spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                countryCode = countryArrayList.get(i).getCountry().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    //user contact details update net call
    private void updateContactsNetCall() {
        // Nothing is sent unless every check passes, including the network check.
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The argument order must match the parameters of updatecontactDetails.
            mCompositeDisposable.add(requestInterface.updatecontactDetails(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid"),
                    _edtHomePhone.getText().toString(),
                    _edtAddress.getText().toString(),
                    _edtCity.getText().toString(),
                    _edtDistrict.getText().toString(),
                    _edtState.getText().toString(),
                    countryCode,
                    _edtZipCode.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );
        }

    }

    /**
     * On success the server message shows as a toast; on a false status it shows in an alert
     * dialog.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (checkStatusModel.isStatus()) {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        } else {
            Constant.Alertdialog(getActivity(), checkStatusModel.getMessage(), false);
        }
    }

    //get user details net call
    private void getUserDetailNetCall() {
        // Runs once, from initialization. Offline, the form stays empty and the country list is
        // never requested, since only setUserDetails starts that call.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://payments-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getUserDetails(
                    QuickStartPreferences.getString(getActivity(), "track_id"),
                    QuickStartPreferences.getString(getActivity(), "uid")
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );

        }
    }

    /**
     * A false status shows the message in an alert, and the country request is then never made.
     */
    private void handleResponse(ProfileModel profileModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (profileModel.isStatus()) {
            setUserDetails(profileModel.getData());
        } else {
            Constant.Alertdialog(getActivity(), profileModel.getMessage(), false);
        }
    }

    /**
     * country must be stored before getCountryNetCall starts, because setCountryCode compares the
     * list against it when the response arrives.
     */
    public void setUserDetails(ProfileDataModel data) {

        country = data.getCountry();

        _edtMobile.setText(data.getMobile());
        _edtCity.setText(data.getCity());
        _edtDistrict.setText(data.getDistrict());
        _edtState.setText(data.getState());
        _edtZipCode.setText(data.getPincode());


        getCountryNetCall();

    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests so no handler runs against views that are gone; clear keeps
        // the container usable.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
