/*
 * Shows the signed-in user's profile and lets them replace the profile picture. onCreate binds the
 * views, shows the stored picture from the "user_pic" preference, and starts getUserDetailNetCall,
 * whose RxJava result goes to handleResponse or handleError and then into setUserDetails. The
 * picture flow starts at the floating button, passes through hasPermissions or
 * onRequestPermissionsResult to selectPhoto, then to a camera or gallery intent, and ends in
 * onActivityResult. There the image is compressed (API 24 and up) or cropped (older), shown, and
 * passed to uploadImageNetCall when checkImage is 1. A successful upload stores the server's
 * returned value as the new "user_pic", and the static refresh flag makes onResume reload the
 * details once.
 */
package com.wellarel.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellarel.Compressor_Imge.BitmapUtils;
import com.wellarel.Compressor_Imge.Compressor;
import com.wellarel.Compressor_Imge.FileUtil;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.ProfileDataModel;
import com.wellarel.Model.ProfileModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyAccountActivity extends AppCompatActivity {

    Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * These views are filled by setUserDetails, and the edit-profile click reads their current
     * text back to prefill the update screen.
     */
    TextView _tvName, _tvUserId, _tvRegDate, _tvMobileNo, _tvEmail, _tvCountry, _tvAddress,
            _tvSponserId, _tvNomineName, _tvNomineRelation, _tvLastLogin;
    ImageView _ivEditProfile, _userProfileimage;
    FloatingActionButton _fabChooseImage;
    /**
     * Static, so it is shared by every instance of this activity; onResume reloads the details
     * only when it is 1, then resets it to 0.
     */
    public static int refresh = 0;
    /**
     * Holds the file path of the picked or cropped image on the pre-API-24 path only.
     */
    String _photoPath;

    /**
     * Holds the camera output URI set in doTakePhoto, or the gallery URI from the result Intent.
     * onActivityResult reads it back, so it must still hold that value when the result arrives.
     */
    private Uri _imageCaptureUri;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * activity's own request.
     */
    public static final int MY_PEQUEST_CODE = 123;
    /**
     * The last clicked button view, kept as the anchor for the "Permission Denied" Snackbar.
     */
    private View view;
    /**
     * Filled by the background download in onCreate, and replaced by the decoded crop result on
     * the pre-API-24 path.
     */
    Bitmap bitmap;

    /**
     * The order matters: onRequestPermissionsResult reads grantResults by index, with 0 as camera,
     * 1 as read storage and 2 as write storage.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Stays 0 until the user starts a pick from the button, which sets it to 1. onActivityResult
     * uploads only when it is 1, so image results without that step are shown but not sent.
     */
    int checkImage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed by
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Account");
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsing title comes from the stored "user_name" preference, not from the fetched
        // profile.
        collapsingToolbarLayout.setTitle(QuickStartPreferences.getString(this, "user_name"));
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _tvName = (TextView) findViewById(R.id.tv_myAccountActivity_name);
        _tvUserId = (TextView) findViewById(R.id.tv_myAccountActivity_userId);
        _tvRegDate = (TextView) findViewById(R.id.tv_myAccountActivity_regDate);
        _tvMobileNo = (TextView) findViewById(R.id.tv_myAccountActivity_mobile);
        _tvEmail = (TextView) findViewById(R.id.tv_myAccountActivity_email);
        _tvCountry = (TextView) findViewById(R.id.tv_myAccountActivity_country);
        _tvAddress = (TextView) findViewById(R.id.tv_myAccountActivity_address);
        _tvSponserId = (TextView) findViewById(R.id.tv_myAccountActivity_sponserId);
        _tvNomineName = (TextView) findViewById(R.id.tv_myAccountActivity_nomineeName);
        _tvNomineRelation = (TextView) findViewById(R.id.tv_myAccountActivity_nomineeRelation);
        _tvLastLogin = (TextView) findViewById(R.id.tv_myAccountActivity_lastLogin);
        _ivEditProfile = (ImageView) findViewById(R.id.iv_userProfile_editProfile);
        _userProfileimage = (ImageView) findViewById(R.id.iv_app_bar_user_profile_image);

        // The extras carry whatever the text views show at click time, so before the details load
        // they hold the layout's initial text.
        _ivEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateAccountActivity = new Intent(MyAccountActivity.this, UpdateAccountActivity.class);
                updateAccountActivity.putExtra("name", _tvName.getText().toString());
                updateAccountActivity.putExtra("email", _tvEmail.getText().toString());
                updateAccountActivity.putExtra("mobile", _tvMobileNo.getText().toString());
                updateAccountActivity.putExtra("country", _tvCountry.getText().toString());
                updateAccountActivity.putExtra("address", _tvAddress.getText().toString());
                updateAccountActivity.putExtra("nomineName", _tvNomineName.getText().toString());
                updateAccountActivity.putExtra("nomineRelation", _tvNomineRelation.getText().toString());
                startActivity(updateAccountActivity);
            }
        });

        _fabChooseImage = (FloatingActionButton) findViewById(R.id.fab_app_bar_userprofile_chooseIimage);
        _fabChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saved so onRequestPermissionsResult has a view to attach its Snackbar to.
                MyAccountActivity.this.view = view;

                // If any of the three permissions is missing, all three are requested. The photo
                // choice then continues in onRequestPermissionsResult instead of here.
                if (!hasPermissions(MyAccountActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MyAccountActivity.this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    checkImage = 1;
                    selectPhoto();
                }

            }
        });

        // On API levels above Gingerbread, permitAll switches off StrictMode detection for this
        // thread's policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // An empty "user_pic" shows the bundled nature_one image. Otherwise Picasso shows
        // ic_menu_camera while loading and nature_one if the load fails.
        if (QuickStartPreferences.getString(this, "user_pic").equals("")) {
            _userProfileimage.setImageResource(R.drawable.nature_one);
        } else {
            Picasso.with(this).load(QuickStartPreferences.getString(this, "user_pic"))
                    .placeholder(R.drawable.ic_menu_camera)
                    .error(R.drawable.nature_one).into(_userProfileimage);
        }
        // Downloads the same picture a second time into the bitmap field on a plain thread. Any
        // failure only prints a stack trace and leaves bitmap unchanged.
        if (!QuickStartPreferences.getString(this, "user_pic").equals("")) {
            String userPic = QuickStartPreferences.getString(this, "user_pic");
            new Thread(() -> {
                try {
                    URL url = new URL(userPic);
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }

        // Runs after every view is bound, because handleResponse writes into them.
        getUserDetailNetCall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when Constant.isNetworkAvailable is false, so the views keep their layout text.
     * Otherwise a non-cancelable progress dialog stays up until handleResponse or handleError
     * dismisses it.
     */
    private void getUserDetailNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("https://app-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            RequestInterface requestInterface = builder.build().create(RequestInterface.class);
            // Sends the stored "track_id" and "uid" values. The request runs on the io scheduler
            // and delivers on the main thread, so the handlers can touch views. The subscription
            // is added to mCompositeDisposable so onDestroy can dispose of it.
            mCompositeDisposable.add(requestInterface.getUserDetails(QuickStartPreferences.getString(this, "track_id"),
                    QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleResponse,
                            this::handleError
                    ));
        }
    }

    private void handleResponse(ProfileModel profileModel) {

        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        // A false status shows the server's message in an alert and leaves the views as they were.
        if (profileModel.isStatus()) {
            setUserDetails(profileModel.getData());
        } else {
            Constant.Alertdialog(MyAccountActivity.this, profileModel.getMessage(), false);
        }
    }

    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();

        // Every error reaching this handler produces the same toast, whatever its cause.
        Constant.toast(MyAccountActivity.this, "Network Connection Problem");
    }

    /**
     * Copies the model's fields into the text views, with the date strings passed through
     * Constant.changeDateFormat.
     */
    public void setUserDetails(ProfileDataModel profileDataModel) {
        _tvName.setText(profileDataModel.getName());
        _tvUserId.setText(profileDataModel.getMid());
        _tvRegDate.setText(Constant.changeDateFormat(profileDataModel.getCdate()));
        _tvMobileNo.setText(profileDataModel.getMobile());
        _tvEmail.setText(profileDataModel.getEmail());
        _tvCountry.setText(profileDataModel.getCountry());
        _tvSponserId.setText(profileDataModel.getSponserId());
        _tvNomineName.setText(profileDataModel.getNominee());
        _tvNomineRelation.setText(profileDataModel.getRelation());
        _tvAddress.setText(profileDataModel.getAddress());
        _tvLastLogin.setText(Constant.changeDateFormat(profileDataModel.getCdate()));
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (refresh == 1) {
            getUserDetailNetCall();
            // Reset after starting the call, so a later resume does not fetch again unless refresh
            // is set to 1 once more.
            refresh = 0;
        }
    }


    /**
     * Index 0 ("Take photo") opens the camera; any other index opens the gallery.
     */
    private void selectPhoto() {
        final String options[] = new String[]{"Take photo", "Choose from Gallery"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0)
                    doTakePhoto();
                else
                    doTakeGallery();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * ACTION_PICK with the image directory MIME type returns a content URI in the result Intent.
     * Request code 101 means a gallery result in both branches of onActivityResult.
     */
    private void doTakeGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("vnd.android.cursor.dir/image");
        startActivityForResult(gallery, 101);
    }

    /**
     * The camera writes to photo_temp.jpg in BitmapUtils' temp folder. On API 24 and up, the file
     * is shared through a FileProvider under the package name plus ".provider" and the result uses
     * code 102. Older versions pass a file URI and use code 100, which leads to the crop step.
     */
    private void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String sdCardPath = BitmapUtils.getTempFolderPath() + "photo_temp.jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _imageCaptureUri = FileProvider.getUriForFile(this
                    , getPackageName() + ".provider"
                    , new File(sdCardPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 102);
        } else {
            _imageCaptureUri = Uri.fromFile(new File(sdCardPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Branches on the same API 24 test as doTakePhoto, so request codes mean different things on
     * each side: on API 24 and up, 101 is gallery and 102 is camera; below it, 100 is camera, 101
     * is gallery and 102 is the crop result.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        File file;
                        Bitmap bitmap;
                        // A gallery result carries its URI in the Intent, so it replaces the
                        // stored capture URI.
                        _imageCaptureUri = data.getData();
                        try {
                            file = FileUtil.from(this, _imageCaptureUri);

                            // A null File shows a toast. Otherwise the file is replaced by a
                            // compressed copy of at most 640×480 pixels, WEBP at quality 75,
                            // written to the public Pictures directory.
                            if (file == null)
                                Constant.toast(this, "Please choose an image!");
                            else
                                try {
                                    // Compress image in main thread using custom Compressor
                                    file = new Compressor(this)
                                            .setMaxWidth(640)
                                            .setMaxHeight(480)
                                            .setQuality(75)
                                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                            .setDestinationDirectoryPath(Environment.
                                                    getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_PICTURES).
                                                    getAbsolutePath())
                                            .compressToFile(file);

                                    // The compressed file is decoded once for display, and decoded
                                    // again separately for the upload below.
                                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    _userProfileimage.setImageBitmap(bitmap);
                                    // Uploads only after a pick started from the button, which set
                                    // checkImage to 1.
                                    if (checkImage == 1) {
                                        uploadImageNetCall(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Constant.toast(this, e.getMessage());
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                case 102:
                    if (resultCode == RESULT_OK) {
                        File file;
                        Bitmap bitmap;
                        try {
                            // The camera writes to EXTRA_OUTPUT rather than returning data, so the
                            // file is resolved from the URI stored in doTakePhoto.
                            file = FileUtil.from(this, _imageCaptureUri);

                            if (file == null)
                                Constant.toast(this, "Please click an image!");
                            else
                                try {
                                    // Compress image in main thread using custom Compressor
                                    file = new Compressor(this)
                                            .setMaxWidth(640)
                                            .setMaxHeight(480)
                                            .setQuality(75)
                                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                            .setDestinationDirectoryPath(Environment.
                                                    getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_PICTURES).
                                                    getAbsolutePath())
                                            .compressToFile(file);

                                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    _userProfileimage.setImageBitmap(bitmap);
                                    if (checkImage == 1) {
                                        uploadImageNetCall(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Constant.toast(this, e.getMessage());
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                default:
                    break;

            }
        } else {
            switch (requestCode) {
                //Photo Call
                case 100:
                    try {
                        // Hands the captured image to the system crop action, asking for a 1:1
                        // square scaled to 256×256. The crop is written to
                        // BitmapUtils.getOutputMediaFile and comes back with request code 102.
                        _photoPath = BitmapUtils.getRealPathFromURI(MyAccountActivity.this, _imageCaptureUri);
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(_imageCaptureUri, "image");
                        intent.putExtra("crop", true);
                        intent.putExtra("scale", true);
                        intent.putExtra("outputX", 256);
                        intent.putExtra("outputY", 256);
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("noFaceDetection", true);
                        intent.putExtra("output", Uri.fromFile(BitmapUtils.getOutputMediaFile(this)));
                        startActivityForResult(intent, 102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                //Gallery Call
                case 101:

                    if (resultCode == RESULT_OK) {
                        // Only a RESULT_OK gallery result replaces the stored URI; the crop step
                        // below runs in either case.
                        _imageCaptureUri = data.getData();
                    }

                    try {
                        _photoPath = BitmapUtils.getRealPathFromURI(MyAccountActivity.this, _imageCaptureUri);
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(_imageCaptureUri, "image");
                        intent.putExtra("crop", true);
                        intent.putExtra("scale", true);
                        intent.putExtra("outputX", 256);
                        intent.putExtra("outputY", 256);
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("noFaceDetection", true);
                        intent.putExtra("output", Uri.fromFile(BitmapUtils.getOutputMediaFile(this)));
                        startActivityForResult(intent, 102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                //Crop Call
                case 102:
                    if (resultCode == RESULT_OK) {
                        try {
                            // Reads the crop result back from getOutputMediaFile, which must name
                            // the same file that was passed as the crop "output" extra.
                            File imgFile = BitmapUtils.getOutputMediaFile(this);

                            Uri imgUri = Uri.fromFile(imgFile);
                            InputStream inputStream = getContentResolver().openInputStream(imgUri);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The decoded crop replaces the bitmap field and is both shown and,
                            // when checkImage is 1, uploaded.
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();
                            _userProfileimage.setImageBitmap(bitmap);
                            _photoPath = imgFile.getAbsolutePath();

                            if (checkImage == 1)
                                uploadImageNetCall(bitmap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Returns true below API 23, or when context or permissions is null, without checking
     * anything. Otherwise it returns false at the first permission that is not granted, so any
     * missing one fails the whole set.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case MY_PEQUEST_CODE:

                // An empty grantResults skips the whole block. Otherwise all three grants are
                // needed before the photo choice opens, with the same checkImage = 1 step as the
                // direct click path.
                if (grantResults.length > 0) {

                    boolean l_cameraAccept = (grantResults[0] == PackageManager.PERMISSION_GRANTED) ? true : false;
                    boolean l_readAccept = (grantResults[1] == PackageManager.PERMISSION_GRANTED) ? true : false;
                    boolean l_writeAccept = (grantResults[2] == PackageManager.PERMISSION_GRANTED) ? true : false;

                    if (l_cameraAccept && l_readAccept && l_writeAccept) {

                        checkImage = 1;
                        selectPhoto();

                    } else {
                        // Anchored on the button view saved in the click handler.
                        Snackbar.make(view, "Permission Denied", Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 60 and returns it as Base64. The DEFAULT flag wraps
     * the output with line breaks, every 76 characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Skipped entirely without network. Builds a JSON body with "mid" (the "track_id" preference),
     * "appid" (the "uid" preference), the Base64 image and a fixed file name. A JSONException only
     * prints, and the body is sent with whatever keys were set. This Retrofit Call is enqueued
     * directly and not added to mCompositeDisposable.
     */
    private void uploadImageNetCall(Bitmap bitmap) {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("https://app-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            RequestInterface requestInterface = builder.build().create(RequestInterface.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mid", QuickStartPreferences.getString(this, "track_id"));
                jsonObject.put("appid", QuickStartPreferences.getString(this, "uid"));
                jsonObject.put("file", getStringImage(bitmap));
                jsonObject.put("filename", "temp.jpg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            requestInterface.updateProfilePic(requestBody).enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {

                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();

                    // isSuccessful covers HTTP 2xx codes; any other code shows "Server Error"
                    // without reading the body.
                    if (response.isSuccessful()) {
                        CheckStatusModel checkStatusModel = response.body();
                        if (checkStatusModel.isStatus()) {
                            Constant.toast(MyAccountActivity.this, checkStatusModel.getMessage());
                            // Stores the returned data as the new "user_pic", so the next onCreate
                            // loads the picture from that value.
                            QuickStartPreferences.setString(MyAccountActivity.this, "user_pic", checkStatusModel.getData());
                        } else {
                            Constant.Alertdialog(MyAccountActivity.this, checkStatusModel.getMessage(), false);
                        }
                    } else {
                        Constant.toast(MyAccountActivity.this, "Server Error");
                    }

                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {

                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();

                    Constant.toast(MyAccountActivity.this, "Network Connection Problem");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes of a pending detail request, so handleResponse cannot run on a
        // destroyed activity; the enqueued upload call is not part of it.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
