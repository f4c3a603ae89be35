/*
 * Covers the package screens: filing an activation request, the payment QR images, buying a top-up
 * from the fund wallet, and the top-up report. Screens are driven through spinners and text
 * fields, and each test waits for the spinner's item count or a toast before asserting against the
 * backend's member records. The top-up tests assume the member starts with 12000 in the fund
 * wallet and one earlier top-up, and that the sponsor WL1000000 has four ledger entries. The
 * refused top-up asserts that all three are unchanged. The QR test compares real pixels of the
 * image shown against the image the site serves.
 */
package com.wellarel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.wellarel.Activity.ActivateIdActivity;
import com.wellarel.Activity.ActivatePackageActivity;
import com.wellarel.Activity.UpgradePackageActivity;
import com.wellarel.Fragment.UpgradeFragment;
import com.wellarel.Fragment.UpgradeReportFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Activate a package, the payment QR images, upgrade (top-up) and its report. */
public class PackageTest extends AppTest {
    /**
     * Choosing position 2 (Platinum) and entering an amount, a remark and a transaction id must
     * file exactly one request, stored with product id "3" and status "Pending".
     */
    @Test
    public void activationRequestIsPendingWithItsTransactionId() {
        signIn();
        ActivatePackageActivity screen = open(ActivatePackageActivity.class);
        Spinner products = screen.findViewById(R.id.spinner_activatePackageActivity_product);
        // The list holds four products once the products answer has arrived.
        waitFor("products", () -> products.getCount() == 4);
        choose(products, 2);
        assertEquals("Platinum", products.getSelectedItem());
        type(screen, R.id.edt_activatePackageActivity_amount, "10000");
        type(screen, R.id.edt_activatePackageActivity_remark, "by bank");
        type(screen, R.id.edt_activatePackageActivity_tid, "TXN778899");
        click(screen, R.id.btn_activatePackageActivity_submit);
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Activation request for Platinum"));
        List<State.Activation> requests = backend.member(MID).activations;
        assertEquals(1, requests.size());
        assertEquals("3", requests.get(0).productId);
        assertEquals("TXN778899", requests.get(0).tid);
        assertEquals("Pending", requests.get(0).status);
    }

    /**
     * No product is chosen, so the spinner stays on its first entry, the one just removed from the
     * backend's list. The screen answers by asking for a product, keeps the typed transaction id
     * and stores nothing.
     */
    @Test
    public void activationOfAWithdrawnProductIsRefused() {
        signIn();
        ActivatePackageActivity screen = open(ActivatePackageActivity.class);
        Spinner products = screen.findViewById(R.id.spinner_activatePackageActivity_product);
        waitFor("products", () -> products.getCount() == 4);
        backend.state().products.remove(0);
        type(screen, R.id.edt_activatePackageActivity_amount, "1000");
        type(screen, R.id.edt_activatePackageActivity_remark, "by bank");
        type(screen, R.id.edt_activatePackageActivity_tid, "TXN1");
        click(screen, R.id.btn_activatePackageActivity_submit);
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());
        assertEquals("TXN1", text(screen, R.id.edt_activatePackageActivity_tid));
        assertTrue(backend.member(MID).activations.isEmpty());
    }

    /**
     * NATIVE graphics mode gives Bitmaps real pixel data, which the comparisons below need. This
     * test does not sign in before opening the screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paymentQrImagesAreTheSitesPictures() throws Exception {
        ActivateIdActivity screen = open(ActivateIdActivity.class);
        int[] ids = {R.id.iv_activateIdActiviate_qrCode, R.id.iv_activateIdActiviate_qrCode_phonepay};
        String[] urls = {"https://www.walletsite.example/paytm.jpg", "https://www.walletsite.example/phonepay.jpg"};
        for (int i = 0; i < 2; i++) {
            ImageView qr = screen.findViewById(ids[i]);
            // The bundled placeholder is a plain BitmapDrawable; Glide cross-fades to what it fetched.
            waitFor("QR image", () -> qr.getDrawable() instanceof TransitionDrawable);
            // Layer 1 of the transition is the fetched image, held as a GlideBitmapDrawable.
            Bitmap shown = ((GlideBitmapDrawable) ((TransitionDrawable) qr.getDrawable()).getDrawable(1)).getBitmap();
            BitmapFactory.Options rgb565 = new BitmapFactory.Options();
            // Decoding as RGB_565 rounds the served colours to 16-bit precision, so exact pixel
            // equality with the shown bitmap is possible.
            rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap served;
            try (InputStream in = new URL(urls[i]).openStream()) {
                served = BitmapFactory.decodeStream(in, null, rgb565);
            }
            // The shown bitmap can be scaled, so its centre is matched to the served point (48,
            // 48) and its corner is read one pixel in from the edge.
            assertEquals(served.getPixel(0, 0), shown.getPixel(1, 1));
            assertEquals(served.getPixel(48, 48), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            // The corner and centre of the shown image must differ, so a blank or single-colour
            // image cannot pass the two checks above.
            assertNotEquals(shown.getPixel(1, 1), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    /**
     * Position 1 is the 5000 product, and the fragment's figures derive from it. The daily profit
     * is 1.5% of 5000, which is 75.0. The total is 150%, which is 1.5% over the 100 days shown,
     * giving 7500.0. With 18% GST the amount is 5000 × 1.18 = 5900.0.
     */
    @Test
    public void topUpFromFundWalletPaysSponsorAndShowsInReport() {
        signIn();
        UpgradePackageActivity host = open(UpgradePackageActivity.class);
        View form = page(host, 0, UpgradeFragment.class);
        Spinner amounts = form.findViewById(R.id.spinner_upgradeFragment_bookingAmount);
        waitFor("products", () -> amounts.getCount() == 4);
        choose(amounts, 1);
        assertEquals("5000", amounts.getSelectedItem());
        // The expected strings keep the app's exact spacing, including the leading space and the
        // missing space in "with18.0%".
        assertEquals(" ₹ 75.0 (1.5 %)", text(form, R.id.tv_upgradeFragment_dailyProfit));
        assertEquals(" ₹ 7500.0 (150.0 %)", text(form, R.id.tv_upgradeFragment_totalProfit));
        assertEquals("Amount with18.0% GST(5900.0)", text(form, R.id.tv_upgradeFragment_totalGst));
        assertEquals("100", text(form, R.id.edt_upgradeFragment_noOfDays));
        form.findViewById(R.id.btn_upgradeFragment_process).performClick();
        waitFor("top-up", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Top-up of 5000.00 (Gold) successful", ShadowToast.getTextOfLatestToast());
        // 12000 less 5000 leaves 7000 in the fund wallet, with no confirmation step before the
        // debit.
        assertEquals(7000, backend.member(MID).fundWallet, 0.001);
        // The sponsor WL1000000 receives a "Direct" commission of 500, which is 10% of 5000, as
        // the newest entry of its ledger.
        State.Entry commission = last(backend.member("WL1000000").ledger);
        assertEquals("Direct", commission.category);
        assertEquals(500, commission.amount, 0.001);

        View report = page(open(UpgradePackageActivity.class), 1, UpgradeReportFragment.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_upgradeReportFragmentt);
        // The two rows are the member's earlier top-up and this one. The 10000.00 deposit total
        // then means the earlier top-up was also 5000.
        waitFor("report", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals(" ₹ 10000.00", text(report, R.id.tv_upgradeReportFragment_depositeTotal));
        assertEquals(" ₹ 75.00", text(report, R.id.tv_upgradeReportFragment_profitToday));
        assertEquals(" ₹ 2250.00", text(report, R.id.tv_upgradeReportFragment_totalProfit));
    }

    /**
     * The product at position 3 is refused for a fund wallet of 12000. Afterwards the wallet, the
     * member's single top-up and the sponsor's four ledger entries are all unchanged.
     */
    @Test
    public void topUpAboveFundWalletIsRefused() {
        signIn();
        View form = page(open(UpgradePackageActivity.class), 0, UpgradeFragment.class);
        Spinner amounts = form.findViewById(R.id.spinner_upgradeFragment_bookingAmount);
        waitFor("products", () -> amounts.getCount() == 4);
        choose(amounts, 3);
        form.findViewById(R.id.btn_upgradeFragment_process).performClick();
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient fund wallet balance", ShadowToast.getTextOfLatestToast());
        assertEquals(12000, backend.member(MID).fundWallet, 0.001);
        assertEquals(1, backend.member(MID).topups.size());
        assertEquals(4, backend.member("WL1000000").ledger.size());
    }

    /**
     * Returns the newest element and throws if the list is empty.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static void choose(Spinner spinner, int position) {
        // settle() after setSelection lets the spinner's selection listener run before the test
        // reads the fields that depend on the choice.
        spinner.setSelection(position);
        settle();
    }
}
