package com.wellarel.PinLock;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.PinLock.managers.ChangePinAppLockActivity;

/**
 * Change PIN (type 2): the current PIN is checked by checkpin, then the new PIN is entered twice
 * and saved by updatepin.
 */
public class CustomChangePinActivity extends ChangePinAppLockActivity {

    @Override
    public void showForgotDialog() {
        Constant.Alertdialog(CustomChangePinActivity.this, "Please contact support to reset your PIN code", false);
    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {
        QuickStartPreferences.set_Boolean(CustomChangePinActivity.this, "pin_state", true);
    }
}
