/*
 * Drives the signed-in home screen under Robolectric against a test backend whose member records
 * the tests read and change. Each test signs in and then opens HomeActivity. Profile fields are
 * read at once, but the wallet and tiles arrive later, so those checks poll with waitFor. The
 * helpers lay out the tile grid, fetch the drawer header and answer the shared confirm dialog. The
 * tests cover refresh, refusal on a mismatched session, every drawer entry reaching a registered
 * and launchable screen, and logout and exit through the confirm dialog.
 */
package com.wellarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.wellarel.Activity.AccountStatementActivity;
import com.wellarel.Activity.ActivateIdActivity;
import com.wellarel.Activity.ActivatePackageActivity;
import com.wellarel.Activity.BankReportActivity;
import com.wellarel.Activity.ChangePasswordActivity;
import com.wellarel.Activity.FundTransferActivity;
import com.wellarel.Activity.GeneologyActivity;
import com.wellarel.Activity.HomeActivity;
import com.wellarel.Activity.IncomeInfoActivity;
import com.wellarel.Activity.KycActivity;
import com.wellarel.Activity.LevelMemberActivity;
import com.wellarel.Activity.LoginActivity;
import com.wellarel.Activity.MyAccountActivity;
import com.wellarel.Activity.MyOrderActivity;
import com.wellarel.Activity.PackageManagementActivity;
import com.wellarel.Activity.SettingActivity;
import com.wellarel.Activity.ShareActivity;
import com.wellarel.Activity.SupportActivity;
import com.wellarel.Activity.UpgradePackageActivity;
import com.wellarel.Activity.WalletBounsActivity;
import com.wellarel.Activity.WithdrawalActivity;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.RechargeActivity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home, the drawer, logout and exit; and the session pair that Home's calls rest on. */
public class HomeTest extends AppTest {

    private HomeActivity home() {
        // Sign-in comes first so the screen is created with a stored session; open alone would
        // start Home without one.
        signIn();
        return open(HomeActivity.class);
    }

    /** The text of the dashboard tile at this position, laid out as the grid draws it. */
    private static String tile(RecyclerView grid, int position) {
        // RecyclerView creates view holders only during layout, so the grid is measured at a fixed
        // 1080-pixel width, at most 4000 pixels tall, and laid out before a holder is asked for. A
        // position outside that height has no holder, and the lookup then throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // Name and balance are joined by one space, so tile 0 of the seeded member reads "Main
        // Wallet 6401.00".
        return text(item, R.id.tv_homeAdapter_name) + " " + text(item, R.id.tv_homeAdapter_balance);
    }

    private static View header(Activity activity) {
        // The drawer header is the NavigationView's header view at index 0.
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Taps OK in the shared confirm dialog and returns the message it showed. */
    private static String confirm() {
        // Logout and exit use the same dialog layout, so the latest dialog is the one to inspect,
        // and its title view holds the question.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString();
        dialog.findViewById(R.id.btn_alertokay).performClick();
        // Callers assert on what the OK click started or finished, so settle runs before the
        // message is returned.
        settle();
        return message;
    }

    @Test
    public void homeShowsProfileWalletAndTilesAndRefreshes() throws Exception {
        HomeActivity home = home();
        assertEquals("Rahul Sharma", text(home, R.id.tv_homeActivity_name));
        assertEquals("rahul.sharma@example.com", text(home, R.id.tv_homeActivity_emailid));
        assertEquals(MOBILE, text(home, R.id.tv_homeActivity_mobile));
        assertEquals("WL1000000", text(home, R.id.tv_homeActivity_sponserId));
        assertEquals("WL1000000", text(home, R.id.tv_homeActivity_parentId));
        // The balance is loaded from the server after the screen opens, so it is polled rather
        // than read once; it is shown with two decimals.
        waitFor("wallet", () -> text(home, R.id.tv_homeActivity_mainWallet).equals("6401.00"));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerView_homeActivity);
        // Nine tiles are expected; index 0 is the main wallet and index 3 the direct member count.
        waitFor("tiles", () -> grid.getAdapter().getItemCount() == 9);
        assertEquals("Main Wallet 6401.00", tile(grid, 0));
        assertEquals("Direct Members 3", tile(grid, 3));

        // Changing the backend record before refreshing lets the test tell a reloaded value from
        // the one fetched at start.
        backend.member(MID).mainWallet = 7000;
        // What the swipe gesture calls when it is released past the trigger distance.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection reads it
        // and onRefresh is called directly instead of simulating a drag.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.sw_refresh_rechargeActivity))).onRefresh();
        // Both the header balance and tile 0 must reach 7000.00, which shows refresh reloads the
        // grid as well as the text.
        waitFor("new balance", () -> text(home, R.id.tv_homeActivity_mainWallet).equals("7000.00"));
        waitFor("new tile", () -> tile(grid, 0).equals("Main Wallet 7000.00"));
    }

    // Rule: a call naming the member with an appid not its own is refused
    @Test
    public void homeWithAWrongSessionShowsTheRefusalAndNoBalance() {
        signIn();
        // The stored uid is overwritten after sign-in with an appid that is not the signed-in
        // member's, while the member id stays the same.
        QuickStartPreferences.setString(context(), "uid", "app-WL1000002");
        HomeActivity home = open(HomeActivity.class);
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, settle lets any remaining posted work run, so the empty wallet
        // and zero tiles show that nothing arrived later.
        settle();
        assertEquals("", text(home, R.id.tv_homeActivity_mainWallet));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerView_homeActivity)).getAdapter().getItemCount());
    }

    @Test
    public void drawerHeaderAndEveryItemOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        View header = header(home);
        assertEquals("Rahul Sharma", text(header, R.id.tv_mainActivity_username));
        assertEquals(MOBILE, text(header, R.id.tv_mainActivity_monileNo));
        assertEquals("User Id - " + MID, text(header, R.id.tv_mainActivity_sponserId));
        // With no picture URL stored, the header shows the first letter of the name as a visible
        // placeholder.
        assertEquals("R", text(header, R.id.icon_text));
        assertEquals(View.VISIBLE, header.findViewById(R.id.icon_text).getVisibility());
        // Tapping the header photo opens the account screen.
        header.findViewById(R.id.iv_mainActivity_userImage).performClick();
        assertEquals(MyAccountActivity.class.getName(), started(home).getComponent().getClassName());

        // Expected screen per drawer id. Money transfer and bank details both lead to
        // BankReportActivity, and my tree leads to MyOrderActivity, so the map is keyed by menu id
        // rather than by screen.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(R.id.nav_home, HomeActivity.class);
        screens.put(R.id.nav_myAccount, MyAccountActivity.class);
        screens.put(R.id.nav_kyc, KycActivity.class);
        screens.put(R.id.nav_upgradePackage, UpgradePackageActivity.class);
        screens.put(R.id.nav_wallerBouns, WalletBounsActivity.class);
        screens.put(R.id.nav_incomeReport, IncomeInfoActivity.class);
        screens.put(R.id.nav_withdrawal, WithdrawalActivity.class);
        screens.put(R.id.nav_moneyTransfer, BankReportActivity.class);
        screens.put(R.id.nav_recharge, RechargeActivity.class);
        screens.put(R.id.nav_myTree, MyOrderActivity.class);
        screens.put(R.id.nav_myLevelTeam, LevelMemberActivity.class);
        screens.put(R.id.nav_geneology, GeneologyActivity.class);
        screens.put(R.id.nav_activatePackage, ActivatePackageActivity.class);
        screens.put(R.id.nav_activateId, ActivateIdActivity.class);
        screens.put(R.id.nav_accountStatement, AccountStatementActivity.class);
        screens.put(R.id.nav_packageManagement, PackageManagementActivity.class);
        screens.put(R.id.nav_fundTransfer, FundTransferActivity.class);
        screens.put(R.id.nav_bankDetails, BankReportActivity.class);
        screens.put(R.id.nav_security, ChangePasswordActivity.class);
        screens.put(R.id.nav_support, SupportActivity.class);
        screens.put(R.id.nav_setting, SettingActivity.class);
        screens.put(R.id.nav_share, ShareActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Counts the items exercised. Every non-logout item must have a map entry or screens.get
        // fails, and the final count check ensures no entry goes untested.
        int checked = 0;
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            // Logout opens a dialog instead of a screen and is tested separately below.
            if (id == R.id.nav_logout) {
                continue;
            }
            String item = menu.getItem(i).getTitle().toString();
            // performIdentifierAction returns true only when some handler took the item.
            assertTrue(item + " performs", menu.performIdentifierAction(id, 0));
            Intent intent = started(home);
            assertNotNull(item + " starts a screen", intent);
            assertEquals(item, screens.get(id).getName(), intent.getComponent().getClassName());
            // Resolving through the package manager shows the target is declared in the manifest,
            // not only named in the intent.
            assertNotNull(item + " is registered", context().getPackageManager().resolveActivity(intent, 0));
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Each target is launched with the very intent Home built, so a screen that fails
            // while being created fails this test.
            assertNotNull(item + " opens", open(type, intent).getWindow().getDecorView());
            checked++;
        }
        assertEquals(screens.size(), checked);

        // Storing a picture URL and opening a fresh Home must hide the letter placeholder.
        QuickStartPreferences.setString(context(), "user_pic", "https://api.example/uploads/photo.jpg");
        assertEquals(View.GONE, header(open(HomeActivity.class)).findViewById(R.id.icon_text).getVisibility());
    }

    @Test
    public void logoutReturnsToLoginAndExitCloses() {
        HomeActivity home = home();
        // pin_state is set first so the test can see logout clear it along with user_state.
        QuickStartPreferences.set_Boolean(context(), "pin_state", true);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("Do you want to logout?", confirm());
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with both flags checks that each is set, whatever other flags the intent
        // carries.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(home.isFinishing());
        assertFalse(QuickStartPreferences.get_Boolean(context(), "user_state"));
        assertFalse(QuickStartPreferences.get_Boolean(context(), "pin_state"));
        // With the session cleared, the login screen opened by that intent stays up instead of
        // forwarding to Home.
        assertFalse(open(LoginActivity.class, login).isFinishing());

        HomeActivity again = home();
        // Exit is in the options menu. The activity keeps running until OK is tapped in the
        // confirm dialog.
        assertTrue(Shadows.shadowOf(again).clickMenuItem(R.id.action_exit));
        assertFalse(again.isFinishing());
        assertEquals("Do you want to exit app?", confirm());
        assertTrue(again.isFinishing());
    }
}
