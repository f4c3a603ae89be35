package com.wellarel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.R;

/**
 * Opens the share chooser with an invitation that carries the member's id as sponsor id, then
 * closes. It has no screen of its own.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name)
                + " and earn rewards. Sign up with my sponsor id "
                + QuickStartPreferences.getString(this, "track_id") + ".");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
        finish();
    }
}
