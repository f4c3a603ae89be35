/*
 * Lets the user set up or change an app PIN, choosing each action by the boolean "pin_state"
 * preference. The set-PIN button opens the set screen only while that flag is false, and the
 * change-PIN button opens the change screen only while it is true. In the opposite case each
 * button shows an alert built by Alertdialog, with the message picked by an integer code. The
 * static setPin is set to 1 just before the set screen starts.
 */
package com.wellarel.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.PinLock.CustomChangePinActivity;
import com.wellarel.PinLock.CustomSetPinActivity;
import com.wellarel.R;

public class SettingActivity extends AppCompatActivity {
    FloatingActionButton _fabSetPinCode,_fabChangePinCode;
    /**
     * Public and static, so the value outlives this activity instance and other classes can read
     * it; this class only ever writes 1 to it.
     */
    public static int setPin;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Setting");

        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _fabChangePinCode = (FloatingActionButton)findViewById(R.id.fab_settingActivity_changePinCode);
        _fabSetPinCode = (FloatingActionButton)findViewById(R.id.fab_settingActivity_setPinCode);

        _fabChangePinCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true flag means a PIN already exists, so the change screen can open; otherwise
                // code 1 tells the user to set a PIN first.
                boolean bool = QuickStartPreferences.get_Boolean(SettingActivity.this,"pin_state");
                if (bool != false){
                    Intent i = new Intent(SettingActivity.this,CustomChangePinActivity.class);
                    // The change screen is started with type 2, while the set screen below gets
                    // type 0.
                    i.putExtra("type",2);
                    startActivity(i);
                }
                else {

                    Alertdialog(1);
                }


            }
        });

        _fabSetPinCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the change button: an existing PIN blocks setting a new one and shows
                // code 2 instead.
                boolean bool = QuickStartPreferences.get_Boolean(SettingActivity.this,"pin_state");
                if (bool != false){
                    Alertdialog(2);
                }
                else {
                    setPin = 1;
                    Intent i = new Intent(SettingActivity.this,CustomSetPinActivity.class);
                    i.putExtra("type",0);
                    startActivity(i);
                }

            }
        });


    }
    /**
     * Shows a modal alert for code i: 1 means no PIN is set yet and 2 means one already exists.
     * Any other value leaves the title text from the inflated layout as it is.
     */
    public void Alertdialog(int i){
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customdailogbox, null);
        Button ok = (Button)dialogLayout.findViewById(R.id.btn_alertokay);
        Button cancel= (Button)dialogLayout.findViewById(R.id.btn_alertcancel);
        TextView tvexit = (TextView)dialogLayout.findViewById(R.id.custom_dialog_exit);
        TextView tvtitle = (TextView)dialogLayout.findViewById(R.id.custom_dialog_title);
        tvexit.setText("Alert");
        if (i == 1){
            tvtitle.setText("Plase first set pin code after that change pin");

        }
        if (i == 2){
            tvtitle.setText("You are already set PIN code");

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        // Not cancelable, so Back and outside taps do not close it; only the two buttons do, and
        // both just dismiss.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        // Sizes the dialog window to 250 by 500 pixels once create has built it.
        dialog.getWindow().setLayout(250,500);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like Back, and the item is still passed to the superclass afterwards.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
