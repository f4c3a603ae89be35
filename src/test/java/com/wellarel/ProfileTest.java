/*
 * Checks the profile screens against the backend's member record. These are the account view, the
 * profile update and photo upload, the three update tabs (personal, contact and bank), and the
 * separate bank details screen with wallet ids. Every test signs in first. Forms are filled only
 * after a loaded value appears, and each save is confirmed by its success toast before the stored
 * fields are read. The static helpers at the end cover image picking (permissions, the choice
 * dialog, the result request and answer, and a generated PNG) and waiting for a toast by text.
 */
package com.wellarel;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.wellarel.Activity.BankReportActivity;
import com.wellarel.Activity.MyAccountActivity;
import com.wellarel.Activity.UpdateAccountActivity;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.Fragment.BankDetailsFragment;
import com.wellarel.Fragment.ContactDetailsFragment;
import com.wellarel.Fragment.PersonalDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Account, profile update, profile photo, the profile tabs and the bank details screen.
 * Retrofit answers enqueue() on the main thread as on Android (the photo upload), with AppTest.AndroidRetrofit.
 */
public class ProfileTest extends AppTest {

    @Before
    public void signedIn() {
        // Every test starts signed in, and the wallet-id test then overwrites the stored uid to
        // make its first load fail.
        signIn();
    }

    @Test
    public void myAccountShowsTheProfile() {
        MyAccountActivity account = open(MyAccountActivity.class);
        // The name appearing shows that the profile answer has arrived, so the other fields are
        // read without further waits.
        waitFor("profile", () -> text(account, R.id.tv_myAccountActivity_name).equals("Rahul Sharma"));
        assertEquals(MID, text(account, R.id.tv_myAccountActivity_userId));
        assertEquals(MOBILE, text(account, R.id.tv_myAccountActivity_mobile));
        assertEquals("rahul.sharma@example.com", text(account, R.id.tv_myAccountActivity_email));
        assertEquals("India", text(account, R.id.tv_myAccountActivity_country));
        assertEquals("WL1000000", text(account, R.id.tv_myAccountActivity_sponserId));
        assertEquals("Sita Sharma", text(account, R.id.tv_myAccountActivity_nomineeName));
        assertEquals("Wife", text(account, R.id.tv_myAccountActivity_nomineeRelation));
        assertEquals("12 MG Road", text(account, R.id.tv_myAccountActivity_address));
    }

    @Test
    public void updatedProfileShowsInMyAccount() {
        // The activity is built through a controller so the test can pause and resume it itself,
        // as Android does when another screen covers it. Resume is where the profile has to be
        // fetched again.
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        waitFor("profile", () -> text(account, R.id.tv_myAccountActivity_name).equals("Rahul Sharma"));
        click(account, R.id.iv_userProfile_editProfile);
        // The edit icon starts UpdateAccountActivity, and its recorded intent is used to open that
        // screen.
        Intent edit = started(account);
        controller.pause();

        UpdateAccountActivity update = open(UpdateAccountActivity.class, edit);
        // The update form arrives pre-filled from the current profile.
        assertEquals("Sita Sharma", text(update, R.id.edt_updateProfileActivity_nomineeName));
        type(update, R.id.edt_updateProfileActivity_fullName, "Rahul K Sharma");
        type(update, R.id.edt_updateProfileActivity_nomineeName, "Asha Sharma");
        type(update, R.id.edt_updateProfileActivity_nomineeRelation, "Mother");
        type(update, R.id.edt_updateProfileActivity_address, "7 Park Street");
        click(update, R.id.btn_updateProfileActivity_update);
        // The update screen finishes once the backend has accepted the change.
        waitFor("update", update::isFinishing);

        controller.resume();
        // After resume the account screen must show the new name, which it can only do by fetching
        // the profile again.
        waitFor("reload", () -> text(account, R.id.tv_myAccountActivity_name).equals("Rahul K Sharma"));
        assertEquals("Asha Sharma", text(account, R.id.tv_myAccountActivity_nomineeName));
        assertEquals("Mother", text(account, R.id.tv_myAccountActivity_nomineeRelation));
        assertEquals("7 Park Street", text(account, R.id.tv_myAccountActivity_address));
        assertEquals("Rahul K Sharma", backend.member(MID).name);
    }

    @Test
    public void photoFromTheGalleryIsCompressedAndUploaded() throws IOException {
        // Camera and storage permissions are granted first, so choosing an image does not stop at
        // a permission prompt.
        grantPermissions();
        MyAccountActivity account = open(MyAccountActivity.class);
        click(account, R.id.fab_app_bar_userprofile_chooseIimage);
        // Item 1 of the picker dialog is the gallery choice. The app then asks for a result, which
        // is answered below with the file's Uri.
        choose(1);
        File picked = new File(context().getFilesDir(), "picked.png");
        // The picked image is 1280×960, twice the 640×480 checked at the end in each dimension.
        png(picked, 1280, 960);
        answer(account, requested(account), new Intent().setData(Uri.fromFile(picked)));

        // The stored picture URL starts empty and is written once the upload answer arrives, which
        // ends this wait.
        waitFor("upload", () -> !QuickStartPreferences.getString(context(), "user_pic").equals(""));
        String url = QuickStartPreferences.getString(context(), "user_pic");
        assertEquals("Profile photo updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(url, backend.member(MID).image);
        // the stand-in serves the photo back: 640x480, scaled down by the Compressor
        BufferedImage served = ImageIO.read(new URL(url));
        assertEquals(640, served.getWidth());
        assertEquals(480, served.getHeight());
        assertSentSafely();
    }

    @Test
    public void personalDetailsUpdate() {
        UpdateAccountActivity update = open(UpdateAccountActivity.class);
        PersonalDetailsFragment personal = tab(update, 0, PersonalDetailsFragment.class);
        View form = personal.getView();
        // Waiting for the loaded father's name makes sure the form holds the profile before any
        // edits are typed.
        waitFor("profile", () -> text(form, R.id.edt_personalDetailsFragment_fatherName).equals("Mohan Sharma"));
        type(form, R.id.edt_personalDetailsFragment_fatherName, "Mohan L Sharma");
        type(form, R.id.edt_personalDetailsFragment_motherName, "Lata Sharma");
        form.findViewById(R.id.btn_personalDetailsFragment_update).performClick();
        waitForToast("Personal details updated successfully");
        // The date of birth was not edited, so the existing "4/15/1988" is sent back unchanged.
        assertEquals("4/15/1988", backend.member(MID).dob);
        assertEquals("Mohan L Sharma", backend.member(MID).father);

        // The second save raises the same toast text, so clearing the toasts keeps the first one
        // from meeting the second wait.
        ShadowToast.reset();
        form.findViewById(R.id.edt_personalDetailsFragment_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the saved date reads
        // "3/7/1990".
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Clicking the radio button checks it, and the form sends it as "Female".
        form.findViewById(R.id.rb_personalDetailsFragment_female).performClick();
        type(form, R.id.edt_personalDetailsFragment_fatherName, "Ramesh Verma");
        type(form, R.id.edt_personalDetailsFragment_motherName, "Gita Verma");
        form.findViewById(R.id.btn_personalDetailsFragment_update).performClick();

        waitForToast("Personal details updated successfully");
        State.Member m = backend.member(MID);
        assertEquals("3/7/1990", m.dob);
        assertEquals("Female", m.gender);
        assertEquals("Ramesh Verma", m.father);
        assertEquals("Gita Verma", m.mother);
    }

    @Test
    public void contactDetailsUpdate() {
        UpdateAccountActivity update = open(UpdateAccountActivity.class);
        View form = tab(update, 1, ContactDetailsFragment.class).getView();
        Spinner country = form.findViewById(R.id.spinner_contactDetailsFragment_country);
        // Seven countries load, with the profile's "India" preselected and its city shown.
        waitFor("countries", () -> country.getAdapter() != null && country.getAdapter().getCount() == 7);
        assertEquals("India", country.getSelectedItem());
        assertEquals("Bengaluru", text(form, R.id.edt_contactDetailsFragment_city));
        // Position 1 is "Nepal", as the stored record shows below.
        country.setSelection(1);
        settle();
        type(form, R.id.edt_contactDetailsFragment_homePhone, "0141223344");
        type(form, R.id.edt_contactDetailsFragment_address, "4 Lake Side");
        type(form, R.id.edt_contactDetailsFragment_city, "Pokhara");
        type(form, R.id.edt_contactDetailsFragment_district, "Kaski");
        type(form, R.id.edt_contactDetailsFragment_state, "Gandaki");
        type(form, R.id.edt_contactDetailsFragment_zipCode, "33700");
        form.findViewById(R.id.btn_contactDetailsFragment_update).performClick();

        waitForToast("Contact details updated successfully");
        State.Member m = backend.member(MID);
        assertEquals("Nepal", m.country);
        assertEquals("0141223344", m.homePhone);
        assertEquals("4 Lake Side", m.address);
        assertEquals("Pokhara", m.city);
        assertEquals("Kaski", m.district);
        assertEquals("Gandaki", m.state);
        assertEquals("33700", m.pincode);
    }

    @Test
    public void bankDetailsUpdateFromTheProfileTabs() {
        UpdateAccountActivity update = open(UpdateAccountActivity.class);
        View form = tab(update, 2, BankDetailsFragment.class).getView();
        Spinner type = form.findViewById(R.id.spinner_bankDetailsFragment_accountType);
        waitFor("account types", () -> type.getAdapter() != null);
        // Position 2 of the account types is saved as "Current".
        type.setSelection(2);
        settle();
        type(form, R.id.edt_bankDetailsFragment_panNo, "BXZPK5678L");
        type(form, R.id.edt_bankDetailsFragment_accountName, "Rahul Sharma");
        type(form, R.id.edt_bankDetailsFragment_accountNo, "50100987654");
        type(form, R.id.edt_bankDetailsFragment_bankName, "HDFC Bank");
        type(form, R.id.edt_bankDetailsFragment_branchName, "Koramangala");
        type(form, R.id.edt_bankDetailsFragment_ifscCode, "HDFC0001234");
        form.findViewById(R.id.btn_bankDetailsFragment_update).performClick();

        waitForToast("Bank details updated successfully");
        State.Member m = backend.member(MID);
        assertEquals("HDFC Bank", m.bankName);
        assertEquals("50100987654", m.accountNo);
        assertEquals("Koramangala", m.branch);
        assertEquals("HDFC0001234", m.ifsc);
        assertEquals("BXZPK5678L", m.pan);
        assertEquals("Current", m.accountType);
    }

    /** A profile that fails to load leaves no account type to pick, so nothing is sent; once it loads, the details and wallet ids are saved. */
    @Test
    public void bankDetailsScreenWithWalletIds() {
        // An unknown uid makes this screen's profile load fail. signIn() then restores the real
        // uid, so the submit is stopped only by the account type spinner having nothing to pick.
        QuickStartPreferences.setString(context(), "uid", "expired");
        BankReportActivity failed = open(BankReportActivity.class);
        signIn();
        type(failed, R.id.edt_bankDetailsActivity_bankName, "Axis Bank");
        type(failed, R.id.edt_bankDetailsActivity_accountName, "Rahul Sharma");
        type(failed, R.id.edt_bankDetailsActivity_branchName, "Whitefield");
        click(failed, R.id.btn_bankDetailsActivity_submit);
        // settle() is enough here because the refusal is shown without a request. The request log
        // then confirms that nothing reached the update endpoint.
        settle();
        assertEquals("Please select the account type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("/updatebankdetails")));

        // A second screen, opened after signIn(), loads the profile and the account type list, and
        // position 1 is saved as "Saving".
        BankReportActivity bank = open(BankReportActivity.class);
        Spinner type = bank.findViewById(R.id.spinner_bankDetailsFragment_accountType);
        waitFor("account types", () -> type.getAdapter() != null);
        type.setSelection(1);
        settle();
        type(bank, R.id.edt_bankDetailsActivity_bankName, "Axis Bank");
        type(bank, R.id.edt_bankDetailsActivity_accountName, "Rahul Sharma");
        type(bank, R.id.edt_bankDetailsActivity_branchName, "Whitefield");
        type(bank, R.id.edt_bankDetailsActivity_accountNo, "917010012345");
        type(bank, R.id.edt_bankDetailsActivity_ifsc, "UTIB0000999");
        type(bank, R.id.edt_bankDetailsActivity_panNo, "ABCPS1234K");
        type(bank, R.id.edt_bankDetailsActivity_phonePe, "9876543210");
        type(bank, R.id.edt_bankDetailsActivity_bhimUpi, "rahul@upi");
        type(bank, R.id.edt_bankDetailsActivity_paytm, "9876543211");
        type(bank, R.id.edt_bankDetailsActivity_googleTez, "rahul@okaxis");
        click(bank, R.id.btn_bankDetailsActivity_submit);

        waitForToast("Bank details updated successfully");
        State.Member m = backend.member(MID);
        assertEquals("Axis Bank", m.bankName);
        assertEquals("917010012345", m.accountNo);
        assertEquals("Saving", m.accountType);
        assertEquals("9876543210", m.phonepe);
        assertEquals("rahul@upi", m.upi);
        assertEquals("9876543211", m.paytm);
        assertEquals("rahul@okaxis", m.googleTez);
    }

    // ---- shared with KycTest

    static void grantPermissions() {
        // Grants camera access and both storage permissions to the application through its
        // Robolectric shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks an item of the latest list dialog ("Take photo", "Choose from Gallery"). */
    static void choose(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a framework AlertDialog or a support-library one. Both expose a
        // ListView, but through different classes.
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        // Clicks the list row at position item with id item and a null view, then settles so the
        // app's click handler can run.
        list.performItemClick(null, item, item);
        settle();
    }

    /** The intent of the activity's last request for a result (gallery or camera). */
    static Intent requested(Activity activity) {
        // Takes the activity's next recorded start-for-result. Reading it consumes the record, so
        // a second call returns the following request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers that request with OK and the data, as Android does. */
    static void answer(Activity activity, Intent request, Intent data) {
        // Delivers RESULT_OK and the data to the activity for the given request, then settle()
        // runs whatever work that result starts.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    /** A real PNG image of the given size. */
    static byte[] png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image is all black. It is written as PNG, and its bytes are returned
        // for callers that need them.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    static void waitForToast(String message) {
        // Only the latest toast is compared, so an identical toast from an earlier step also meets
        // the wait unless the toasts are reset first.
        waitFor("toast " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Fragment> T tab(UpdateAccountActivity activity, int index, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabs_updateAccount)).getTabAt(index).select();
        // Settling after the tab is selected lets its fragment be attached. The first fragment of
        // the requested type is returned, or an AssertionError names the missing tab.
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
