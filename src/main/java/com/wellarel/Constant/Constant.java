package com.wellarel.Constant;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers shared by every screen: network check, toasts, message dialogs, string and
 * date checks, and the home tile backgrounds.
 */
public class Constant {

    // Home tile colours, used in turn by position.
    private static final String[] TILE_COLORS = {"#3F51B5", "#009688", "#FF9800", "#E91E63", "#673AB7"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message with an OK button. success true titles it as a success, false as an alert.
     */
    public static void Alertdialog(Context context, String message, boolean success) {
        new AlertDialog.Builder(context)
                .setTitle(success ? "Success" : "Alert")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * True when the string is null or empty.
     */
    public static boolean checkString(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Turns the server's yyyy-MM-dd HH:mm:ss (or yyyy-MM-dd) into dd/MM/yyyy. Text that does not
     * parse comes back unchanged; null gives "".
     */
    public static String changeDateFormat(String date) {
        if (date == null) {
            return "";
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date);
                return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return date;
    }

    public static Drawable getBackgroundDrawable(int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(16f);
        drawable.setColor(Color.parseColor(TILE_COLORS[position % TILE_COLORS.length]));
        return drawable;
    }
}
