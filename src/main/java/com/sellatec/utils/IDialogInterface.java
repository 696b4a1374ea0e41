/*
 * Callback pair: okClick receives the clicked dialog; cancelClick takes nothing.
 */
package com.sellatec.utils;

import android.content.DialogInterface;

public interface IDialogInterface {
    void okClick(DialogInterface dialog);

    void cancelClick();
}
