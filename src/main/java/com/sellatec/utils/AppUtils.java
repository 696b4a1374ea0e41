package com.sellatec.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens. Only one simple progress dialog exists at a time.
 */
public class AppUtils {

    private static ProgressDialog mProgressDialog;

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Disables the view for one second, so a quick second tap does nothing.
     */
    public static void singleClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Replaces any progress dialog still showing with a new indeterminate one.
     */
    public static void showSimpleProgressDialog(Context context, String title, String message, boolean isCancelable) {
        removeSimpleProgressDialog();
        mProgressDialog = ProgressDialog.show(context, title, message, true, isCancelable);
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window was already gone with its activity.
            e.printStackTrace();
        }
        mProgressDialog = null;
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Creates the folder at path if needed and puts an empty .nomedia file in it, so galleries
     * skip its images. True when the folder exists afterwards.
     */
    public static boolean writeNoMediaFile(String path) {
        File folder = new File(path);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File noMedia = new File(folder, ".nomedia");
        try {
            noMedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return folder.isDirectory();
    }

    /**
     * Writes the bitmap as a PNG named fileName into the folder at path (created if missing), and
     * returns that file.
     */
    public static File store(Bitmap bitmap, String fileName, String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The current hour of the day in 24-hour digits, e.g. "07" or "18".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH", Locale.US).format(new Date());
    }

    /**
     * Distance choices in feet; the position of an entry equals its distance, so "20 ft" is at
     * position 20.
     */
    public static String[] footArray() {
        String[] feet = new String[101];
        for (int i = 0; i < feet.length; i++) {
            feet[i] = i + " ft";
        }
        return feet;
    }

    /**
     * Limits the height of the spinner's drop-down list. The popup is a private field of the
     * spinner class, so it is reached by reflection; in dialog mode there is no height to set.
     */
    public static void setSpinnerHeight(Spinner spinner, int height) {
        for (Class<?> type = spinner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object popup = field.get(spinner);
                popup.getClass().getMethod("setHeight", int.class).invoke(popup, height);
                return;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
