/*
 * Shows AlertDialogs that report button clicks through IDialogInterface or IDIalogClick callbacks.
 * Each method configures a builder and shows it at once. The gallery-save variant also keeps the
 * last shown dialog in a static field, so a second call while that dialog is visible does nothing.
 */
package com.sellatec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Shared by all callers and written only by showAlertDialogGallerySave.
     */
    static AlertDialog optionDialog;

    public DialogUtils(Context context, IDialogInterface dialogInterface) {

    }


    /**
     * Message-only dialog with one ok button whose click hands the clicked DialogInterface to
     * okClick.
     */
    public static void showDialogPositive(String title, Context context, IDialogInterface dialogInterface) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(title);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInterface.okClick(dialog);
            }
        });

        builder.show();
    }

    public static void showAlertDialog(Context context, String title, String message, boolean isNegativeButtonVisible, IDIalogClick idIalogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Created before the builder is configured, so this instance is separate from the dialog
        // that show() displays on the last line.
        final AlertDialog OptionDialog = builder.create();
        builder.setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                idIalogClick.okClick();
            }
        });
        // The No button is added only on request; Yes always calls okClick.
        if (isNegativeButtonVisible) {

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OptionDialog.dismiss();
                }
            });
        }

        builder.show();
    }

    /**
     * Builds a dialog only when the stored one is null or not showing. The stored reference is
     * replaced by the shown dialog each time one is built.
     */
    public static void showAlertDialogGallerySave(Context context, String title, String message, boolean isNegativeButtonVisible, IDIalogClick idIalogClick) {
        if (optionDialog == null || !optionDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            optionDialog = builder.create();
            builder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    idIalogClick.okClick();
                }
            });
            if (isNegativeButtonVisible) {

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the static field at click time, when it already holds the dialog
                        // returned by show() below.
                        optionDialog.dismiss();
                    }
                });
            }
            optionDialog = builder.show();
        }
    }
}
