/*
 * Lets a user pick a product from a list fetched from the server, then submit an amount, remark
 * and transaction id to activate it. initialization binds the views, wires the submit button and
 * starts the product request. That response fills productArrayList and the spinner, whose
 * selection listener stores the chosen product id in productId. Submitting validates the form,
 * then sends the stored track_id and uid with the form values and productId. Both requests run on
 * the io scheduler, deliver to the main thread, share handleError and are held in one
 * CompositeDisposable.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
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
import com.wellarel.Model.ProductDataModel;
import com.wellarel.Model.ProductModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivatePackageActivity extends AppCompatActivity {

    /*Creating an instance of composite disposable class*/
    private CompositeDisposable mCompositeDisposable;

    /*Creating an instance of Custom progress dialog*/
    CustomProgressDialog progressDialog;

    /*Initializing the views*/
    EditText _edtAmount, _edtRemark, _edtTid;
    Button _btnSubmit;
    Spinner _spinnerProduct;

    /*Declaring the string value*/
    String productId;

    /*Creating an array list to store the list of product*/
    ArrayList<ProductDataModel> productArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Activate Package");

        /*calling initialization*/
        initialization();
    }

    /**
     * This method is initializing the views
     */
    public void initialization() {
        // One container holds both network subscriptions; onDestroy clears it.
        mCompositeDisposable = new CompositeDisposable();

        /*Initializing the views*/
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _edtAmount = findViewById(R.id.edt_activatePackageActivity_amount);
        _edtTid = findViewById(R.id.edt_activatePackageActivity_tid);
        _edtRemark = findViewById(R.id.edt_activatePackageActivity_remark);
        _btnSubmit = findViewById(R.id.btn_activatePackageActivity_submit);
        _spinnerProduct = findViewById(R.id.spinner_activatePackageActivity_product);

        /*initializing the listener*/
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activatePackageNetCall();
            }
        });

        //call the product net call method
        productNetCall();
    }

    /***
     * This method is calling the product net call to get list of product
     **/
    private void productNetCall() {
        // Without a network the method returns with no message, leaving the spinner empty and the
        // dialog hidden.
        if (Constant.isNetworkAvailable(ActivatePackageActivity.this)) {
            progressDialog.show();
            // The user cannot dismiss the dialog; only handleResponse or handleError closes it.
            progressDialog.setCancelable(false);

            /*API CALL*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://walletsite.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // A new Retrofit instance with the same base URL and Gson converter is built for every
            // request in this class.
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Java picks the handleResponse overload that matches the element type this call
            // emits. subscribeOn runs the request on the io pool, and observeOn delivers the
            // result to the main thread so the handlers can touch views and the dialog.
            mCompositeDisposable.add(requestInterface.getproduct()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * This method is handling the response
     */
    private void handleResponse(ProductModel productModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        //clear the array
        productArrayList.clear();

        //checing the respponse
        if (productModel.isStatus()) {
            // The list was cleared first, so a reload replaces entries instead of appending them.
            // Spinner positions map one-to-one onto this list, so setProductData must run after it
            // is filled.
            productArrayList.addAll(productModel.getData());
            setProductData();
        } else {
            Constant.toast(ActivatePackageActivity.this, productModel.getMessage());
        }
    }

    /**
     * This method is handling the error
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // Any transport, HTTP or parse failure from either request ends here with a fixed message;
        // the throwable itself is not shown.
        Constant.toast(ActivatePackageActivity.this, "Server Error");
    }


    /**
     * This method is setting the product data
     */
    public void setProductData() {
        /*Declaring an array list for storing the product list*/
        ArrayList<String> productListNames = new ArrayList<String>();

        //looping the product array
        for (int i = 0; i < productArrayList.size(); i++) {
            // Names are added in list order, so spinner row i names productArrayList entry i; the
            // selection listener below relies on that order.
            productListNames.add(productArrayList.get(i).getPName());
        }

        /*Declaring an array adapter and setting the view*/
        ArrayAdapter productAdapter = new ArrayAdapter<String>(ActivatePackageActivity.this, android.R.layout.simple_spinner_item, productListNames);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerProduct.setAdapter(productAdapter);
        _spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps the chosen row back to its product. For example, with products A (id "5")
                // and B (id "9"), picking the second row sets productId to "9". productId is
                // written nowhere else.
                productId = productArrayList.get(position).getPId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This method is checking the validation
     **/
    private boolean checkValidation() {
        // The raw text is read without trimming, so a field that holds only spaces passes the
        // empty checks below.
        String strAmount = _edtAmount.getText().toString();
        String strRemark = _edtRemark.getText().toString();
        String strTid = _edtTid.getText().toString();

        //checking the validation
        if (strAmount.equals("")) {
            // Checks run in the order amount, remark, transaction id, product, network, and stop
            // at the first failure. If amount and remark are both empty, only amount gets the
            // error and focus.
            _edtAmount.setError("Please enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if (strRemark.equals("")) {
            _edtRemark.setError("Please enter the remark");
            _edtRemark.requestFocus();
            return false;
        } else if (strTid.equals("")) {
            _edtTid.setError("Please enter the transaction Id");
            _edtTid.requestFocus();
            return false;
        } else if (_spinnerProduct.getSelectedItem() == null) {
            Constant.toast(ActivatePackageActivity.this, "Please select the product ");
            return false;
        } else if (Constant.isNetworkAvailable(ActivatePackageActivity.this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is calling net call to activate the selected package
     **/
    private void activatePackageNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            /*API CALL*/
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://walletsite.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Arguments are passed by position: track_id and uid from stored preferences, then
            // amount, remark, productId and transaction id. The values are read again from the
            // fields, so they match what checkValidation just checked.
            mCompositeDisposable.add(requestInterface.activatePackage(QuickStartPreferences.getString(ActivatePackageActivity.this, "track_id"),
                    QuickStartPreferences.getString(ActivatePackageActivity.this, "uid"), _edtAmount.getText().toString(),
                    _edtRemark.getText().toString(), productId, _edtTid.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * This method is handling the response from the server
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        //checking the respponse
        if (checkStatusModel.isStatus()) {
            // The fields are cleared only on success, so after a refusal the user can correct them
            // and resubmit; the product selection is kept in both cases.
            _edtTid.setText("");
            _edtRemark.setText("");
            _edtAmount.setText("");
            Constant.toast(ActivatePackageActivity.this, checkStatusModel.getMessage());
        } else {
            Constant.toast(ActivatePackageActivity.this, checkStatusModel.getMessage());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending subscriptions stops a late response from touching the views or
        // dialog of a destroyed activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
