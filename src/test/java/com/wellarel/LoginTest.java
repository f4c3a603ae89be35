/*
 * Covers the entry screens: launch routing, login by member id or mobile, sign-up with a sponsor
 * lookup and an OTP the server checks, forgot password, and the privacy policy link. Each test
 * follows the app's own navigation, opening the next screen with the intent the previous one
 * started, so targets and extras are exercised as in use. Server answers arrive asynchronously and
 * are awaited with waitFor on a toast, a dialog message, a field error or the activity finishing.
 * The backend's members, SMS log and request log are then checked directly.
 */
package com.wellarel;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Activity.ForgotPasswordActivity;
import com.wellarel.Activity.HomeActivity;
import com.wellarel.Activity.LoginActivity;
import com.wellarel.Activity.RegOtpVerifyActivity;
import com.wellarel.Activity.SignUpActivity;
import com.wellarel.Constant.QuickStartPreferences;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, log in, sign up, forgot password, privacy policy; and the rules they rest on. */
public class LoginTest extends AppTest {

    private Intent launcher() {
        // The launch intent comes from the manifest, so routing is tested from the app's real
        // entry point.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** The launcher's screen with the two fields typed and Login tapped. */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class, launcher());
        type(login, R.id.edt_signUpActivity_mobileNo, user);
        type(login, R.id.edt_signUpActivity_password, password);
        click(login, R.id.btn_signUpActivity_login);
        return login;
    }

    private static String error(Activity activity, int id) {
        // Returns null when the field has no error, so callers can poll until a message is set.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static Class<?> next(Activity activity) throws ClassNotFoundException {
        Intent intent = started(activity);
        // Returns null when nothing was started; otherwise it loads the started component's class
        // so it can be compared with a class literal.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void startOpensLoginAndSignedInMemberGoesHome() throws Exception {
        assertEquals(LoginActivity.class.getName(), launcher().getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launcher());
        // Without a session the login screen stays up and starts nothing.
        assertTrue(login.findViewById(R.id.btn_signUpActivity_login).isShown());
        assertFalse(login.isFinishing());
        assertNull(started(login));

        signIn();
        // Once signed in, opening from the launcher finishes the login screen at once and goes to
        // Home.
        LoginActivity again = open(LoginActivity.class, launcher());
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class, next(again));
    }

    @Test
    public void logInWithMemberIdOrMobileGoesHome() throws Exception {
        for (String user : new String[]{MID, MOBILE}) {
            // Both identifiers must log in the same member. user_state is reset each round so the
            // second pass does not skip straight past login.
            QuickStartPreferences.set_Boolean(context(), "user_state", false);
            LoginActivity login = logIn(user, PASSWORD);
            waitFor("home", login::isFinishing);
            assertEquals(HomeActivity.class, next(login));
            // Whichever identifier was typed, login stores the member id as track_id and the
            // server's appid as uid.
            assertEquals(MID, QuickStartPreferences.getString(context(), "track_id"));
            assertEquals("Rahul Sharma", QuickStartPreferences.getString(context(), "user_name"));
            assertEquals(backend.member(MID).appId(), QuickStartPreferences.getString(context(), "uid"));
            assertTrue(QuickStartPreferences.get_Boolean(context(), "user_state"));
        }
        assertSentSafely("Password");
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyUsername() {
        LoginActivity login = logIn(MID, "wrong-password");
        // A wrong password brings the server's message in a dialog, and the session stays unset.
        waitFor("the server's message", () -> dialogMessage() != null);
        assertEquals("Invalid user id or password", dialogMessage());
        assertFalse(login.isFinishing());
        assertFalse(QuickStartPreferences.get_Boolean(context(), "user_state"));

        LoginActivity empty = logIn("", PASSWORD);
        // settle lets any posted work run first, so the missing started screen means nothing was
        // sent on, not that it was still pending.
        settle();
        assertEquals("Please enter the username", error(empty, R.id.edt_signUpActivity_mobileNo));
        assertFalse(empty.isFinishing());
        assertNull(started(empty));
    }

    // The server checks the OTP: a wrong one is refused before the right one registers
    @Test
    public void signUpWithSponsorAndOtpRegistersAndGoesHome() throws Exception {
        LoginActivity login = open(LoginActivity.class, launcher());
        click(login, R.id.tv_signUpActivity_signup);
        // Sign-up opens with the intent the login screen actually started.
        SignUpActivity signUp = open(SignUpActivity.class, started(login));
        type(signUp, R.id.edt_signUpActivity_sponserId, MID);
        // Typing the sponsor id triggers a lookup, and the name field fills once the server
        // answers.
        waitFor("sponsor name", () -> text(signUp, R.id.edt_signUpActivity_sponserName).equals("Rahul Sharma"));
        type(signUp, R.id.edt_signUpActivity_name, "Meera Nair");
        type(signUp, R.id.edt_signUpActivity_emailId, "meera.nair@example.com");
        type(signUp, R.id.edt_signUpActivity_mobileNo, "9123456789");
        type(signUp, R.id.edt_signUpActivity_password, "meera1234");
        type(signUp, R.id.edt_signUpActivity_confirmPassword, "meera1234");
        click(signUp, R.id.btn_signUpActivity_submit);
        waitFor("OTP screen", () -> Shadows.shadowOf(signUp).peekNextStartedActivity() != null);
        Intent otpIntent = started(signUp);
        assertEquals(RegOtpVerifyActivity.class.getName(), otpIntent.getComponent().getClassName());
        // The OTP is not passed in the intent extras, so the test takes it from the SMS the
        // backend sent, keeping only the digits.
        assertNull(otpIntent.getStringExtra("otp"));
        String otp = backend.lastSms("9123456789").replaceAll("\\D", "");

        RegOtpVerifyActivity verify = open(RegOtpVerifyActivity.class, otpIntent);
        // A wrong guess that always differs from the real code: 1001 if the code is 1000,
        // otherwise 1000.
        type(verify, R.id.edt_otpVerifyActivity_otp, otp.equals("1000") ? "1001" : "1000");
        click(verify, R.id.btn_otpVerifyActivity_verify);
        waitFor("the server's message", () -> dialogMessage() != null);
        assertEquals("Wrong OTP", dialogMessage());
        // No member exists for the new mobile after the wrong OTP.
        assertNull(backend.member("9123456789"));

        type(verify, R.id.edt_otpVerifyActivity_otp, otp);
        click(verify, R.id.btn_otpVerifyActivity_verify);
        waitFor("home", verify::isFinishing);
        assertEquals(HomeActivity.class, next(verify));
        // The new member is found by mobile, has the typed MID as sponsor, and now holds the
        // stored session.
        State.Member member = backend.member("9123456789");
        assertEquals("Meera Nair", member.name);
        assertEquals(MID, member.sponsorId);
        assertEquals(member.mid, QuickStartPreferences.getString(context(), "track_id"));
        assertEquals(member.appId(), QuickStartPreferences.getString(context(), "uid"));
        assertSentSafely("Password", "otp");
    }

    @Test
    public void signUpRefusesUnknownSponsorAndDuplicateMobile() {
        SignUpActivity signUp = open(SignUpActivity.class);
        type(signUp, R.id.edt_signUpActivity_sponserId, "WL9999999");
        // An unknown sponsor id sets an error on the name field and leaves the name empty.
        waitFor("sponsor refused", () -> error(signUp, R.id.edt_signUpActivity_sponserName) != null);
        assertEquals("This Sponser id not exist plz enter valid Sponser id", error(signUp, R.id.edt_signUpActivity_sponserName));
        assertEquals("", text(signUp, R.id.edt_signUpActivity_sponserName));

        type(signUp, R.id.edt_signUpActivity_sponserId, MID);
        waitFor("sponsor name", () -> text(signUp, R.id.edt_signUpActivity_sponserName).equals("Rahul Sharma"));
        type(signUp, R.id.edt_signUpActivity_name, "Meera Nair");
        // This email has no suffix after the domain, so it fails the device-side check.
        type(signUp, R.id.edt_signUpActivity_emailId, "meera.nair@example");
        type(signUp, R.id.edt_signUpActivity_mobileNo, MOBILE);
        type(signUp, R.id.edt_signUpActivity_password, "meera1234");
        type(signUp, R.id.edt_signUpActivity_confirmPassword, "meera1234");
        click(signUp, R.id.btn_signUpActivity_submit);
        settle();
        assertEquals("Please enter the valid email", error(signUp, R.id.edt_signUpActivity_emailId));
        // No /validregister call in the backend's request log shows that the email check ran
        // before any network call.
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("/validregister")));

        type(signUp, R.id.edt_signUpActivity_emailId, "meera.nair@example.com");
        click(signUp, R.id.btn_signUpActivity_submit);
        waitFor("the server's message", () -> dialogMessage() != null);
        // With a valid email the server refuses the already-used mobile; no screen starts, and the
        // empty outbox shows no OTP message was sent.
        assertEquals("This mobile number is already registered", dialogMessage());
        assertNull(started(signUp));
        assertTrue(backend.outbox().isEmpty());
    }

    @Test
    public void forgotPasswordSendsThePasswordToTheMobile() {
        LoginActivity login = open(LoginActivity.class, launcher());
        click(login, R.id.tv_signUpActivity_forgotpass);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, started(login));
        type(forgot, R.id.edt_forgotPassword_memberId, MID);
        click(forgot, R.id.btn_forgotPassword_submit);
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The reply comes as a toast. The backend's SMS to the member's mobile holds the password,
        // and the id field is cleared afterwards.
        assertEquals("Your password has been sent to your registered mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lastSms(MOBILE).contains(PASSWORD));
        assertEquals("", text(forgot, R.id.edt_forgotPassword_memberId));
    }

    @Test
    public void policyLinkOpensThePrivacyPolicy() {
        LoginActivity login = open(LoginActivity.class, launcher());
        click(login, R.id.policy);
        Privacy privacy = open(Privacy.class, started(login));
        assertEquals("Privacy Policy", privacy.getSupportActionBar().getTitle().toString());
        String policy = context().getString(R.string.privacy_policy_text);
        // The non-empty check keeps the equality below from passing on two empty strings.
        assertFalse(policy.trim().isEmpty());
        // The first child of the content view is a scroll container, and its first child holds the
        // whole policy text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy, ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
