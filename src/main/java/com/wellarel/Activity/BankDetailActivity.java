/*
 * Shows bank details passed in by the launching activity in editable fields, then forwards the
 * payment to ConfirmPaymentActivity. onCreate copies every extra into a field before
 * initialization, which needs those values to fill the views. The continue button then forwards
 * only amount, paymentMode and bankId from those extras, so any text the user edits in the fields
 * is not passed on.
 */
package com.wellarel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellarel.CustomProgressDialog;
import com.wellarel.R;

import io.reactivex.disposables.CompositeDisposable;

public class BankDetailActivity extends AppCompatActivity {

    /*Creating an instance of composite disposable class*/
    private CompositeDisposable mCompositeDisposable;

    /*Creating an instance of custom progress dialog*/
    CustomProgressDialog progressDialog;

    /*Initializing the views*/
    EditText _edtAccountName, _edtAccountNo, _edtBankName, _edtBranchName, _edtIfscCode, _edtAccountType;
    Button _btnUpdate;

    /*Declaring the strings*/
    String accountName, accountNo, bankName, branchName, ifscCode, accountType, amount, paymentMode;
    /*Declaring the integer fields*/
    int bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Details");
        /*get the data from the previous activity*/
        accountName = getIntent().getStringExtra("accountName");
        accountNo = getIntent().getStringExtra("accountNo");
        bankName = getIntent().getStringExtra("bankName");
        branchName = getIntent().getStringExtra("branchName");
        ifscCode = getIntent().getStringExtra("ifscCode");
        accountType = getIntent().getStringExtra("accountType");
        // bankId falls back to 0 when the extra is missing; each missing string extra is null.
        bankId = getIntent().getIntExtra("bankId", 0);
        amount = getIntent().getStringExtra("amount");
        // amount and paymentMode are never shown on this screen; they are only carried through to
        // the next one.
        paymentMode = getIntent().getStringExtra("paymentMode");

        /*calling initialization*/
        initialization();
    }

    /**
     * This method will initialize the views
     */
    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        /*Initializing the views of xml*/
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _edtAccountName = findViewById(R.id.edt_bankDetailsActivity_accountName);
        _edtAccountNo = findViewById(R.id.edt_bankDetailsActivity_accountNo);
        _edtBankName = findViewById(R.id.edt_bankDetailsActivity_bankName);
        _edtBranchName = findViewById(R.id.edt_bankDetailsActivity_branchName);
        _edtIfscCode = findViewById(R.id.edt_bankDetailsActivity_ifscCode);
        _edtAccountType = findViewById(R.id.edt_bankDetailsActivity_accountType);
        _btnUpdate = findViewById(R.id.btn_bankDetailsActivity_contiune);

        /*Setting the data to the view*/
        _edtAccountName.setText(accountName);
        // String.valueOf turns a null accountNo into the text "null", while the other fields,
        // given the raw string, show as empty on null.
        _edtAccountNo.setText(String.valueOf(accountNo));
        _edtBankName.setText(bankName);
        _edtBranchName.setText(branchName);
        _edtIfscCode.setText(ifscCode);
        _edtAccountType.setText(accountType);

        /*Setting the listener on the button*/
        _btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next step's intent is built from the values received in onCreate, not from
                // the edit texts.
                Intent continueIntent = new Intent(BankDetailActivity.this, ConfirmPaymentActivity.class);
                continueIntent.putExtra("amount", amount);
                continueIntent.putExtra("paymentMode", paymentMode);
                // bankId is put as an int extra, so the receiving screen must read it with
                // getIntExtra.
                continueIntent.putExtra("bankId", bankId);
                startActivity(continueIntent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // The action bar's up button behaves like back and returns to the screen that launched
            // this one.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
