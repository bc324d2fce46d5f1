/*
 * Static helpers the screens share: toasts through a stored application context, debug logging,
 * vibration, opening a file in another app by the MIME type of its extension, choosing a list icon
 * by extension, and turning byte counts into readable sizes.
 */
package com.example.taver.filemanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.example.taver.filemanager.R;

import java.io.File;

public class Utils {
    /**
     * Set by iniUtil to the application context, not an activity, so it stays usable after any one
     * screen closes.
     */
    private static Context context;

    /**
     * Must run before showToast, which reads the context stored here.
     */
    public static void iniUtil(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String text) {
        Log.d("FileManager", text);
    }

    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void openFile(Activity activity, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        activity.startActivity(intent);
    }

    public static String getFileType(String name) {
        // Only the last dot counts: "a.tar.gz" gives "gz", "docs" gives "", and ".nomedia" gives
        // "nomedia".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static int getDrawableIcon(String type) {
        // Lowercased so "ZIP" and "zip" pick the same icon; any type not listed gets the generic
        // icon.
        switch (type.toLowerCase()) {
            case "apk":
            case "rar":
            case "zip":
                return R.drawable.file_package;
            case "avi":
            case "mov":
            case "wav":
            case "mid":
            case "mpeg":
            case "mp3":
            case "mp4":
                return R.drawable.file_media;
            default:
                return R.drawable.file_other;
        }
    }

    /**
     * Sizes under 1024 print as whole bytes. Larger sizes are divided by 1024 until the value is
     * below 1024 or the unit reaches GB. For example, 1536 becomes "1.50 KB", and 5 TB stops at GB
     * as "5120.00 GB".
     */
    public static String getSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.2f %s", value, units[unit]);
    }
}
