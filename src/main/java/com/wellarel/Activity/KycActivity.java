/*
 * Collects KYC document images from the camera or gallery and uploads them to the server as Base64
 * JPEG strings inside a JSON body. Each document button sets checkImage and checks runtime
 * permissions. If they are missing, it requests them, and onRequestPermissionsResult resumes the
 * selection. It then shows a dialog that starts either the camera or a gallery pick.
 * onActivityResult decodes the returned image into the bitmap field chosen by checkImage and shows
 * it. From API 24 the image is decoded directly; on older devices, camera and gallery results
 * first pass through a crop activity whose output file is decoded when it returns. Submit
 * validates the three required bitmaps and the network, posts them, and on success resets every
 * document except the photo.
 */
package com.wellarel.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellarel.Compressor_Imge.BitmapUtils;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KycActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The five document buttons and the submit button all share this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    Button _btnPhoto, _btnIdProof, _btnBankDocument, _btnAddressProof, _btnApplicationForm, _btnSubmit;
    ImageView _ivPhoto, _ivIdProof, _ivBankDocument, _ivAddressProof, _ivApplicationForm;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Each bitmap stays null until an image is decoded for that slot; checkValidation and
     * uploadKycNetCall test for null to decide what is missing or what to send.
     */
    Bitmap _bitmapPhoto, _bitmapIdProof, _bitmapBankDocument, _bitmapAddressProof, _bitmapApplicationForm;
    /**
     * onRequestPermissionsResult reacts only to results carrying this request code.
     */
    public static final int MY_PEQUEST_CODE = 123;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0], [1] and [2] as camera,
     * read storage and write storage.
     */
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds the camera's output URI across the camera round trip; before API 24 a gallery pick
     * also stores its URI here so the crop step can read it.
     */
    private Uri _imageCaptureUri;
    String _photoPath;
    /**
     * The last clicked view, kept only as the anchor for the permission-denied Snackbar.
     */
    private View view;
    // which document the next picked image belongs to: 1 photo, 2 id proof, 3 bank document, 4 address proof, 5 application form
    int checkImage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Kyc");
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _btnPhoto = (Button) findViewById(R.id.btn_kycActivity_Photo);
        _btnIdProof = (Button) findViewById(R.id.btn_kycActivity_idProof);
        _btnBankDocument = (Button) findViewById(R.id.btn_kycActivity_bankDocument);
        _btnAddressProof = (Button) findViewById(R.id.btn_kycActivity_addressProof);
        _btnApplicationForm = (Button) findViewById(R.id.btn_kycActivity_applicationForm);
        _btnSubmit = (Button) findViewById(R.id.btn_kycActivity_submit);

        _ivPhoto = (ImageView) findViewById(R.id.iv_kycActivity_Photo);
        _ivIdProof = (ImageView) findViewById(R.id.iv_kycActivity_idProof);
        _ivBankDocument = (ImageView) findViewById(R.id.iv_kycActivity_bankDocument);
        _ivAddressProof = (ImageView) findViewById(R.id.iv_kycActivity_addressProof);
        _ivApplicationForm = (ImageView) findViewById(R.id.iv_kycActivity_applicationForm);

        _btnPhoto.setOnClickListener(this);
        _btnIdProof.setOnClickListener(this);
        _btnBankDocument.setOnClickListener(this);
        _btnAddressProof.setOnClickListener(this);
        _btnApplicationForm.setOnClickListener(this);
        _btnSubmit.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch so a later permission callback still has a view to anchor its
        // Snackbar.
        view = v;
        switch (v.getId()) {
            case R.id.btn_kycActivity_Photo:

                // Set before the permission check because the grant callback calls selectPhoto
                // without knowing which button was tapped, and onActivityResult reads this value
                // to route the decoded bitmap.
                checkImage = 1;
                // hasPermissions returns true below API 23, so older devices go straight to the
                // picker dialog.
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    selectPhoto();
                }

                break;

            case R.id.btn_kycActivity_idProof:

                checkImage = 2;
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_bankDocument:

                checkImage = 3;
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_addressProof:

                checkImage = 4;
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    selectPhoto();
                }
                break;
            case R.id.btn_kycActivity_applicationForm:

                checkImage = 5;
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_submit:

                // Validation happens inside uploadKycNetCall, so a tap with missing documents only
                // shows a toast.
                uploadKycNetCall();

                break;
        }

    }


    /**
     * Checks id proof, then bank document, then address proof, and reports only the first one
     * missing; the photo and application form are optional. A missing network returns false
     * without a toast from this method.
     */
    private boolean checkValidation() {

        if (_bitmapIdProof == null) {
            Constant.toast(this, "please choose the id proof photo");
            return false;
        } else if (_bitmapBankDocument == null) {
            Constant.toast(this, "please choose the bank document");
            return false;
        } else if (_bitmapAddressProof == null) {
            Constant.toast(this, "please choose the address proof photo");
            return false;
        }
        else if (!Constant.isNetworkAvailable(this)) {
            return false;
        }

        return true;

    }

    /**
     * Item index 0 starts the camera and any other index starts the gallery pick.
     */
    private void selectPhoto() {
        final String[] items = new String[]{"Take photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    doTakePhoto();
                } else {
                    doTakeGallery();
                }
            }
        });
        builder.create().show();
    }

    private void doTakeGallery() {

        // Request code 101 marks a gallery pick in both SDK branches of onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("vnd.android.cursor.dir/image");
        startActivityForResult(i, 101);
    }

    private void doTakePhoto() {

        // The camera writes its full-size image to photo_temp.jpg in the temp folder, so each
        // capture overwrites the previous one.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String folderPath = BitmapUtils.getTempFolderPath();
        String fileName = "photo_temp";
        String fileFullName = folderPath + fileName + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _imageCaptureUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileFullName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 102);
        } else {
            _imageCaptureUri = Uri.fromFile(new File(fileFullName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 100);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch follows the same SDK test as doTakePhoto, so the request codes mean the same
        // thing here as when they were sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // 101: gallery pick, 102: camera capture written to _imageCaptureUri
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        // The picked content URI replaces the capture URI and is read directly,
                        // with no crop.
                        _imageCaptureUri = data.getData();
                        try {
                            // This file is only used to fill _photoPath; the image itself is read
                            // from the picked URI.
                            File myFile = BitmapUtils.getOutputMediaFile(this);
                            InputStream inputStream = getContentResolver().openInputStream(_imageCaptureUri);
                            // Default options decode the image at full resolution, with no
                            // sampling.
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            // When checkImage is outside 1 to 5, nothing is decoded, but the
                            // stream is still closed below.
                            if (checkImage == 1) {
                                _bitmapPhoto = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivPhoto.setImageBitmap(_bitmapPhoto);
                            } else if (checkImage == 2) {
                                _bitmapIdProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivIdProof.setImageBitmap(_bitmapIdProof);
                            } else if (checkImage == 3) {
                                _bitmapBankDocument = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivBankDocument.setImageBitmap(_bitmapBankDocument);
                            } else if (checkImage == 4) {
                                _bitmapAddressProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivAddressProof.setImageBitmap(_bitmapAddressProof);
                            }
                            else if (checkImage == 5) {
                                _bitmapApplicationForm = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivApplicationForm.setImageBitmap(_bitmapApplicationForm);
                            }

                            inputStream.close();

                            _photoPath = myFile.getAbsolutePath();

                        } catch (Exception e) {
                            // An open or decode failure is only printed; if it happens before the
                            // assignment, the slot keeps its earlier bitmap and preview.
                            e.printStackTrace();
                        }
                    }

                    break;

                case 102:
                    if (resultCode == RESULT_OK) {
                        try {
                            File myFile = BitmapUtils.getOutputMediaFile(this);
                            // Reads the file the camera wrote through the FileProvider URI that
                            // doTakePhoto stored.
                            InputStream inputStream = getContentResolver().openInputStream(_imageCaptureUri);
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            if (checkImage == 1) {
                                _bitmapPhoto = BitmapFactory.decodeStream(inputStream, null, options);

                                _ivPhoto.setImageBitmap(_bitmapPhoto);

                            } else if (checkImage == 2) {
                                _bitmapIdProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivIdProof.setImageBitmap(_bitmapIdProof);
                            } else if (checkImage == 3) {
                                _bitmapBankDocument = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivBankDocument.setImageBitmap(_bitmapBankDocument);
                            } else if (checkImage == 4) {
                                _bitmapAddressProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivAddressProof.setImageBitmap(_bitmapAddressProof);
                            }
                            else if (checkImage == 5) {
                                _bitmapApplicationForm = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivApplicationForm.setImageBitmap(_bitmapApplicationForm);
                            }

                            inputStream.close();

                            _photoPath = myFile.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }

        } else {

            // A cancelled capture, pick or crop has nothing to hand on.
            if (resultCode != RESULT_OK) return;
            // 100: camera capture, 101: gallery pick, 102: cropped image
            switch (requestCode) {
                case 100:
                    // Breaks out to the crop step below, using the file URI set in doTakePhoto.
                    break;

                case 101:
                    if (resultCode == RESULT_OK) {
                        // The picked image's URI becomes the crop input.
                        _imageCaptureUri = data.getData();
                    }
                    break;


                case 102:

                    if (resultCode == RESULT_OK) {
                        try {
                            File myFile = BitmapUtils.getOutputMediaFile(this);
                            // Reads the crop result from the file named by
                            // BitmapUtils.getOutputMediaFile, the same call that supplied the crop
                            // intent's output URI.
                            InputStream inputStream = getContentResolver().openInputStream(Uri.fromFile(myFile));
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            if (checkImage == 1) {
                                _bitmapPhoto = BitmapFactory.decodeStream(inputStream, null, options);

                                _ivPhoto.setImageBitmap(_bitmapPhoto);

                            } else if (checkImage == 2) {
                                _bitmapIdProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivIdProof.setImageBitmap(_bitmapIdProof);
                            } else if (checkImage == 3) {
                                _bitmapBankDocument = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivBankDocument.setImageBitmap(_bitmapBankDocument);
                            } else if (checkImage == 4) {
                                _bitmapAddressProof = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivAddressProof.setImageBitmap(_bitmapAddressProof);
                            }
                            else if (checkImage == 5) {
                                _bitmapApplicationForm = BitmapFactory.decodeStream(inputStream, null, options);
                                _ivApplicationForm.setImageBitmap(_bitmapApplicationForm);
                            }

                            inputStream.close();

                            _photoPath = myFile.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    // Returns instead of breaking so that the cropped result is not sent to the
                    // crop activity again.
                    return;

                default:
                    // Unknown request codes also return here.
                    return;

            }

            // camera and gallery results are handed on to the crop activity
            try {
                // Resolves the path from the capture or pick URI before cropping; an exception
                // here also skips the crop.
                _photoPath = BitmapUtils.getRealPathFromURI(this, _imageCaptureUri);
                // Asks for a 1:1 crop scaled to 256 by 256 and written to the output file URI, not
                // returned as intent data. Its result comes back as request code 102 and is
                // decoded by the branch above.
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(_imageCaptureUri, "image/*");
                cropIntent.putExtra("crop", true);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("outputX", 256);
                cropIntent.putExtra("outputY", 256);
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("noFaceDetection", true);
                Uri uri = Uri.fromFile(BitmapUtils.getOutputMediaFile(this));
                cropIntent.putExtra("output", uri);
                startActivityForResult(cropIntent, 102);
            } catch (Exception e) {
                // If no activity handles the crop action, the exception is caught and printed, and
                // the slot stays unchanged.
                e.printStackTrace();
            }
        }

    }


    /**
     * Runtime grants only exist from API 23, so older devices and null arguments give true.
     * Otherwise it stops at the first permission not granted; for example, camera granted but read
     * storage denied returns false without checking write storage.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request is interrupted; its entries follow the order of
        // PERMISSIONS.
        if (requestCode == MY_PEQUEST_CODE && grantResults.length > 0) {
            boolean cameraAccepted = grantResults[0]
                    == PackageManager.PERMISSION_GRANTED;
            boolean readAccepted = grantResults[1]
                    == PackageManager.PERMISSION_GRANTED;
            boolean writeAccepted = grantResults[2]
                    == PackageManager.PERMISSION_GRANTED;

            // All three grants are needed; selectPhoto then continues with the checkImage set by
            // the original tap.
            if (cameraAccepted && readAccepted && writeAccepted) {

                selectPhoto();
            } else {
                Snackbar.make(view, "Permission Denied", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 60; Base64.DEFAULT wraps the encoded text with line
     * breaks.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    private void uploadKycNetCall() {
        // When validation fails, no progress dialog is shown and no request is built.
        if (checkValidation()) {
            progressDialog.show();
            // Not cancelable, so the dialog stays until the callback dismisses it.
            progressDialog.setCancelable(false);
            // A new Retrofit client is built on each submit; this call uses a Call with a
            // callback, not the Rx adapter.
            RequestInterface _requestInterface = new Retrofit.Builder().baseUrl("https://payments-app.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            JSONObject jsonRequest = new JSONObject();
            try {
                // mid and appid come from the values stored under the track_id and uid preference
                // keys.
                jsonRequest.put("mid", QuickStartPreferences.getString(this, "track_id"));
                jsonRequest.put("appid", QuickStartPreferences.getString(this, "uid"));

                // Only the id proof, bank document and address proof are put in the request. After
                // checkValidation passes, all three are non-null, so the empty-string branches are
                // not reached from the submit button.
                if (_bitmapIdProof == null) {
                    jsonRequest.put("idfile", "");
                    jsonRequest.put("idfilename", "");
                } else {
                    jsonRequest.put("idfile", getStringImage(_bitmapIdProof));
                    jsonRequest.put("idfilename", "temp.jpg");
                }

                if (_bitmapBankDocument == null) {
                    jsonRequest.put("bankfile", "");
                    jsonRequest.put("bankfilename", "");
                } else {
                    jsonRequest.put("bankfile", getStringImage(_bitmapBankDocument));
                    jsonRequest.put("bankfilename", "temp.jpg");
                }

                if (_bitmapAddressProof == null) {
                    jsonRequest.put("addressfile", "");
                    jsonRequest.put("addressfilename", "");
                } else {
                    jsonRequest.put("addressfile", getStringImage(_bitmapAddressProof));
                    jsonRequest.put("addressfilename", "temp.jpg");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is sent as an application/json body; on Android, Retrofit runs these
            // callbacks on the main thread, so views can be updated directly.
            _requestInterface.kyc(RequestBody.create(MediaType.parse("application/json"), jsonRequest.toString())).enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A non-2xx HTTP status shows a generic "Server Error" toast and keeps the
                    // chosen documents.
                    if (response.isSuccessful()) {
                        CheckStatusModel checkStatusModel = response.body();
                        // A false status shows the server message in an alert and keeps the
                        // documents so the user can resubmit.
                        if (checkStatusModel.isStatus()) {
                            Constant.toast(KycActivity.this, checkStatusModel.getMessage());
                            // The photo bitmap and its preview are not reset here.
                            _bitmapIdProof = null;
                            _bitmapBankDocument = null;
                            _bitmapAddressProof = null;
                            _bitmapApplicationForm = null;

                            _ivIdProof.setImageResource(R.drawable.ic_menu_camera);
                            _ivBankDocument.setImageResource(R.drawable.ic_menu_camera);
                            _ivAddressProof.setImageResource(R.drawable.ic_menu_camera);
                            _ivApplicationForm.setImageResource(R.drawable.ic_menu_camera);

                        } else {
                            Constant.Alertdialog(KycActivity.this, checkStatusModel.getMessage(), false);
                        }
                    } else {
                        Constant.toast(KycActivity.this, "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Covers transport failures and errors while reading the response; the chosen
                    // documents are kept.
                    Constant.toast(KycActivity.this, "Network Connection Problem");
                }
            });
        }
    }
}
