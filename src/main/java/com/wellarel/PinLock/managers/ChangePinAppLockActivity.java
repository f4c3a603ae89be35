/*
 * Runs a server-checked PIN change as a small state machine kept in mType. Keypad digits build
 * mPinCode in setPinCode, and once six digits are in, onRippleAnimationEnd hands the entry to
 * onPinCodeInputed. That method moves through type 2 (verify the current PIN with checkPinCall),
 * type 0 (enter a new PIN), type 3 (confirm it) and type 5 (update in flight, with changePinCall).
 * Server replies move the state forward or back, and success and failure are reported through
 * onPinSuccess and onPinFailure, which subclasses implement together with showForgotDialog.
 */
package com.wellarel.PinLock.managers;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Network.Network;
import com.wellarel.Network.ResponseListener;
import com.wellarel.PinLock.PinActivity;
import com.wellarel.PinView.PinView_6;
import com.wellarel.R;
import com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.orangegangsters.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.orangegangsters.lollipin.lib.views.KeyboardView;
import com.github.orangegangsters.lollipin.lib.views.PinCodeRoundView;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for PIN-change screens; a subclass supplies the forgot dialog and the success and
 * failure handling, and may override getContentView, getPinLength or getStepText.
 */
public abstract class ChangePinAppLockActivity extends PinActivity implements KeyboardButtonClickedListener, View.OnClickListener, FingerprintUiHelper.Callback {
    public static final String TAG = ChangePinAppLockActivity.class.getSimpleName ();
    public static final String ACTION_CANCEL = TAG + ".actionCancelled";
    /**
     * Both the round indicator and the keypad stop accepting digits at this length, unless
     * getPinLength is overridden.
     */
    private static final int DEFAULT_PIN_LENGTH = 6;
    protected TextView mStepTextView;
    protected TextView mForgotTextView;
    protected PinCodeRoundView mPinCodeRoundView;
    protected KeyboardView mKeyboardView;
    // Fingerprint UI Helper
    protected FingerprintUiHelper mFingerprintUiHelper;
    protected ImageView mFingerprintImageView;
    protected TextView mFingerprintTextView;

    protected LockManager mLockManager;
    /**
     * Holds the current step; getStepText has text for 0 to 4, so during step 5 it returns null.
     */
    protected int mType = AppLock.UNLOCK_PIN;
    /**
     * Counts failures since the last success; the count passed to onPinFailure starts at 1.
     */
    protected int mAttempts = 1;

    protected String mPinCode;
    /**
     * Despite its name, this holds the first entry of the new PIN while step 3 asks for
     * confirmation, and changePinCall sends it as newpin.
     */
    protected String mOldPinCode;
    /**
     * Holds the current PIN accepted for checking in checkPinCall, and changePinCall later sends
     * it as oldpin.
     */
    protected String _mOldPinCode;
    protected FingerprintManager mFingerprintManager;

    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    PinView_6 _checkPinView;
    /**
     * Set by onPinCodeSuccess and never cleared in this class.
     */
    private boolean isCodeSuccessful = false;

    @Override
    protected void onCreate(final Bundle inSavedInstanceState) {
        super.onCreate (inSavedInstanceState);
        setContentView (getContentView ());
        // Reads the step from the launching intent, so the caller chooses where the flow starts,
        // typically step 2 to check the current PIN first.
        initLayout (getIntent ());
    }

    // This is to manage the initialization when the Activity created by another activity
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent (intent);
        // Re-runs the whole setup, which clears any partly typed PIN and the saved new PIN. If the
        // new intent has no extras, mType keeps its previous step.
        initLayout (intent);
    }

    @Override
    protected void onResume() {
        super.onResume ();
    }

    @Override
    protected void onPause() {
        super.onPause ();
        // The helper exists only if initLayoutForFingerprint built it, so the null check is
        // needed.
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.stopListening ();
        }
    }

    /**
     * Builds a new progress dialog and disposable container on each call, so a later call replaces
     * the ones made before.
     */
    private void initLayout(Intent intent) {
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mCompositeDisposable = new CompositeDisposable ();
        progressDialog = new CustomProgressDialog (this, R.drawable.custom_progress_layout);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            overridePendingTransition (R.anim.nothing, R.anim.nothing);
        }

        Bundle extras = intent.getExtras ();
        if (extras != null) {
            mType = extras.getInt ("type", AppLock.UNLOCK_PIN);
        }

        mLockManager = LockManager.getInstance ();
        mPinCode = "";
        mOldPinCode = "";
        // This must run before getAppLock() is dereferenced on the next line; if enabling fails,
        // the exception is only logged.
        enableAppLockerIfDoesNotExist ();

        mLockManager.getAppLock ().setPinChallengeCancelled (false);
        _checkPinView = findViewById (R.id.pv_pinView);
        _checkPinView.setAnimationEnable (true);
        mStepTextView = findViewById (R.id.pin_code_step_textview);
        mPinCodeRoundView = findViewById (R.id.pin_code_round_view);
        mPinCodeRoundView.setPinLength (getPinLength ());
        mForgotTextView = findViewById (R.id.pin_code_forgot_textview);
        mForgotTextView.setOnClickListener (this);
        mKeyboardView = findViewById (R.id.pin_code_keyboard_view);
        mKeyboardView.setKeyboardButtonClickedListener (this);

        int logoId = mLockManager.getAppLock ().getLogoId ();
        ImageView logoImageView = (ImageView) findViewById (R.id.pin_code_logo_imageview);
        // A logo id of -1 means no logo, so the view keeps the visibility set in the layout.
        if (logoId != -1) {
            logoImageView.setVisibility (View.VISIBLE);
            logoImageView.setImageResource (logoId);
        }
        mForgotTextView.setText (getForgotText ());
        setForgotTextVisibility ();
        setStepText ();
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        getSupportActionBar ().setTitle ("Change PinCode");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem inItem) {
        // The Up button is handled as Back, and the event still goes on to super so that its
        // return value is used.
        switch (inItem.getItemId ()) {
            case android.R.id.home:
                onBackPressed ();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected (inItem);
    }

    private void initLayoutForFingerprint() {
        progressDialog = new CustomProgressDialog (this, R.drawable.custom_progress_layout);
        mFingerprintImageView = findViewById (R.id.pin_code_fingerprint_imageview);
        mFingerprintTextView = findViewById (R.id.pin_code_fingerprint_textview);

        // Fingerprint is only set up for the unlock step and on Marshmallow or later, where
        // FingerprintManager exists; every branch below ends with both fingerprint views hidden.
        if (mType == AppLock.UNLOCK_PIN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) getSystemService (Context.FINGERPRINT_SERVICE);
            mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder (mFingerprintManager).build (mFingerprintImageView, mFingerprintTextView, this);

            try {
                if ((mFingerprintManager.isHardwareDetected () && mFingerprintUiHelper.isFingerprintAuthAvailable ()) && mLockManager.getAppLock ().isFingerprintAuthEnabled ()) {
                    mFingerprintImageView.setVisibility (View.GONE);
                    mFingerprintTextView.setVisibility (View.GONE);
                } else {
                    mFingerprintImageView.setVisibility (View.GONE);
                    mFingerprintTextView.setVisibility (View.GONE);
                }
            } catch (SecurityException e) {
                Log.e (TAG, e.toString ());
                mFingerprintImageView.setVisibility (View.GONE);
                mFingerprintTextView.setVisibility (View.GONE);
            }
        } else {
            mFingerprintImageView.setVisibility (View.GONE);
            mFingerprintTextView.setVisibility (View.GONE);
        }
    }

    /**
     * Registers this activity's runtime class as the lock screen only when no AppLock has been set
     * up yet.
     */
    private void enableAppLockerIfDoesNotExist() {
        try {
            if (mLockManager.getAppLock () == null) {
                mLockManager.enableAppLock (this, getCustomAppLockActivityClass ());
            }
        } catch (Exception e) {
            Log.e (TAG, e.toString ());
        }
    }

    private void setStepText() {
        mStepTextView.setText (getStepText (mType));
    }

    /**
     * Maps step numbers to prompt strings and formats the PIN length into each one, for example
     * step 2 shows the change prompt for 6 digits.
     */
    public String getStepText(int type) {
        String retval = null;
        switch (type) {
            case 0:
                retval = getString (R.string.pin_code_step_create, getPinLength ());
                break;
            case 1:
                retval = getString (R.string.pin_code_step_disable, getPinLength ());
                break;
            case 2:
                retval = getString (R.string.pin_code_step_change, getPinLength ());
                break;
            case 3:
                retval = getString (R.string.pin_code_step_enable_confirm, getPinLength ());
                break;
            case 4:
                retval = getString (R.string.pin_code_step_unlock, getPinLength ());
                break;
            default:
                break;
        }
        return retval;
    }

    public String getForgotText() {
        return getString (R.string.pin_code_forgot_text);
    }

    /**
     * Whether the forgot link shows is left to the AppLock for the current step, so it is
     * refreshed after each step change.
     */
    private void setForgotTextVisibility() {
        mForgotTextView.setVisibility (mLockManager.getAppLock ().shouldShowForgot (mType) ? View.VISIBLE : View.GONE);
    }

    public int getPinLength() {
        return DEFAULT_PIN_LENGTH;
    }

    /**
     * Once the entry has reached the full length, every key is ignored, clear included, until
     * onPinCodeInputed resets the entry.
     */
    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        if (mPinCode.length () < getPinLength ()) {
            int keyValue = keyboardButtonEnum.getButtonValue ();
            // Clear removes the last digit, for example "123" becomes "12", and on an empty entry
            // it just re-applies an empty string.
            if (keyValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue ()) {
                if (!mPinCode.isEmpty ()) {
                    setPinCode (mPinCode.substring (0, (mPinCode.length () - 1)));
                } else {
                    setPinCode ("");
                }
            } else {
                setPinCode (mPinCode + keyValue);
            }
        }
    }

    @Override
    public void onRippleAnimationEnd() {
        // Checking here, after the key's ripple animation, means the sixth digit is drawn before
        // the entry is processed.
        if (mPinCode.length () == getPinLength ()) {
            onPinCodeInputed ();
        }
    }

    // Type 5 means a server request is in progress
    protected void onPinCodeInputed() {
        // Input in step 5 or any unlisted step hits the default and is ignored, so digits typed
        // while a request is pending do nothing.
        switch (mType) {
            case 0:
                // Saves the first entry of the new PIN and clears the field so step 3 can ask for
                // it again.
                mOldPinCode = mPinCode;
                setPinCode ("");
                mType = 3;
                setStepText ();
                setForgotTextVisibility ();
                break;
            case 3:
                // A mismatch throws away both entries and restarts at step 0, and it counts as a
                // failed attempt.
                if (mPinCode.equals (mOldPinCode)) {
                    mType = 5;
                    changePinCall ();
                } else {
                    mOldPinCode = "";
                    setPinCode ("");
                    mType = 0;
                    setStepText ();
                    setForgotTextVisibility ();
                    onPinCodeError ();
                }
                break;
            case 2:
                mType = 5;
                // Step 2 sends the entered current PIN to the server; the reply decides whether to
                // go on to step 0 or stay at step 2.
                checkPinCall ();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed ();
    }

    @Override
    public void onAuthenticated() {
        Log.e (TAG, "Fingerprint READ!!!");
        onPinCodeSuccess ();
    }

    @Override
    public void onError() {
        Log.e (TAG, "Fingerprint READ ERROR!!!");
    }

    protected void onPinCodeError() {

        Toast.makeText (this, "Incorrect pin code", Toast.LENGTH_LONG).show ();

        // Post-increment passes the count before this failure, so the first failure reports 1 and
        // leaves mAttempts at 2.
        onPinFailure (mAttempts++);

        // The Thread object is only used as a Runnable here: its run executes on the UI thread,
        // and no new thread is started.
        runOnUiThread (new Thread () {
            @Override
            public void run() {
                mPinCode = "";
                _checkPinView.setText (mPinCode);
                mPinCodeRoundView.refresh (mPinCode.length ());
                Animation shakeAnimation = AnimationUtils.loadAnimation (ChangePinAppLockActivity.this, R.anim.shake);
                mKeyboardView.startAnimation (shakeAnimation);
            }
        });
    }

    /**
     * Reports the attempts it took and resets the counter. It is called both when the current PIN
     * is verified and when the change completes, so onPinSuccess can fire twice in one flow.
     */
    protected void onPinCodeSuccess() {
        isCodeSuccessful = true;
        onPinSuccess (mAttempts);
        mAttempts = 1;
    }

    /**
     * Keeps the PIN text view and the round indicator in step with mPinCode; all changes to the
     * entry outside onPinCodeError go through here.
     */
    public void setPinCode(String inPinCode) {
        mPinCode = inPinCode;
        _checkPinView.setText (mPinCode);
        mPinCodeRoundView.refresh (mPinCode.length ());
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onClick(View v) {
        // This listener is only registered on the forgot text view, so any click here is a forgot
        // request.
        showForgotDialog ();
    }

    /**
     * Returns the runtime subclass, so the lock is registered with the concrete screen rather than
     * this abstract class.
     */
    public Class<? extends ChangePinAppLockActivity> getCustomAppLockActivityClass() {
        return this.getClass ();
    }

    /**
     * Any overriding layout must still contain every view id that initLayout looks up, or those
     * lookups return null.
     */
    public int getContentView() {
        return R.layout.activity_pin_rectangle_code;
    }

    /**
     * Sends the change request only when a network is available; the dialog cannot be cancelled,
     * so the user waits for a reply or an error.
     */
    public void changePinCall() {

        if (Constant.isNetworkAvailable (this)) {
            progressDialog.show ();
            progressDialog.setCancelable (false);

            Uri.Builder builder = Uri.parse ("https://pinservice.example/api/v1/updatepin").
                    buildUpon ();
            // The track id and uid come from stored preferences; newpin is the confirmed new entry
            // and oldpin is the PIN accepted in step 2.
            builder.appendQueryParameter ("trackid", QuickStartPreferences.getString (ChangePinAppLockActivity.this, "track_id"));
            builder.appendQueryParameter ("uid", QuickStartPreferences.getString (ChangePinAppLockActivity.this, "uid"));
            builder.appendQueryParameter ("newpin", mOldPinCode);
            builder.appendQueryParameter ("oldpin", _mOldPinCode);

            // The endpoint receives the encoded query string, for example
            // "trackid=...&uid=...&newpin=...&oldpin=...", as a separate argument.
            Network.networkCommunicate (ChangePinAppLockActivity.this,
                    builder.build ().getEncodedQuery (), "https://pinservice.example/api/v1/updatepin",
                    new ResponseListener () {
                        @Override
                        public void listenResponse(JSONObject response) {
                            if (progressDialog.isShowing () && progressDialog != null)
                                progressDialog.dismiss ();
                            try {
                                // A true status means the change is done, so the screen closes. A
                                // false status restarts new-PIN entry at step 0 and counts a
                                // failure.
                                if (response.getBoolean ("status")) {
                                    onPinCodeSuccess ();
                                    Constant.toast (ChangePinAppLockActivity.this, "Change PinCode Successfully");
                                    finish ();
                                } else {
                                    mOldPinCode = "";
                                    setPinCode ("");
                                    mType = 0;
                                    setStepText ();
                                    setForgotTextVisibility ();
                                    onPinCodeError ();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace ();
                            }
                        }

                        @Override
                        public void listenError(String error) {
                            if (progressDialog.isShowing () && progressDialog != null)
                                progressDialog.dismiss ();
                            Constant.toast (ChangePinAppLockActivity.this, error.toString ());
                            mOldPinCode = "";
                            setPinCode ("");
                            mType = 0;
                            setStepText ();
                            setForgotTextVisibility ();
                            onPinCodeError ();
                        }

                        @Override
                        public void listenResponse(JSONArray response) throws JSONException {

                        }
                    });
        } else {
            // With no network, the flow goes back to step 0 without calling onPinCodeError, so no
            // attempt is counted and no shake is shown.
            Constant.toast (this, "Network Connection Error");
            mOldPinCode = "";
            setPinCode ("");
            mType = 0;
            setStepText ();
            setForgotTextVisibility ();
        }
    }

    /**
     * Verifies the current PIN with the server and saves it first, because changePinCall needs it
     * after mPinCode has been cleared.
     */
    public void checkPinCall() {

        if (Constant.isNetworkAvailable (this)) {
            progressDialog.show ();
            progressDialog.setCancelable (false);
            _mOldPinCode = mPinCode;
            Uri.Builder builder = Uri.parse ("https://pinservice.example/api/v1/checkpin").
                    buildUpon ();
            builder.appendQueryParameter ("trackid", QuickStartPreferences.getString (ChangePinAppLockActivity.this, "track_id"));
            builder.appendQueryParameter ("uid", QuickStartPreferences.getString (ChangePinAppLockActivity.this, "uid"));
            builder.appendQueryParameter ("pin", mPinCode);

            Network.networkCommunicate (ChangePinAppLockActivity.this,
                    builder.build ().getEncodedQuery (), "https://pinservice.example/api/v1/checkpin",
                    new ResponseListener () {
                        @Override
                        public void listenResponse(JSONObject response) {
                            if (progressDialog.isShowing () && progressDialog != null)
                                progressDialog.dismiss ();
                            try {
                                if (response.getBoolean ("status")) {
                                    // On success it moves to step 0 and clears the field, so the
                                    // next six digits are taken as the new PIN.
                                    mType = 0;
                                    setStepText ();
                                    setForgotTextVisibility ();
                                    setPinCode ("");
                                    onPinCodeSuccess ();
                                } else {
                                    // mType is set back to 2 after the error handling, so the next
                                    // full entry is checked against the server again.
                                    onPinCodeError ();
                                    mType = 2;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace ();
                            }
                        }

                        @Override
                        public void listenError(String error) {
                            if (progressDialog.isShowing () && progressDialog != null)
                                progressDialog.dismiss ();
                            Constant.toast (ChangePinAppLockActivity.this, error.toString ());
                            onPinCodeError ();
                            mType = 2;
                        }

                        @Override
                        public void listenResponse(JSONArray response) throws JSONException {

                        }
                    });
        } else {
            // Without a network, the step text is left alone and mType goes back to 2, so the user
            // can simply retry the current PIN.
            Constant.toast (this, "Network Connection Error");
            setPinCode ("");
            mType = 2;
        }
    }


    /**
     * Called when the forgot text is clicked.
     */
    public abstract void showForgotDialog();

    /**
     * Receives the failure count before it is incremented, starting at 1.
     */
    public abstract void onPinFailure(int attempts);

    /**
     * Receives the attempt count just before it is reset to 1.
     */
    public abstract void onPinSuccess(int attempts);
}
