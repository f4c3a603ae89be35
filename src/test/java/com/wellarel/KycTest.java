/*
 * Uploads the three KYC documents through KycActivity, taking images from the gallery and the
 * camera. It uses helpers imported from ProfileTest that pick a chooser entry, read the intent the
 * screen started and feed a result back. Submitting with one document missing must be refused on
 * the device before any server call. After the last document is added, the server must hold three
 * decodable images whose sizes match the order they were attached.
 */
package com.wellarel;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellarel.Activity.KycActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import backend.State;

import static com.wellarel.ProfileTest.answer;
import static com.wellarel.ProfileTest.choose;
import static com.wellarel.ProfileTest.png;
import static com.wellarel.ProfileTest.requested;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** KYC documents picked from the gallery or the camera and uploaded; all three are required. */
public class KycTest extends AppTest {

    @Test
    public void kycUploadsTheThreeDocumentsAndRefusesAMissingOne() throws IOException {
        signIn();
        ProfileTest.grantPermissions();
        KycActivity kyc = open(KycActivity.class);

        // id proof: a file from the gallery
        click(kyc, R.id.btn_kycActivity_idProof);
        choose(1);
        File id = new File(context().getFilesDir(), "id.png");
        // Each document gets its own size (300×200, 320×240 and 200×300), so the final loop can
        // tell which upload is which.
        png(id, 300, 200);
        answer(kyc, requested(kyc), new Intent().setData(Uri.fromFile(id)));

        // bank document: the camera writes its photo where the intent says
        click(kyc, R.id.btn_kycActivity_bankDocument);
        choose(0);
        Intent camera = requested(kyc);
        // The screen chooses where the camera writes. The test reads that EXTRA_OUTPUT URI and
        // writes the PNG bytes there, as a camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = png(new File(context().getFilesDir(), "camera.png"), 320, 240);
        try (OutputStream out = context().getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The camera result has no data intent, so the screen must read the photo back from the
        // output URI it chose.
        answer(kyc, camera, null);

        // the address proof is missing: refused, nothing reaches the server
        click(kyc, R.id.btn_kycActivity_submit);
        assertEquals("please choose the address proof photo", ShadowToast.getTextOfLatestToast());
        settle();
        // An empty kycStatus shows that no upload reached the backend.
        assertEquals("", backend.member(MID).kycStatus);

        // address proof: a content:// image from the gallery
        click(kyc, R.id.btn_kycActivity_addressProof);
        choose(1);
        Uri content = Uri.parse("content://media/external/images/media/7");
        byte[] address = png(new File(context().getFilesDir(), "address.png"), 200, 300);
        // A content URI has no file behind it, so the shadow content resolver is told which bytes
        // to return when the screen opens that URI.
        shadowOf(context().getContentResolver()).registerInputStream(content, new ByteArrayInputStream(address));
        answer(kyc, requested(kyc), new Intent().setData(content));

        click(kyc, R.id.btn_kycActivity_submit);
        ProfileTest.waitForToast("KYC documents uploaded; they will be verified soon");
        State.Member m = backend.member(MID);
        assertEquals("Pending", m.kycStatus);
        // Expected width and height in the order attached: id proof, bank document, address proof,
        // matched against kycFiles by index.
        int[][] sizes = {{300, 200}, {320, 240}, {200, 300}};
        for (int i = 0; i < 3; i++) {
            // The stored bytes are decoded with desktop ImageIO because the test runs on the JVM;
            // bytes it cannot decode give null and fail at getWidth.
            java.awt.image.BufferedImage doc = ImageIO.read(new ByteArrayInputStream(backend.upload(m.kycFiles.get(i))));
            assertEquals(sizes[i][0], doc.getWidth());
            assertEquals(sizes[i][1], doc.getHeight());
        }
    }
}
