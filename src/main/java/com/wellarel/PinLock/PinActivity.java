package com.wellarel.PinLock;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the PIN screens.
 */
public class PinActivity extends AppCompatActivity {
}
