/*
 * Hosts the app's navigation drawer. setUp installs the toolbar, links it to the drawer with a
 * toggle, and fills the drawer header from the user fields that LoginActivity stores in
 * QuickStartPreferences. Drawer taps are mapped from item id to an activity launch. Logout from
 * the drawer and exit from the toolbar menu both go through one confirmation dialog, Alertdialog,
 * whose int argument picks the behaviour: 1 exits, 2 logs out. Logout clears user_state and
 * pin_state and restarts LoginActivity in a fresh task, while exit finishes every activity in the
 * task's affinity. Back closes an open drawer first and otherwise leaves the app.
 */
package com.wellarel.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellarel.CircleTransform;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.R;
import com.wellarel.RechargeActivity.RechargeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * setUp registers this activity as the NavigationView listener, so every drawer tap arrives in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUp();
    }
    @SuppressLint("RestrictedApi")
    public void setUp(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        fab.setVisibility(View.GONE);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon on the toolbar and opens or closes the drawer when it
        // is tapped. Adding it as a drawer listener lets the icon follow slide events, and
        // syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 is the drawer header layout that holds the name, mobile, id and picture
        // views looked up below.
        View view = navigationView.getHeaderView(0);
        TextView _tvUserName =(TextView)view.findViewById(R.id.tv_mainActivity_username);
        TextView _tvMobileNo = (TextView)view.findViewById(R.id.tv_mainActivity_monileNo);
        TextView _tvSponserId = (TextView)view.findViewById(R.id.tv_mainActivity_sponserId);
        TextView _tvUserIcon = (TextView)view.findViewById(R.id.icon_text);
        ImageView _imgUserIcon = (ImageView)view.findViewById(R.id.iv_mainActivity_userImage);
        _tvUserName.setText(QuickStartPreferences.getString(this,"user_name"));
        _tvMobileNo.setText(QuickStartPreferences.getString(this,"user_mobile"));
        // The label shows track_id, which LoginActivity fills from the login response's mid field.
        _tvSponserId.setText("User Id - "+QuickStartPreferences.getString(this,"track_id"));
        // An empty user_pic chooses the letter avatar: for a stored name "Alex" the first
        // character "A" is shown over the bg_circle image. Otherwise the stored picture is loaded
        // and the letter view is hidden.
        if(QuickStartPreferences.getString(this,"user_pic").equals("")){
            String val = QuickStartPreferences.getString(this,"user_name").substring(0,1);
            _tvUserIcon.setText(val);
            _imgUserIcon.setImageResource(R.drawable.bg_circle);
            _tvUserIcon.setVisibility(View.VISIBLE);
        }else{
            // Glide first shows a half-size thumbnail, crops the image to a circle through
            // CircleTransform, caches on disk and falls back to error_user if loading fails. The
            // colour filter is cleared so the photo is drawn untinted.
            Glide.with(this).load(QuickStartPreferences.getString(this,"user_pic"))
                    .thumbnail(0.5f)
                    .error(R.drawable.error_user)
                    .crossFade()
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(_imgUserIcon);
            _imgUserIcon.setColorFilter(null);
            _tvUserIcon.setVisibility(View.GONE);
        }
        _imgUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this,MyAccountActivity.class);
                startActivity(myIntent);
            }
        });
    }
    /**
     * Back closes an open drawer first. Otherwise it finishes this activity and every activity
     * under it in the same affinity, so the app is left instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
            ActivityCompat.finishAffinity(this);
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The exit menu item asks for confirmation with mode 1 instead of closing at once;
        // returning true marks the click as handled.
        if(id == R.id.action_exit){
            Alertdialog(1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent myIntent = new Intent(this,HomeActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
        } else if (id == R.id.nav_myAccount) {
            Intent myIntent = new Intent(this,MyAccountActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_kyc) {
            Intent myIntent = new Intent(this,KycActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_upgradePackage) {
            Intent myIntent = new Intent(this,UpgradePackageActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_wallerBouns) {
            Intent myIntent = new Intent(this,WalletBounsActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_incomeReport) {
            Intent myIntent = new Intent(this,IncomeInfoActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_withdrawal) {
            Intent myIntent = new Intent(this,WithdrawalActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_recharge) {
            Intent myIntent = new Intent(this,RechargeActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_myTree) {
            Intent myIntent = new Intent(this,MyOrderActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_myLevelTeam) {
            Intent myIntent = new Intent(this,LevelMemberActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_geneology) {
            Intent myIntent = new Intent(this,GeneologyActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_activatePackage) {
            Intent myIntent = new Intent(this,ActivatePackageActivity.class);
            startActivity(myIntent);
        }else if (id == R.id.nav_activateId) {
            Intent myIntent = new Intent(this,ActivateIdActivity.class);
            startActivity(myIntent);
        }else if (id == R.id.nav_accountStatement) {
            Intent myIntent = new Intent(this,AccountStatementActivity.class);
            startActivity(myIntent);
        }else if (id == R.id.nav_packageManagement) {
            Intent myIntent = new Intent(this,PackageManagementActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_security) {
            Intent myIntent = new Intent(this,ChangePasswordActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_support) {
            Intent myIntent = new Intent(this,SupportActivity.class);
            startActivity(myIntent);
        }else if (id == R.id.nav_fundTransfer) {
            Intent myIntent = new Intent(this,FundTransferActivity.class);
            startActivity(myIntent);
        } else if(id == R.id.nav_share){
            Intent myIntent = new Intent(this,ShareActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_logout) {
            Alertdialog(2);
        } else if (id == R.id.nav_bankDetails) {
            Intent myIntent = new Intent(this,BankReportActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_setting) {
            Intent myIntent = new Intent(this,SettingActivity.class);
            startActivity(myIntent);
        } else if(id == R.id.nav_moneyTransfer){
            Intent myIntent = new Intent(this,BankReportActivity.class);
            startActivity(myIntent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * checkValue 1 means exit and 2 means logout. Any other value leaves the message unset, and OK
     * then only dismisses the dialog.
     */
    public void Alertdialog(final int checkValue){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.customdailogbox, null);
        Button btn_okay = (Button) alertLayout.findViewById(R.id.btn_alertokay);
        Button btn_cancel = (Button) alertLayout.findViewById(R.id.btn_alertcancel);
        TextView tv_title = (TextView) alertLayout.findViewById(R.id.custom_dialog_exit);
        final TextView tv_message = (TextView) alertLayout.findViewById(R.id.custom_dialog_title);
        tv_title.setText("Alert");
        if(checkValue==1){
            tv_message.setText("Do you want to exit app?");
        }else if(checkValue==2){
            tv_message.setText("Do you want to logout?");
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        // Not cancelable, so the user must press OK or cancel to close it.
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        Window window = dialog.getWindow();
        // Window.setLayout takes raw pixel sizes, here 250 wide by 500 high.
        window.setLayout(250, 500);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout sets user_state to false so LoginActivity's checkStatus shows the form
                // again, and also clears pin_state. NEW_TASK with CLEAR_TASK starts login in a
                // fresh task, so Back cannot return to the drawer screens.
                if(checkValue == 2){
                    QuickStartPreferences.set_Boolean(MainActivity.this, "user_state",false);
                    QuickStartPreferences.set_Boolean(MainActivity.this,"pin_state",false);
                    Intent loginIntent = new Intent(MainActivity.this,LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    finish();
                }else
                if(checkValue == 1){
                    // finishAffinity closes this activity and every activity below it that shares
                    // its affinity, which ends the app's visible task.
                    finish();
                    ActivityCompat.finishAffinity(MainActivity.this);
                }
                // Runs after either branch, so the dialog window is removed even though the
                // activity is already finishing.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
