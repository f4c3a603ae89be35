/*
 * Lets the user edit profile fields prefilled from intent extras and send them to the server; tabs
 * for personal, contact and bank details sit beside the form. initialization binds the fields,
 * hooks the update button to updateProfileNetCall and fills the form through setUereInfo.
 * updateProfileNetCall runs checkValidation first, and only when that passes does it show the
 * progress dialog and send the request. handleResponse either shows the server's message in an
 * alert or flags the account screen for refresh and closes this one. Pending requests are held in
 * a CompositeDisposable cleared in onDestroy.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.Adapter.ViewPagerAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Fragment.BankDetailsFragment;
import com.wellarel.Fragment.ContactDetailsFragment;
import com.wellarel.Fragment.PersonalDetailsFragment;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateAccountActivity extends AppCompatActivity {

    EditText _edtFullName,_edtEmail,_edtMobileNo,_edtUserId,_edtNomineeName,_edtNomineeRelation,_edtAddress;
    Button _btnUpdate;
        /**
         * Copies of the intent extras; they seed the form once and are not read again after
         * setUereInfo.
         */
        String name,email,mobile,nomineeName,nomineeRelation,address,countryCode;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Account");
        initialization();

    }

    public void initialization(){

        mCompositeDisposable=new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtFullName=(EditText)findViewById(R.id.edt_updateProfileActivity_fullName);
        _edtEmail=(EditText)findViewById(R.id.edt_updateProfileActivity_emailId);
        _edtMobileNo=(EditText)findViewById(R.id.edt_updateProfileActivity_mobileNo);
        _edtUserId=(EditText)findViewById(R.id.edt_updateProfileActivity_userid);
        _edtNomineeName=(EditText)findViewById(R.id.edt_updateProfileActivity_nomineeName);
        _edtNomineeRelation=(EditText)findViewById(R.id.edt_updateProfileActivity_nomineeRelation);
        _edtAddress=(EditText)findViewById(R.id.edt_updateProfileActivity_address);
        _btnUpdate=(Button)findViewById(R.id.btn_updateProfileActivity_update);

        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfileNetCall();
            }
        });

        // Must run after the findViewById calls above, since it writes into those fields.
        setUereInfo();

        // Personal, contact and bank details are tabs under the form.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_updateAccount);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PersonalDetailsFragment(), "Personal Details");
        adapter.addFragment(new ContactDetailsFragment(), "Contact Details");
        adapter.addFragment(new BankDetailsFragment(), "Bank Details");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs_updateAccount)).setupWithViewPager(viewPager);


    }
    /**
     * Reads extras under the keys exactly as spelled, including "nomineName" and "nomineRelation";
     * a missing key gives null, which leaves that field empty.
     */
    public void setUereInfo(){
        name=getIntent().getStringExtra("name");
        email=getIntent().getStringExtra("email");

        mobile=getIntent().getStringExtra("mobile");
        address=getIntent().getStringExtra("address");
        nomineeName=getIntent().getStringExtra("nomineName");
        nomineeRelation=getIntent().getStringExtra("nomineRelation");


        _edtFullName.setText(name);

        _edtEmail.setText(email);
        _edtMobileNo.setText(mobile);
        _edtAddress.setText(address);
        _edtNomineeName.setText(nomineeName);
        _edtNomineeRelation.setText(nomineeRelation);
        // The user id box shows the stored track_id rather than an intent extra.
        _edtUserId.setText(QuickStartPreferences.getString(UpdateAccountActivity.this,
                "track_id"));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Checks fields in a fixed order (user id, full name, email, mobile) and stops at the first
     * empty one, marking only that field with an error and moving focus to it. Only the exact
     * empty string fails, so a field holding just a space passes.
     */
    private boolean checkValidation(){
                String userId = _edtUserId.getText().toString();
                String fullName = _edtFullName.getText().toString();
                String emailId = _edtEmail.getText().toString();
                String mobileNo = _edtMobileNo.getText().toString();

                if (userId.equals("")) {
                    _edtUserId.setError("Please enter the user id");
                    _edtUserId.requestFocus();
                    return false;
                }

                if (fullName.equals("")) {
                    _edtFullName.setError("Please enter the full name");
                    _edtFullName.requestFocus();
                    return false;
                }
                if (emailId.equals("")) {
                    _edtEmail.setError("Please enter the email");
                    _edtEmail.requestFocus();
                    return false;
                }
                if (mobileNo.equals("")) {
                    _edtMobileNo.setError("Please enter the mobile no");
                    _edtMobileNo.requestFocus();
                    return false;
                }
                // No network fails validation without any message, so tapping update then does
                // nothing visible.
                if (!Constant.isNetworkAvailable(UpdateAccountActivity.this)) {

                    return false;
                }


        return true;
    }



    private void handleError(Throwable error) {
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }
        Constant.toast(this, "Server Error");
    }

    private void updateProfileNetCall(){
        if(checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Only full name, nominee name, nominee relation and address are sent; email, mobile
            // and the user id box are validated but not part of the request, and the user is
            // identified by the stored track_id and uid.
            mCompositeDisposable.add(requestInterface.updateUserProfile(
                    QuickStartPreferences.getString(UpdateAccountActivity.this, "track_id"),
                    QuickStartPreferences.getString(UpdateAccountActivity.this, "uid"),
                    _edtFullName.getText().toString(),
                    _edtNomineeName.getText().toString(),
                    _edtNomineeRelation.getText().toString(),
                    _edtAddress.getText().toString()
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error))
            );

        }

    }


    private void handleResponse(CheckStatusModel model){
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }
        if (!model.isStatus()){
            // A rejected update keeps this screen open with the entered values, so the user can
            // correct them and tap update again.
            Constant.Alertdialog(UpdateAccountActivity.this, model.getMessage(),false);

        }else{
            // The static flag is raised before finish, and the toast comes after it; finish only
            // queues the close, so the toast is still shown.
            MyAccountActivity.refresh=1;
            finish();
            Constant.toast(UpdateAccountActivity.this,model.getMessage());

        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a late response from dismissing the dialog or finishing an activity
        // that is already destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
