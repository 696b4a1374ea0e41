package com.sellatec.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sellatec.R;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DialogUtils;
import com.sellatec.utils.IDIalogClick;

/**
 * Common helpers for every screen: starting activities, swapping the hosted fragment, toasts,
 * alerts and the progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    public void launchActivity(Class<?> activityClass) {
        launchActivity(activityClass, null);
    }

    /**
     * Starts the activity on top of this one; the bundle, when given, becomes the intent extras.
     * This activity stays; callers finish it themselves when needed.
     */
    public void launchActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the activity as the root of a fresh task, clearing every activity of the old one.
     */
    public void launchActivityNewTask(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Draws the layout behind a transparent status bar.
     */
    public void statusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Puts the fragment into the container under the tag, without a back stack entry. State loss
     * is allowed, since onNewIntent can call this before the activity is resumed.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    public void showProgressBar() {
        AppUtils.showSimpleProgressDialog(this, "", getString(R.string.please_wait), false);
    }

    public void hideProgressBar() {
        AppUtils.removeSimpleProgressDialog();
    }

    public void showToast(String message) {
        showToast(message, false);
    }

    /**
     * isLong shows the toast for the long duration.
     */
    public void showToast(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with an Ok button that only closes it. isCancelable lets back and an outside tap
     * close it too.
     */
    public void showAlertDialog(String title, String message, boolean isCancelable) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Asks to confirm a delete; Yes runs okClick, No only closes the dialog.
     */
    public void showDeleteAlert(IDIalogClick idIalogClick) {
        DialogUtils.showAlertDialog(this, null,
                "Are you sure you want to delete this session?", true, idIalogClick);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
