/*
 * Robolectric tests for the recharge home screen, its report tab and the recharge screen behind
 * each tile, checked against the backend's member record. The SCREENS table drives one loop. For
 * each row it taps the tile, checks and opens the started screen, and picks an operator through
 * pickOperator, which plays both sides of the operator-picker round trip. It then types a number
 * and an amount, submits, and expects the wallet to drop by that amount. The expected balance
 * carries from one row to the next, so the order of SCREENS matters.
 */
package com.wellarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.wellarel.Activity.CableTVActivity;
import com.wellarel.Activity.MetroRechargeActivity;
import com.wellarel.Activity.WaterActivity;
import com.wellarel.Fragment.RechargeFragment;
import com.wellarel.Fragment.RechargeReportFragment;
import com.wellarel.RechargeActivity.DTHRechargeActivity;
import com.wellarel.RechargeActivity.DataCardRechargeActivity;
import com.wellarel.RechargeActivity.ElectricityRechargeActivity;
import com.wellarel.RechargeActivity.GasRechargeActivity;
import com.wellarel.RechargeActivity.MobileRechargeActivity;
import com.wellarel.RechargeActivity.PostpaidRechargeActivity;
import com.wellarel.RechargeActivity.RechargeActivity;
import com.wellarel.RechargeActivity.RechargeOperaterActivity;
import com.wellarel.RechargeActivity.TelephoneRechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge home and report, and each tile's recharge screen. */
public class RechargeTest extends AppTest {

    /** Tile, screen, operator type in the seed, and the screen's operator, number, amount and button views. */
    private static final Object[][] SCREENS = {
            {"Mobile Recharge", MobileRechargeActivity.class, "mobile", R.id.edt_mobileRechargeActivity_selectOperator,
                    R.id.edt_mobileRechargeActivity_mobileNumber, R.id.edt_mobileRechargeActivity_amount, R.id.btn_mobileRechargeActivity_mobileRecharge},
            {"Postpaid Recharge", PostpaidRechargeActivity.class, "postpaid", R.id.edt_postpaidRechargeActivity_selectOperator,
                    R.id.edt_postpaidRechargeActivity_mobileNumber, R.id.edt_postpaidRechargeActivity_amount, R.id.btn_postpaidRechargeActivity_postpaidRecharge},
            {"DTH Recharge", DTHRechargeActivity.class, "DTH", R.id.edt_dthRechargeActivity_selectOperator,
                    R.id.edt_dthRechargeActivity_customer_id, R.id.edt_dthRechargeActivity_amount, R.id.btn_dthRechargeActivity_dthRecharge},
            {"DataCard Recharge", DataCardRechargeActivity.class, "datacard", R.id.edt_dataCardActivity_currentOperater,
                    R.id.edt_dataCardActivity_cardNumber, R.id.edt_dataCardActivity_amount, R.id.btn_dataCardActivity_dataCardRecharge},
            {"Electricity Bill", ElectricityRechargeActivity.class, "electricity", R.id.edt_electricityActivity_selectOperator,
                    R.id.edt_electricityActivity_consumerNumber, R.id.edt_electricityActivity_amount, R.id.btn_electricityActivity_electricityRecharge},
            {"Gas Bill", GasRechargeActivity.class, "gas", R.id.edt_gasRechargeActivity_select_operator,
                    R.id.edt_gasRechargeActivity_consumer_number, R.id.edt_gasRechargeActivity_amount, R.id.btn_gasRechargeActivity_gasRecharge},
            {"Landline Bill", TelephoneRechargeActivity.class, "telephone", R.id.edt_telephoneRechargeActivity_selectOperator,
                    R.id.edt_telephoneRechargeActivity_landlineNumber, R.id.edt_telephoneRechargeActivity_amount, R.id.btn_telephoneRechargeActivity_telephoneRecharge},
            {"Water", WaterActivity.class, "water", R.id.edt_waterActivity_select_operator,
                    R.id.edt_waterActivity_consumer_number, R.id.edt_waterActivity_amount, R.id.btn_waterActivity_waterRecharge},
            {"CableTV", CableTVActivity.class, "cabletv", R.id.edt_cableTVActivity_select_operator,
                    R.id.edt_cableTVActivity_subscriber_id, R.id.edt_cableTVActivity_amount, R.id.btn_cableTVActivity_cableTVRecharge},
            {"Metro", MetroRechargeActivity.class, "metro", R.id.edt_metroRechargeActivity_select_operator,
                    R.id.edt_metroRechargeActivity_card_number, R.id.edt_metroRechargeActivity_amount, R.id.btn_metroRechargeActivity_metroRecharge},
    };

    /**
     * Expects the seeded wallet of 6401.00, the eleven tiles in the home's own order, and exactly
     * one seeded report row.
     */
    @Test
    public void rechargeHomeShowsTilesBalanceAndReport() {
        signIn();
        RechargeActivity home = open(RechargeActivity.class);
        waitFor("main wallet", () -> text(home, R.id.tv_rechargeFragment_mainWallet).equals("6401.00"));
        // This order differs from SCREENS, and Broadband has no SCREENS row, so the recharge loop
        // never taps it.
        assertEquals(Arrays.asList("Mobile Recharge", "Electricity Bill", "Postpaid Recharge", "DTH Recharge",
                "DataCard Recharge", "Gas Bill", "Landline Bill", "Broadband", "CableTV", "Water", "Metro"), tileNames(home));

        RecyclerView report = reportList(home);
        // Counts laid-out children, not adapter items, so the row read next is really on screen.
        waitFor("report rows", () -> report.getChildCount() == 1);
        View row = report.getChildAt(0);
        // These values come from the seed's single recharge; the number is shown with its +91
        // prefix.
        assertEquals("Jio", text(row, R.id.txtOperatorName));
        assertEquals("+919876543210", text(row, R.id.txtMobileNumber));
        assertEquals("INR 199.00", text(row, R.id.txtAmount));
        assertEquals("RC1001", text(row, R.id.txtReferenceNumber));
        assertEquals("Success", text(row, R.id.txtStatus));

        // the tab's view made again on the same fragment (back from the back stack) shows each tile once
        RechargeFragment tab = (RechargeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RechargeFragment).findFirst().get();
        // Detaching then attaching with commitNow tears down and rebuilds the tab's view on the
        // same fragment instance right away. A list that appended tiles on every view creation
        // would then hold 22 items instead of 11.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        settle();
        // The adapter's count is used here, so tiles beyond the visible area are counted too.
        assertEquals(11, tiles(home).getAdapter().getItemCount());
    }

    /**
     * The expected balance starts at the seeded 6401 and is lowered after every screen.
     */
    @Test
    public void eachTileOpensItsScreenWhichRechargesFromTheMainWallet() {
        signIn();
        RechargeActivity home = open(RechargeActivity.class);
        // Kept as a double and compared as text through money(), so both sides use the same
        // two-decimal format.
        double balance = 6401;
        for (int i = 0; i < SCREENS.length; i++) {
            Object[] s = SCREENS[i];
            tap(tile(home, (String) s[0]));
            // The assertion message is the tile name, so a failure names the tile whose intent
            // pointed at the wrong screen.
            Intent intent = started(home);
            assertEquals((String) s[0], ((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
            // Opened with the started intent so any extras the home put on it reach the screen.
            Activity screen = open((Class<? extends Activity>) s[1], intent);
            String shown = money(balance);
            waitFor(s[0] + " balance", () -> text(screen, R.id.txtWalletBalance).equals(shown));

            // pickOperator always taps the first picker row, so the expected operator is the first
            // of this type in the seed's list.
            State.Operator first = backend.state().operators.get((String) s[2]).get(0);
            assertEquals(first.name, pickOperator(screen, (int) s[3]));
            // i = 0 gives 9800000010 and i = 9 gives 9800000019: ten digits, a different number on
            // each screen, so the last recharge can be matched to this screen.
            String number = "98000000" + (10 + i);
            type(screen, (int) s[4], number);
            // Amounts run from 10 to 19, so the ten screens spend 145 in total and the wallet ends
            // at 6401 - 145 = 6256.
            type(screen, (int) s[5], String.valueOf(10 + i));
            click(screen, (int) s[6]);
            // Lowered before waiting, so the wait compares against the balance after this
            // recharge, e.g. 6401 - 10 = 6391.00 on the first screen.
            balance -= 10 + i;
            String lower = money(balance);
            waitFor(s[0] + " balance after recharge", () -> text(screen, R.id.txtWalletBalance).equals(lower));
            assertEquals("Success", alertTitle());

            // The recharge just made is expected at the end of the member's list, after the seeded
            // one and those of earlier screens.
            List<State.Recharge> recharges = backend.member(MID).recharges;
            State.Recharge last = recharges.get(recharges.size() - 1);
            assertEquals(s[0] + " operator", first.id, last.operatorId);
            assertEquals(number, last.number);
        }
        // The 0.001 tolerance absorbs double rounding in the running sum.
        assertEquals(balance, backend.member(MID).mainWallet, 0.001);

        // A fresh home is opened so the report is loaded again and includes the ten new recharges.
        RechargeActivity again = open(RechargeActivity.class);
        RecyclerView report = reportList(again);
        // 11 rows: the one seeded recharge plus one per SCREENS row.
        waitFor("report rows", () -> report.getAdapter().getItemCount() == 11);
        // The newest recharge is listed first: Metro, i = 9, number 9800000019 shown with +91.
        assertEquals("+919800000019", text(report.getChildAt(0), R.id.txtMobileNumber));
        assertEquals("Delhi Metro Card", text(report.getChildAt(0), R.id.txtOperatorName));
        assertSentSafely();
    }

    /** Mobile screen: empty number (its own check) and an amount above the balance (the stand-in refuses). */
    @Test
    public void rechargeRulesLeaveTheBalanceAlone() {
        signIn();
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        waitFor("balance", () -> text(screen, R.id.txtWalletBalance).equals("6401.00"));
        // An operator and an amount are filled in, so the empty number is the only thing the
        // screen can reject.
        pickOperator(screen, R.id.edt_mobileRechargeActivity_selectOperator);
        type(screen, R.id.edt_mobileRechargeActivity_amount, "10");
        click(screen, R.id.btn_mobileRechargeActivity_mobileRecharge);
        // No condition to wait on, because this check happens on the screen before anything is
        // sent.
        settle();
        // String.valueOf turns a missing error into the text "null", so a failure shows plainly
        // instead of throwing.
        assertEquals("Please Enter the mobile number?",
                String.valueOf(((EditText) screen.findViewById(R.id.edt_mobileRechargeActivity_mobileNumber)).getError()));
        // No dialog means the empty number never reached the server.
        assertNull(dialogMessage());

        type(screen, R.id.edt_mobileRechargeActivity_mobileNumber, "9800000001");
        // 6401.01 is one cent above the 6401.00 balance, so the refusal is tested right at the
        // limit.
        type(screen, R.id.edt_mobileRechargeActivity_amount, "6401.01");
        click(screen, R.id.btn_mobileRechargeActivity_mobileRecharge);
        waitFor("refusal", () -> "Insufficient main wallet balance".equals(dialogMessage()));
        assertEquals("Alert", alertTitle());

        assertEquals("6401.00", text(screen, R.id.txtWalletBalance));
        assertEquals(6401, backend.member(MID).mainWallet, 0.001);
        // Only the seeded recharge exists; neither rejected attempt was recorded.
        assertEquals(1, backend.member(MID).recharges.size());
    }

    /** Taps the operator field, answers the picker the way Android would (first row) and returns the picked name. */
    private String pickOperator(Activity screen, int operatorField) {
        ShadowActivity shadow = shadowOf(screen);
        // Clears earlier queued starts, such as the tile's, so the next request read is the one
        // the operator field makes.
        shadow.clearNextStartedActivities();
        click(screen, operatorField);
        // A one-element array lets the lambda store the request it finds, since captured locals
        // must be effectively final.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor("operator list", () -> (asked[0] = shadow.getNextStartedActivityForResult()) != null);
        // The screen asks for the picker with request code 101; a different code would likely not
        // match the screen's result handling.
        assertEquals(101, asked[0].requestCode);
        Intent intent = asked[0].intent;
        assertEquals(RechargeOperaterActivity.class.getName(), intent.getComponent().getClassName());

        // Opened with the screen's own intent so the picker gets whatever extras select the
        // operator type.
        RechargeOperaterActivity picker = open(RechargeOperaterActivity.class, intent);
        View row = ((RecyclerView) picker.findViewById(R.id.recyclerView_rechargeOperaterActivity)).getChildAt(0);
        String name = text(row, R.id.txtName);
        tap(row.findViewById(R.id.ripple));
        // Tapping a row is expected to set a result and finish the picker.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data back to the screen as the system would after a
        // finished activity. Without this step the operator field would stay empty.
        shadow.receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, text(screen, operatorField));
        return name;
    }

    /** MaterialRippleLayout hands its click listener to its child, which a touch clicks. */
    private static void tap(View ripple) {
        ((MaterialRippleLayout) ripple).getChildView().performClick();
    }

    private static RecyclerView tiles(Activity home) {
        return (RecyclerView) home.findViewById(R.id.rv_rechargeActivity);
    }

    /**
     * Reads only laid-out children, so tiles scrolled out of view would be missing from the list.
     */
    private static List<String> tileNames(Activity home) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = tiles(home);
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i), R.id.tv_recharge_item_name));
        return names;
    }

    /**
     * Returns the tile's ripple wrapper, the view tap() expects. Throws AssertionError when no
     * laid-out tile carries the name.
     */
    private static View tile(Activity home, String name) {
        RecyclerView rv = tiles(home);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_recharge_item_name).equals(name)) {
                return rv.getChildAt(i).findViewById(R.id.ripple);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The report tab's list. */
    private static RecyclerView reportList(RechargeActivity home) {
        // Page 1 of the home's pager is the report tab.
        return (RecyclerView) page(home, 1, RechargeReportFragment.class).findViewById(R.id.rv_rechargeDetails_recyclerview);
    }

    private static String money(double v) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is, e.g. 6256
        // gives "6256.00".
        return String.format(Locale.US, "%.2f", v);
    }

    private static String alertTitle() {
        // Null when the latest dialog is not an appcompat AlertDialog, including when none was
        // shown. The title is read from appcompat's alertTitle view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.support.v7.app.AlertDialog
                ? ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString() : null;
    }
}
