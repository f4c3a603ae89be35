/*
 * Shows two payment QR images fetched over the network with Glide, each in its own ImageView, with
 * a local drawable shown while loading and on failure; the home button goes back. onCreate must
 * bind both views before loadImage runs, because each Glide request targets one of those fields.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.wellarel.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ActivateIdActivity extends AppCompatActivity {

    /*Initializing the widget*/
    ImageView _ivQrCode,_ivQrCode_phonepay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_id);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Paytm Pay");
        _ivQrCode =  findViewById(R.id.iv_activateIdActiviate_qrCode);
        _ivQrCode_phonepay = findViewById(R.id.iv_activateIdActiviate_qrCode_phonepay);
        //load the image
        loadImage();
    }

    /**
     * This method is making URL to load the image into the image view
     */
    public void loadImage() {
        /*Generating URL to load the image into ImageView*/
        String url = "https://www.walletsite.example/paytm.jpg";
        // Glide fetches the first image asynchronously and shows a half-size thumbnail first. It
        // falls back to the paytm drawable on error and caches both the source and the resized
        // copies on disk, so later opens can show the image without a new fetch.
        Glide.with(this)
                .load(url)
                .thumbnail(0.5f)
                .placeholder(R.drawable.paytm)
                .error(R.drawable.paytm)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(_ivQrCode);

        /*Generating URL to load the image into ImageView*/
        String url1 = "https://www.walletsite.example/phonepay.jpg";
        // Same pipeline for the second view, with the paytm2 drawable as the placeholder and error
        // image.
        Glide.with(this)
                .load(url1)
                .thumbnail(0.5f)
                .placeholder(R.drawable.paytm2)
                .error(R.drawable.paytm2)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(_ivQrCode_phonepay);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
