package com.wellarel.Compressor_Imge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Paths for the camera and crop steps, and the file path behind a content Uri.
 */
public class BitmapUtils {

    /**
     * The folder the camera writes into: temp/ inside the app's external files dir
     * (Android/data/com.wellarel/files/temp/), ending with a separator. Created when missing.
     */
    public static String getTempFolderPath() {
        File folder = new File(Environment.getExternalStorageDirectory(),
                "Android" + File.separator + "data" + File.separator + "com.wellarel"
                        + File.separator + "files" + File.separator + "temp");
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * The one file the crop step writes to and the result is read back from.
     */
    public static File getOutputMediaFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return new File(folder, "crop_temp.jpg");
    }

    /**
     * The file path of a media content Uri; for any other Uri its path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                return cursor.getString(index);
            }
            return uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
