/*
 * Drives the wallet screens end to end against `backend` and checks both what the screens show and
 * what the member records hold afterwards. Each test signs in, opens a host activity, reaches a
 * form through page(host, index, fragmentClass), fills it in, clicks, and waits for a field or a
 * toast to change before asserting. The figures assume the signed-in member starts with 12000.00
 * in the fund wallet and 6401.00 in the main wallet, and that WL1000002 starts with a fund wallet
 * of 500.00. The refusal tests assert that these three values stay unchanged. Reports and
 * histories are read from a newly opened host, so their lists are fetched after the change has
 * been stored.
 */
package com.wellarel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellarel.Activity.BankDetailActivity;
import com.wellarel.Activity.ConfirmPaymentActivity;
import com.wellarel.Activity.FundTransferActivity;
import com.wellarel.Activity.PackageManagementActivity;
import com.wellarel.Activity.SelectBankActivity;
import com.wellarel.Activity.WalletBounsActivity;
import com.wellarel.Activity.WithdrawalActivity;
import com.wellarel.Fragment.AddMoneyFragment;
import com.wellarel.Fragment.FundTransferFragment;
import com.wellarel.Fragment.FundTransferReportFragment;
import com.wellarel.Fragment.MainWalletToPackageWalletFragment;
import com.wellarel.Fragment.PackageHistoryFragment;
import com.wellarel.Fragment.WithdrawalFragment;
import com.wellarel.Fragment.WithdrawalReportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import backend.State;

import static org.junit.Assert.assertEquals;

/** Wallet bonus, fund transfer, add money, fund to main wallet, withdrawal, and their rules. */
public class MoneyTest extends AppTest {

    /** The bonus totals come from the member's ledger. */
    @Test
    public void walletBonusShowsTheLedgerTotals() {
        signIn();
        WalletBounsActivity bonus = open(WalletBounsActivity.class);
        // A non-empty main figure shows that the ledger answer has arrived, so the other two
        // fields are read without a wait of their own.
        waitFor("totals", () -> !text(bonus, R.id.tv_walletBounsActivity_mainWalletBouns).isEmpty());
        // The expected totals agree with each other: 850.00 main is 750.00 pending plus 100.00
        // paid.
        assertEquals("850.00", text(bonus, R.id.tv_walletBounsActivity_mainWalletBouns));
        assertEquals("750.00", text(bonus, R.id.tv_walletBounsActivity_pendingWalletBouns));
        assertEquals("100.00", text(bonus, R.id.tv_walletBounsActivity_paidWalletBouns));
    }

    /** The recipient's name is looked up, the fund wallets move, the report lists the transfer. */
    @Test
    public void fundTransferMovesFundsAndIsReported() throws Exception {
        signIn();
        FundTransferActivity host = open(FundTransferActivity.class);
        View form = page(host, 0, FundTransferFragment.class);
        // Waiting for the opening balance keeps the typing from starting before the fragment has
        // loaded its data.
        waitFor("balance", () -> text(form, R.id.tv_fundTransferFragment_balance).equals("12000.00"));
        type(form, R.id.edt_fundTransferFragment_memberid, "WL1000002");
        // Typing a member id starts a name lookup, and the transfer is attempted only after the
        // name field has been filled from that lookup.
        waitFor("name", () -> text(form, R.id.edt_fundTransferFragment_memberName).equals("Priya Verma"));
        type(form, R.id.edt_fundTransferFragment_amount, "1500");
        form.findViewById(R.id.btn_fundTransferFragment_fundTransfer).performClick();
        // 12000.00 less the 1500 sent gives 10500.00, and the recipient's 500 plus 1500 gives the
        // 2000 checked below.
        waitFor("new balance", () -> text(form, R.id.tv_fundTransferFragment_balance).equals("10500.00"));
        assertEquals("1500.00 transferred to Priya Verma (WL1000002)", ShadowToast.getTextOfLatestToast());
        assertEquals(10500, backend.member(MID).fundWallet, 0);
        assertEquals(2000, backend.member("WL1000002").fundWallet, 0);

        // The report is page 1 of a newly opened host, so its list is fetched after the transfer
        // has been stored.
        View report = page(open(FundTransferActivity.class), 1, FundTransferReportFragment.class);
        View row = firstRow(report, R.id.recyclerView_fundTransferReportFragment);
        // The sender's report shows the amount as negative, because the money left the fund
        // wallet.
        assertEquals("-1500.00", text(row, R.id.tv_fundTransferReportAdapter_amount));
        assertEquals("Transferred to Priya Verma (WL1000002)", text(row, R.id.tv_fundTransferReportAdapter_description));
        assertRefusedRefreshEmpties(report.findViewById(R.id.sw_refresh_fundTransferReportFragment),
                report.findViewById(R.id.recyclerView_fundTransferReportFragment));
    }

    /** An unknown recipient and an amount above the fund wallet move nothing. */
    @Test
    public void fundTransferRefusesUnknownRecipientAndAmountAboveFund() {
        signIn();
        View form = page(open(FundTransferActivity.class), 0, FundTransferFragment.class);
        // An id that the backend does not know brings the "Invalid sponsor id" toast and leaves
        // the name field empty.
        type(form, R.id.edt_fundTransferFragment_memberid, "WL9999999");
        waitFor("lookup", () -> "Invalid sponsor id".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.edt_fundTransferFragment_amount, "100");
        // With the name still empty, the form's own check sets an error on the name field, so no
        // transfer is attempted.
        form.findViewById(R.id.btn_fundTransferFragment_fundTransfer).performClick();
        TextView name = form.findViewById(R.id.edt_fundTransferFragment_memberName);
        assertEquals("Please enter the member name", String.valueOf(name.getError()));

        type(form, R.id.edt_fundTransferFragment_memberid, "WL1000002");
        waitFor("name", () -> text(form, R.id.edt_fundTransferFragment_memberName).equals("Priya Verma"));
        // 12000.01 is one hundredth above the 12000.00 fund balance, which is the smallest refused
        // amount.
        type(form, R.id.edt_fundTransferFragment_amount, "12000.01");
        form.findViewById(R.id.btn_fundTransferFragment_fundTransfer).performClick();
        waitFor("refusal", () -> "Insufficient fund wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        // Both wallets keep their starting values of 12000 and 500, so a refused transfer moves
        // nothing on either side.
        assertEquals(12000, backend.member(MID).fundWallet, 0);
        assertEquals(500, backend.member("WL1000002").fundWallet, 0);

        // Clearing the recorded toasts means the wait below can only be met by a toast raised
        // after this point.
        ShadowToast.reset();
        // This id is one character longer than the known WL1000002. Its failed lookup must also
        // clear the name "Priya Verma" filled in earlier, which the last assertion checks.
        type(form, R.id.edt_fundTransferFragment_memberid, "WL10000023");
        waitFor("lookup", () -> "Invalid sponsor id".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(form, R.id.edt_fundTransferFragment_memberName));
    }

    /** Each payment mode ends in a pending fund request; Paytm and PhonePe show the company's numbers. */
    @Test
    public void addMoneyByEachModeFilesAFundRequest() {
        signIn();
        // Each row holds the mode name, the text expected in the other-payment-mode field, and the
        // bankId the stored request must carry. The text is empty for Bank and is the company
        // number for Paytm and PhonePe. The bankId is 2 for Bank and 0 for the other two.
        String[][] modes = {{"Bank", "", "2"}, {"Paytm", "9000000001", "0"}, {"PhonePe", "9000000002", "0"}};
        // The radio buttons are in the same order as the rows of modes, so buttons[i] selects
        // modes[i].
        int[] buttons = {R.id.rb_addMoneyFragment_usingBank, R.id.rb_addMoneyFragment_usingPaytem, R.id.rb_addMoneyFragment_usingPhonePe};
        for (int i = 0; i < modes.length; i++) {
            // The amounts 1000, 1001 and 1002 differ on each pass, so each stored request can be
            // told apart.
            String mode = modes[i][0], amount = String.valueOf(1000 + i);
            // A new host on each pass puts the add-money page (index 2) back in its starting
            // state.
            FundTransferActivity host = open(FundTransferActivity.class);
            View form = page(host, 2, AddMoneyFragment.class);
            // Each pass still expects 12000.00 here, so the requests filed on earlier passes do
            // not credit the wallet.
            waitFor("balance", () -> text(form, R.id.tv_addMoneyFragment_balance).equals("12000.00"));
            type(form, R.id.edt_addMoneyFragment_amount, amount);
            form.findViewById(buttons[i]).performClick();
            form.findViewById(R.id.btn_addMoneyFragment_process).performClick();
            // Process sends nothing to the backend yet. It starts SelectBankActivity, and the test
            // opens that screen with the recorded intent.
            Intent next = started(host);
            assertEquals(SelectBankActivity.class.getName(), next.getComponent().getClassName());

            SelectBankActivity select = open(SelectBankActivity.class, next);
            Spinner banks = select.findViewById(R.id.spinner_selectBankActivity_bankName);
            // The company bank list holds two entries once it has loaded, and the Bank path picks
            // the second one.
            waitFor("company banks", () -> banks.getCount() == 2);
            assertEquals(modes[i][1], text(select, R.id.edt_selectBankActivity_otherPaymentMode));
            // For PhonePe (i == 2) the amount is changed on the selection screen, so the
            // confirmation, the toast and the stored request must all show 1750 instead of 1002.
            if (i == 2) {
                amount = "1750";  // corrected on this screen
                type(select, R.id.edt_selectBankActivity_paymentAmount, amount);
            }
            if (mode.equals("Bank")) {
                // Position 1 leads through BankDetailActivity, which shows that bank's name,
                // account number and IFSC before continuing to confirmation.
                banks.setSelection(1);
                settle();
                click(select, R.id.btn_selectBankActivity_contune);
                BankDetailActivity detail = open(BankDetailActivity.class, started(select));
                assertEquals("HDFC Bank", text(detail, R.id.edt_bankDetailsActivity_bankName));
                assertEquals("50200012345678", text(detail, R.id.edt_bankDetailsActivity_accountNo));
                assertEquals("HDFC0000456", text(detail, R.id.edt_bankDetailsActivity_ifscCode));
                click(detail, R.id.btn_bankDetailsActivity_contiune);
                next = started(detail);
            } else {
                // Paytm and PhonePe skip the bank detail screen and go straight to confirmation.
                click(select, R.id.btn_selectBankActivity_contune);
                next = started(select);
            }

            ConfirmPaymentActivity confirm = open(ConfirmPaymentActivity.class, next);
            assertEquals(amount, text(confirm, R.id.tv_confirmPaymentActivity_amount));
            assertEquals(mode, text(confirm, R.id.tv_confirmPaymentActivity_paymentMode));
            type(confirm, R.id.edt_confirmPaymentActivity_transactionId, "TX" + i);
            click(confirm, R.id.btn_confirmPaymentActivity_submit);
            // The confirmation activity finishing is the sign that the backend has answered the
            // submit.
            waitFor("request sent", confirm::isFinishing);
            assertEquals("Fund request of " + amount + ".00 submitted; it will be credited after verification",
                    ShadowToast.getTextOfLatestToast());
            // get(i) assumes the member has no fund requests before the loop, so the request filed
            // on pass i sits at index i.
            State.FundRequest request = backend.member(MID).fundRequests.get(i);
            assertEquals(mode, request.paymentMode);
            assertEquals(Integer.parseInt(modes[i][2]), request.bankId);
            // amount is a string such as "1750", parsed here so it can be compared with the stored
            // double.
            assertEquals(Double.parseDouble(amount), request.amount, 0);
            assertEquals("TX" + i, request.tid);
            assertEquals("Pending", request.status);
        }
        assertSentSafely();
    }

    /** The fund wallet moves to the main wallet and the history lists it. */
    @Test
    public void walletTransferMovesBalancesAndShowsInHistory() {
        signIn();
        PackageManagementActivity host = open(PackageManagementActivity.class);
        View form = page(host, 0, MainWalletToPackageWalletFragment.class);
        // The fund wallet starts at 12000.00 and the main wallet, shown in the eWallet field, at
        // 6401.00.
        waitFor("balances", () -> text(form, R.id.tv_mainWalletToPackageWallet_myFund).equals("12000.00"));
        assertEquals("6401.00", text(form, R.id.tv_mainWalletToPackageWallet_eWallet));
        type(form, R.id.edt_mainWalletToPackageWallet_amount, "2000");
        form.findViewById(R.id.btn_mainWalletToPackageWallet_fundTransfer).performClick();
        // 12000 less 2000 leaves 10000.00, and 6401 plus 2000 gives 8401.00. Both wallets are
        // checked on screen and in the backend.
        waitFor("new balances", () -> text(form, R.id.tv_mainWalletToPackageWallet_myFund).equals("10000.00"));
        assertEquals("8401.00", text(form, R.id.tv_mainWalletToPackageWallet_eWallet));
        assertEquals(10000, backend.member(MID).fundWallet, 0);
        assertEquals(8401, backend.member(MID).mainWallet, 0);

        // The history is page 1 of a new host, so it loads after the transfer, and its first row
        // is expected to be this transfer.
        View history = page(open(PackageManagementActivity.class), 1, PackageHistoryFragment.class);
        View row = firstRow(history, R.id.recyclerView_packageHistoryFragment);
        assertEquals("2000.00", text(row, R.id.tv_historyReportAdapter_amount));
        assertEquals("Fund wallet to main wallet", text(row, R.id.tv_historyReportAdapter_description));
    }

    /** A withdrawal with the passcode leaves the main wallet and is reported as pending. */
    @Test
    public void withdrawalWithPasscodeIsPendingInTheReport() {
        signIn();
        View form = page(open(WithdrawalActivity.class), 0, WithdrawalFragment.class);
        // The form starts with 6401.00 available and 500.00 already pending.
        waitFor("balance", () -> text(form, R.id.tv_withdrawalFragment_currentBalance).equals("6401.00"));
        assertEquals("500.00", text(form, R.id.tv_withdrawalFragment_pendingWithdrawal));
        // The passcode 4321 is the one this member's withdrawal accepts, while 1234 is refused in
        // the next test.
        withdraw(form, "1000", "4321");
        // 6401 less 1000 gives 5401.00, and the 1000 joins the 500 already pending to give
        // 1500.00.
        waitFor("new balance", () -> text(form, R.id.tv_withdrawalFragment_currentBalance).equals("5401.00"));
        assertEquals("1500.00", text(form, R.id.tv_withdrawalFragment_pendingWithdrawal));
        assertEquals(5401, backend.member(MID).mainWallet, 0);
        assertSentSafely("passcode");

        // The report is page 2. Its row shows the remark typed by withdraw() and "Pending" in the
        // paid-date column.
        View report = page(open(WithdrawalActivity.class), 2, WithdrawalReportFragment.class);
        View row = firstRow(report, R.id.recyclerView_withdrawalReportFragment);
        assertEquals("1000.00", text(row, R.id.tv_withdrawalReportAdapter_amount));
        assertEquals("rent", text(row, R.id.tv_withdrawalReportAdapter_remark));
        assertEquals("Pending", text(row, R.id.tv_withdrawalReportAdapter_paidDate));
    }

    /** A wrong passcode and an amount above the main wallet withdraw nothing. */
    @Test
    public void withdrawalRefusesWrongPasscodeAndAmountAboveBalance() {
        signIn();
        View form = page(open(WithdrawalActivity.class), 0, WithdrawalFragment.class);
        // First a wrong passcode with a small amount, then the right passcode with 6401.01, one
        // hundredth above the main wallet.
        withdraw(form, "100", "1234");
        waitFor("wrong passcode", () -> "Wrong passcode".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(form, "6401.01", "4321");
        waitFor("refusal", () -> "Insufficient main wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6401, backend.member(MID).mainWallet, 0);
        // Neither refused request took money or added a record, so the withdrawal count stays at
        // the 2 the test expects.
        assertEquals(2, backend.member(MID).withdrawals.size());
    }

    /**
     * Fills in the amount, the passcode and the fixed remark "rent", then presses process without
     * waiting, so callers wait for the result themselves.
     */
    private void withdraw(View form, String amount, String passcode) {
        type(form, R.id.edt_withdrawalFragment_amount, amount);
        type(form, R.id.edt_withdrawalFragment_passcode, passcode);
        type(form, R.id.edt_withdrawalFragment_comment, "rent");
        form.findViewById(R.id.btn_withdrawalFragment_process).performClick();
    }

    /** The first row the list shows, once its answer has arrived. */
    private static View firstRow(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // Rows exist only after the list's answer has arrived and been laid out. The child at
        // index 0 is the topmost row on screen.
        waitFor("rows", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
