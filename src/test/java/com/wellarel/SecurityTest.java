/*
 * Robolectric tests for changing the password and passcode in the two tabs of the Security screen,
 * and for setting and changing the 6-digit PIN from the Setting screen. Each test checks toasts,
 * field errors and step texts on screen against the member's record in the backend. The seed
 * values are the password PASSWORD, the passcode 4321 and the PIN 123456. The pin_state preference
 * decides whether Change PIN opens its screen, so tests set or clear it before opening that
 * screen. press() types PIN digits with real touch events and idles the looper between keys.
 */
package com.wellarel;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellarel.Activity.ChangePasswordActivity;
import com.wellarel.Activity.SettingActivity;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.Fragment.ChangePasscodeFragment;
import com.wellarel.Fragment.ChangePasswordFragment;
import com.wellarel.PinLock.CustomChangePinActivity;
import com.wellarel.PinLock.CustomSetPinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password and passcode (Security), set and change the PIN (Setting). */
public class SecurityTest extends AppTest {

    /**
     * Ordered by digit, so KEYS[c - '0'] is the key for character c.
     */
    private static final int[] KEYS = {R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2,
            R.id.pin_code_button_3, R.id.pin_code_button_4, R.id.pin_code_button_5, R.id.pin_code_button_6,
            R.id.pin_code_button_7, R.id.pin_code_button_8, R.id.pin_code_button_9};

    /** The tab's view of the Security screen (nav_security). */
    private View tab(Class<? extends Fragment> type) {
        // The password tab is page 0 and any other type is taken as page 1. A new Security screen
        // is opened on every call.
        return page(open(ChangePasswordActivity.class), type == ChangePasswordFragment.class ? 0 : 1, type);
    }

    /**
     * Takes three (field id, text) pairs: current, new and confirm.
     */
    private static void fill(View form, int current, String c, int fresh, String n, int confirm, String cf) {
        ((EditText) form.findViewById(current)).setText(c);
        ((EditText) form.findViewById(fresh)).setText(n);
        ((EditText) form.findViewById(confirm)).setText(cf);
    }

    /** The screen that Setting's button opens for this member. */
    private <T extends android.app.Activity> T fromSetting(int button, Class<T> type) {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, button);
        Intent next = started(setting);
        // Checks that the button started the expected screen before opening it with that same
        // intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Types the digits on lollipin's keyboard: a touch on each key, then its ripple runs out. */
    private static void press(android.app.Activity pin, String digits) {
        for (char c : digits.toCharArray()) {
            // Any character other than 0 to 9 falls outside KEYS and throws.
            View key = pin.findViewById(KEYS[c - '0']);
            long t = SystemClock.uptimeMillis();
            // Touches the key's centre, which needs the key laid out; a zero-size key is touched
            // at (0, 0).
            float x = key.getWidth() / 2f, y = key.getHeight() / 2f;
            // A DOWN and then an UP 50 ms later at the same point forms a tap the keypad treats as
            // a press.
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Idles the main looper for a second so the key's ripple ends and its click is
            // delivered before the next digit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static boolean toasted(String message) {
        // equals is called on the message, so a missing toast gives false instead of throwing.
        return message.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePassword() {
        signIn();
        View form = tab(ChangePasswordFragment.class);
        fill(form, R.id.edt_changePasswordFragment_currentPasword, PASSWORD,
                R.id.edt_changePasswordFragment_newPasword, "fresh5678", R.id.edt_changePasswordFragment_confirmPasword, "fresh5678");
        form.findViewById(R.id.btn_changePasswordFragment_submit).performClick();
        waitFor("password changed", () -> toasted("Password changed successfully"));
        // The new password is stored in the backend's member record.
        assertEquals("fresh5678", backend.member(MID).password);
        // After success the new-password field is emptied.
        assertEquals("", text(form, R.id.edt_changePasswordFragment_newPasword));
        assertSentSafely("oldPassword", "newPassword", "confirmPassword");
    }

    @Test
    public void changePasscode() {
        signIn();
        View form = tab(ChangePasscodeFragment.class);
        fill(form, R.id.edt_changePasscodeFragment_currentPassCode, "4321",
                R.id.edt_changePasscodeFragment_newPassCode, "8765", R.id.edt_changePasscodeFragment_confirmPassCode, "8765");
        form.findViewById(R.id.btn_changePasscodeFragment_submit).performClick();
        waitFor("passcode changed", () -> toasted("Passcode changed successfully"));
        assertEquals("8765", backend.member(MID).passcode);
        // These request field names are lowercase, unlike those of the password form.
        assertSentSafely("oldpassword", "newpassword");
    }

    /** A wrong current password or passcode is refused by the server; a confirm that differs never leaves the form. */
    @Test
    public void wrongCurrentValueOrConfirmIsRefused() {
        signIn();
        View password = tab(ChangePasswordFragment.class);
        fill(password, R.id.edt_changePasswordFragment_currentPasword, "wrong999",
                R.id.edt_changePasswordFragment_newPasword, "fresh5678", R.id.edt_changePasswordFragment_confirmPasword, "fresh5678");
        password.findViewById(R.id.btn_changePasswordFragment_submit).performClick();
        // The current password "wrong999" does not match the seed, so the server refuses it.
        waitFor("refusal", () -> toasted("The current password is wrong"));
        // The form keeps what the member typed after a refusal.
        assertEquals("fresh5678", text(password, R.id.edt_changePasswordFragment_newPasword));

        // Clears toasts so the check below can show that a mismatched confirm produced none.
        ShadowToast.reset();
        fill(password, R.id.edt_changePasswordFragment_currentPasword, PASSWORD,
                R.id.edt_changePasswordFragment_newPasword, "fresh5678", R.id.edt_changePasswordFragment_confirmPasword, "fresh5679");
        password.findViewById(R.id.btn_changePasswordFragment_submit).performClick();
        // No wait condition is needed, because the mismatch is caught before any request.
        settle();
        assertEquals("new password and confirm password doesn't match",
                String.valueOf(((EditText) password.findViewById(R.id.edt_changePasswordFragment_confirmPasword)).getError()));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, backend.member(MID).password);

        View passcode = tab(ChangePasscodeFragment.class);
        // 1111 is not the seeded passcode 4321.
        fill(passcode, R.id.edt_changePasscodeFragment_currentPassCode, "1111",
                R.id.edt_changePasscodeFragment_newPassCode, "8765", R.id.edt_changePasscodeFragment_confirmPassCode, "8765");
        passcode.findViewById(R.id.btn_changePasscodeFragment_submit).performClick();
        waitFor("refusal", () -> toasted("The current passcode is wrong"));
        assertEquals("4321", backend.member(MID).passcode);
    }

    @Test
    public void setPin() {
        signIn();
        CustomSetPinActivity pin = fromSetting(R.id.fab_settingActivity_setPinCode, CustomSetPinActivity.class);
        // After the first six digits the screen moves to its confirm step.
        press(pin, "246813");
        assertEquals("Confirm your 6-digit Pincode", text(pin, R.id.pin_code_step_textview));
        press(pin, "246813");
        waitFor("PIN set", pin::isFinishing);
        assertEquals("Set PinCode Successfully", ShadowToast.getTextOfLatestToast());
        // A successful set turns on pin_state, which unlocks Change PIN.
        assertTrue(QuickStartPreferences.get_Boolean(context(), "pin_state"));
        assertEquals("246813", backend.member(MID).pin);
        assertSentSafely("pin");
    }

    /** Change PIN is offered only once a PIN is set; then the current PIN (seed 123456) opens the change. */
    @Test
    public void changePin() {
        signIn();
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.fab_settingActivity_changePinCode);
        // With pin_state unset the button starts no screen and shows a dialog instead; the title
        // text is matched exactly as the app spells it.
        assertNull(started(setting));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Plase first set pin code after that change pin", text(alert.getWindow().getDecorView(), R.id.custom_dialog_title));

        // Marks a PIN as set so the button now opens the change screen.
        QuickStartPreferences.set_Boolean(context(), "pin_state", true);
        CustomChangePinActivity pin = fromSetting(R.id.fab_settingActivity_changePinCode, CustomChangePinActivity.class);
        // The seeded current PIN; the step text changes only once the server has checked it.
        press(pin, "123456");
        waitFor("current PIN checked", () -> "Create a 6-digit Pincode".equals(text(pin, R.id.pin_code_step_textview)));
        // The new PIN is typed twice: once to create it, once to confirm it.
        press(pin, "975310");
        press(pin, "975310");
        waitFor("PIN changed", pin::isFinishing);
        assertEquals("Change PinCode Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("975310", backend.member(MID).pin);
        assertSentSafely("pin", "newpin", "oldpin");
    }

    /** A PIN typed while offline is refused with a message, and the keypad takes it again once online. */
    @Test
    public void pinTypedOfflineCanBeTypedAgain() {
        signIn();
        QuickStartPreferences.set_Boolean(context(), "pin_state", true);
        CustomChangePinActivity pin = fromSetting(R.id.fab_settingActivity_changePinCode, CustomChangePinActivity.class);
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the PIN is refused on the device; online is kept so it can be
        // restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press(pin, "123456");
        // Checked at once, without waiting, since this refusal needs no reply from the server.
        assertTrue(toasted("Network Connection Error"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The same digits typed again are accepted, so the keypad was reset after the offline
        // refusal.
        press(pin, "123456");
        waitFor("current PIN checked", () -> "Create a 6-digit Pincode".equals(text(pin, R.id.pin_code_step_textview)));
    }

    /** A wrong current PIN keeps the member on the first step; a confirm that differs saves nothing. */
    @Test
    public void wrongCurrentPinOrConfirmIsRefused() {
        signIn();
        QuickStartPreferences.set_Boolean(context(), "pin_state", true);
        CustomChangePinActivity change = fromSetting(R.id.fab_settingActivity_changePinCode, CustomChangePinActivity.class);
        // 654321 is not the seeded 123456.
        press(change, "654321");
        waitFor("error", () -> toasted("Incorrect pin code"));
        // After the refusal the screen stays on its first step and does not close.
        assertEquals("Enter your current 6-digit Pincode", text(change, R.id.pin_code_step_textview));
        assertFalse(change.isFinishing());
        assertEquals("123456", backend.member(MID).pin);

        // Clears pin_state so the Set button opens the set screen, and clears toasts so the check
        // below sees only this screen's toast.
        QuickStartPreferences.set_Boolean(context(), "pin_state", false);
        ShadowToast.reset();
        CustomSetPinActivity set = fromSetting(R.id.fab_settingActivity_setPinCode, CustomSetPinActivity.class);
        press(set, "111111");
        // A confirm that differs from the first entry.
        press(set, "222222");
        settle();
        assertTrue(toasted("Incorrect pin code"));
        // The screen returns to its create step, and neither the preference nor the stored PIN
        // changes.
        assertEquals("Create a 6-digit Pincode", text(set, R.id.pin_code_step_textview));
        assertFalse(set.isFinishing());
        assertFalse(QuickStartPreferences.get_Boolean(context(), "pin_state"));
        assertEquals("123456", backend.member(MID).pin);
    }
}
