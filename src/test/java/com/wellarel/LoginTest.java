package com.wellarel;

import android.content.Intent;

import com.wellarel.Activity.HomeActivity;
import com.wellarel.Activity.LoginActivity;
import com.wellarel.Constant.QuickStartPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 2: log in with member id or mobile and password. */
public class LoginTest extends AppTest {
    @Test
    public void logInWithMemberIdGoesHome() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_signUpActivity_mobileNo, MID);
        type(login, R.id.edt_signUpActivity_password, PASSWORD);
        click(login, R.id.btn_signUpActivity_login);
        waitFor("home", login::isFinishing);
        Intent next = started(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MID, QuickStartPreferences.getString(context(), "track_id"));
    }
}
