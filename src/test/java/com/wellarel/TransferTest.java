/*
 * Drives the money-transfer tabs of WithdrawalActivity, the OTP screen, the account statement and
 * the income screens against the test backend. Each test checks both what the screens show and
 * what the backend then holds in State. tab() switches a tab host's ViewPager and returns the
 * page's view, waiting for a given text when one is passed. shown() flattens a page's TextViews
 * into "a|b|" strings that the tests match by prefix or substring, so a row's fields must be
 * adjacent and in order. The expected numbers rely on the seed: one verified customer 9811111111,
 * one beneficiary, and a main wallet of 6401.00.
 */
package com.wellarel;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellarel.Activity.AccountStatementActivity;
import com.wellarel.Activity.IncomeInfoActivity;
import com.wellarel.Activity.OtpVerifyActivity;
import com.wellarel.Activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Money-transfer customers and beneficiaries, instant withdrawal, statement, income. */
public class TransferTest extends AppTest {
    // WithdrawalActivity's tabs
    private static final int INSTANT = 1, ADD_CUSTOMER = 3, CUSTOMERS = 4, ADD_BENEFICIARY = 5, BENEFICIARIES = 6;

    /** Add a customer, resend and verify the OTP from the outbox; the customer is listed. */
    @Test
    public void customerAddedWithOtpIsListed() {
        signIn();
        OtpVerifyActivity otp = addCustomer("Sunil Das", "9822222222");
        // The first OTP is kept so it can be compared with the resent one.
        String first = backend.lastSms("9822222222");

        click(otp, R.id.btn_otpVerifyActivity_resend);
        waitFor("a new OTP", () -> "OTP sent to 9822222222".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly two messages are expected, the first OTP and the resent one, so signing in must
        // send none.
        assertEquals(2, backend.outbox().size());
        String code = otpIn(backend.lastSms("9822222222"));
        assertNotEquals(otpIn(first), code);

        // The resent code is the one typed, so it must be the one accepted.
        type(otp, R.id.edt_otpVerifyActivity_otp, code);
        click(otp, R.id.btn_otpVerifyActivity_verify);
        waitFor("verified", otp::isFinishing);
        assertEquals("Customer verified successfully", ShadowToast.getTextOfLatestToast());

        // Because shown() joins texts with '|', "Sunil Das|9822222222" means the name is directly
        // followed by its mobile in one row.
        String list = shown(tab(open(WithdrawalActivity.class), CUSTOMERS, "9822222222"));
        assertTrue(list, list.contains("Sunil Das|9822222222"));
    }

    /** A beneficiary for the seed's verified customer, with the bank picked, is listed. */
    @Test
    public void beneficiaryForVerifiedCustomerIsListed() {
        signIn();
        View form = beneficiaryForm();
        // The customer picker starts on the seed's verified customer.
        assertEquals("9811111111", ((Spinner) form.findViewById(R.id.spinner_addBeneficiaryFragment_mobileNo)).getSelectedItem());
        ((Spinner) form.findViewById(R.id.spinner_addBeneficiaryFragment_bankName)).setSelection(1);
        // Gives the bank chosen at position 1 time to be handled before the form is submitted.
        settle();
        submitBeneficiary(form);
        waitFor("added", () -> "Beneficiary added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After a success the form is reset, so its name field is empty again.
        assertEquals("", text(form, R.id.edt_addBeneficiaryFragment_name));
        // Index 1, because the seed already holds one beneficiary at index 0 (see the size check
        // in unverifiedCustomerIsNotListedNorGivenBeneficiary).
        State.Beneficiary added = backend.member(MID).beneficiaries.get(1);
        assertEquals("9811111111", added.customerMobile);
        assertEquals("HDFC Bank", added.bank);

        String list = shown(tab(open(WithdrawalActivity.class), BENEFICIARIES, "Meena Das"));
        // Field order in the row: name, mobile, account number, IFSC.
        assertTrue(list, list.contains("Meena Das|9833333333|50100012345678|HDFC0001234"));
    }

    /** Instant withdrawal pays the beneficiary at once and the main wallet drops. */
    @Test
    public void instantWithdrawalPaysBeneficiary() {
        signIn();
        WithdrawalActivity host = open(WithdrawalActivity.class);
        // 6401.00 is the seeded main wallet; waiting for it means the page has loaded.
        View form = tab(host, INSTANT, "6401.00");
        Spinner beneficiary = form.findViewById(R.id.spinner_withdrawalFragment_beneficiary);
        waitFor("beneficiaries", () -> beneficiary.getCount() == 1);
        // Each picker item reads as name followed by account number in parentheses.
        assertEquals("Ramesh Yadav(123456789012)", beneficiary.getSelectedItem());
        ((EditText) form.findViewById(R.id.edt_withdrawalFragment_amount)).setText("1000");
        form.findViewById(R.id.btn_withdrawalFragment_process).performClick();
        // 6401.00 - 1000 = 5401.00. Waiting on the shown wallet proves the page reloaded after the
        // payment.
        waitFor("paid", () -> "5401.00".equals(text(form, R.id.tv_withdrawalFragment_myWallet)));

        assertEquals("Success: 1000.00 sent to Ramesh Yadav (A/c 123456789012)", dialog());
        assertEquals(5401, backend.member(MID).mainWallet, 0.001);
        List<State.Withdrawal> paid = backend.member(MID).withdrawals;
        // An instant withdrawal counts as paid when requested, so it is never pending.
        assertEquals(paid.get(paid.size() - 1).rqst_date, paid.get(paid.size() - 1).paid_date);
    }

    /** A refused reload empties the beneficiary and customer pickers, so no stale choice stays to send. */
    @Test
    public void refusedReloadEmptiesThePickers() throws Exception {
        signIn();
        View instant = tab(open(WithdrawalActivity.class), INSTANT, "6401.00");
        Spinner beneficiary = instant.findViewById(R.id.spinner_withdrawalFragment_beneficiary);
        waitFor("beneficiaries", () -> beneficiary.getCount() == 1);
        refreshRefused(instant.findViewById(R.id.sw_refresh_withdrawalFragment));
        // After the refusal, the single beneficiary must be gone from the picker, not left there.
        waitFor("no beneficiaries", () -> beneficiary.getCount() == 0);

        // A fresh sign-in starts the customer-picker half, separate from the refusal above.
        signIn();
        View form = beneficiaryForm();
        Spinner customers = form.findViewById(R.id.spinner_addBeneficiaryFragment_mobileNo);
        // Only the seed's verified customer is offered before the refusal.
        assertEquals(1, customers.getCount());
        refreshRefused(form.findViewById(R.id.sw_refresh_addBeneficiaryFragment));
        waitFor("no customers", () -> customers.getCount() == 0);
    }

    /** History and the transaction report list the member's ledger, newest first. */
    @Test
    public void accountStatementListsLedger() {
        signIn();
        AccountStatementActivity host = open(AccountStatementActivity.class);
        String history = shown(tab(host, 0, "Withdrawal request"));
        // startsWith proves newest first, because the 500.00 withdrawal request must come before
        // every older line.
        assertTrue(history, history.startsWith("Withdrawal|-500.00|Withdrawal request|"));
        String report = shown(tab(host, 1, "Recharge"));
        assertTrue(report, report.startsWith("Withdrawal|-500.00|Withdrawal request|"));
        // The report tab also lists the recharge line, including its reference.
        assertTrue(report, report.contains("Recharge|-199.00|Jio recharge 9876543210 ref RC1001|"));
    }

    /** Direct commissions, the extra wallet bonus and the totals per category. */
    @Test
    public void incomeShowsCommissionBonusAndSummary() {
        signIn();
        IncomeInfoActivity host = open(IncomeInfoActivity.class);
        String direct = shown(tab(host, 0, "Amit Singh"));
        assertTrue(direct, direct.startsWith("Direct|500.00|Direct commission from Amit Singh (WL1000003)|"));
        assertTrue(direct, direct.contains("Direct|100.00|Direct commission from Priya Verma (WL1000002)|"));
        // The direct tab lists only Direct lines, not the member's top-ups.
        assertFalse(direct, direct.contains("Topup"));
        String bonus = shown(tab(host, 1, "Extra wallet bonus on"));
        assertTrue(bonus, bonus.startsWith("Extra wallet bonus|250.00|Extra wallet bonus on top-up Gold|"));
        assertFalse(bonus, bonus.contains("Direct"));
        String summary = shown(tab(host, 2, "Withdrawal|"));
        // The Direct total 500 + 100 = 600 matches the two commissions on tab 0. The bonus total
        // 250.00 matches the single bonus line on tab 1.
        assertTrue(summary, summary.startsWith("FundTransfer|33000.00|Topup|-5000.00|Extra wallet bonus|250.00|"
                + "Direct|600.00|Withdrawal|-1500.00|"));
    }

    /**
     * A wrong OTP leaves the customer unverified and unlisted; with no verified customer there is
     * none to pick for a beneficiary, so the form is refused.
     */
    @Test
    public void unverifiedCustomerIsNotListedNorGivenBeneficiary() {
        signIn();
        OtpVerifyActivity otp = addCustomer("Sunil Das", "9822222222");
        String code = otpIn(backend.lastSms("9822222222"));
        // The guess is always different from the real code: "111111" unless that is the code, in
        // which case "222222".
        type(otp, R.id.edt_otpVerifyActivity_otp, code.equals("111111") ? "222222" : "111111");
        click(otp, R.id.btn_otpVerifyActivity_verify);
        // A wrong OTP comes back as an alert dialog, not a toast, so the test waits for the
        // dialog.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Alert: Wrong OTP", dialog());
        // The OTP screen stays open so another code can be entered.
        assertFalse(otp.isFinishing());
        // Waiting for the seed's 9811111111 ensures the list has loaded before the absence of
        // 9822222222 is checked.
        String list = shown(tab(open(WithdrawalActivity.class), CUSTOMERS, "9811111111"));
        assertFalse(list, list.contains("9822222222"));

        backend.member(MID).customers.get(0).verified = false; // the seed's customer has not verified either
        View form = beneficiaryForm();
        // With no verified customer the picker is empty.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinner_addBeneficiaryFragment_mobileNo)).getCount());
        submitBeneficiary(form);
        // The exact text, trailing space included, must match.
        assertEquals("Please select the mobile no ", ShadowToast.getTextOfLatestToast());
        // Still only the seed's one beneficiary: nothing was added.
        assertEquals(1, backend.member(MID).beneficiaries.size());
    }

    /** Add Customer tab: submits the form and follows to the OTP screen once the OTP is sent. */
    private OtpVerifyActivity addCustomer(String name, String mobile) {
        WithdrawalActivity host = open(WithdrawalActivity.class);
        // No text to wait for, because the add-customer form is blank until filled.
        View form = tab(host, ADD_CUSTOMER, null);
        ((EditText) form.findViewById(R.id.edt_addAccountFragment_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_addAccountFragment_mobile)).setText(mobile);
        form.findViewById(R.id.btn_addAccountFragment_submit).performClick();
        // A one-element array lets the lambda store the started Intent, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor("the OTP screen", () -> (next[0] = started(host)) != null);
        assertEquals(OtpVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        // otpIn relies on this form, with the code as the last word.
        assertTrue(backend.lastSms(mobile).startsWith("Your Wellarel money transfer OTP is "));
        // The mobile field is cleared once the OTP is sent.
        assertEquals("", text(form, R.id.edt_addAccountFragment_mobile));
        // Opened with the Intent the app built, so the OTP screen gets whatever extras the app
        // gave it.
        return open(OtpVerifyActivity.class, next[0]);
    }

    /** Add Beneficiary tab of a newly opened Withdrawal screen, once its customers and banks are in. */
    private View beneficiaryForm() {
        View form = tab(open(WithdrawalActivity.class), ADD_BENEFICIARY, null);
        Spinner customers = form.findViewById(R.id.spinner_addBeneficiaryFragment_mobileNo);
        Spinner banks = form.findViewById(R.id.spinner_addBeneficiaryFragment_bankName);
        // The wait is on the customer adapter existing, not on its count, because a form may
        // legitimately offer zero customers. Six banks must be loaded.
        waitFor("customers and banks", () -> customers.getAdapter() != null && banks.getCount() == 6);
        return form;
    }

    /**
     * Fills every text field but leaves both pickers as the caller set them, so a test can submit
     * with no customer chosen.
     */
    private static void submitBeneficiary(View form) {
        ((EditText) form.findViewById(R.id.edt_addBeneficiaryFragment_name)).setText("Meena Das");
        ((EditText) form.findViewById(R.id.edt_addBeneficiaryFragment_mobile)).setText("9833333333");
        ((EditText) form.findViewById(R.id.edt_addBeneficiaryFragment_accountNo)).setText("50100012345678");
        ((EditText) form.findViewById(R.id.edt_addBeneficiaryFragment_ifscCode)).setText("HDFC0001234");
        form.findViewById(R.id.btn_addBeneficiaryFragment_submit).performClick();
    }

    /** Shows tab `index` of a tab host; waits until its page shows `expect` (when given). */
    private View tab(AppCompatActivity host, int index, String expect) {
        ViewPager pager = host.findViewById(R.id.viewPager_tabHost);
        // false switches without smooth scrolling.
        pager.setCurrentItem(index, false);
        settle();
        // instantiateItem returns the page's fragment for that position, and finishUpdate
        // completes the adapter's pending transaction before the fragment's view is read.
        Object page = pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        View view = ((Fragment) page).getView();
        if (expect != null) {
            // Pages fill after their data arrives, so callers pass a text that appears only once
            // the page has loaded.
            waitFor(expect, () -> shown(view).contains(expect));
        }
        return view;
    }

    /** The texts of the TextViews with an id under root (no labels, no input fields), in order. */
    private static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // EditText is a TextView subclass, so it is excluded explicitly; TextViews without an id,
        // such as fixed labels, are skipped. A matched TextView is not searched further.
        if (v instanceof TextView && !(v instanceof EditText) && v.getId() != View.NO_ID) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            // Children are visited in order, so a row of name and mobile yields "Sunil
            // Das|9822222222|".
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The latest dialog as "title: message". */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is found by the appcompat alertTitle id and the message by
        // android.R.id.message; the two are joined as "title: message".
        return ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText() + ": "
                + ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    private static String otpIn(String sms) {
        // Takes the text after the last space, so "Your Wellarel money transfer OTP is 123456"
        // gives "123456".
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }
}
