package com.sellatec.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellatec.R;
import com.sellatec.screens.sessionhistory.adapter.DistanceFilterListener;
import com.sellatec.utils.AppUtils;

import java.util.Calendar;

import butterknife.ButterKnife;

/**
 * Fragments give their layout and set up their views in onLayoutCreated, which runs inside
 * onCreateView after ButterKnife has bound the fields. getView() is still null at that point, so
 * the view passed in is the one to use.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting activity, set in onAttach when it is a BaseActivity.
     */
    protected BaseActivity baseActivity;

    private static final String[] DISTANCE_LABELS = {"0 - 20", "21 - 40", "41 - 60", "61 - 80", "81 - 100"};

    private static final String[] DISTANCE_TAGS = {"20", "40", "60", "80", "100"};

    public abstract int getLayoutId();

    public abstract void onLayoutCreated(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        onLayoutCreated(view);
        return view;
    }

    public void launchActivity(Class<?> activityClass) {
        launchActivity(activityClass, null);
    }

    public void launchActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String message) {
        AppUtils.showToast(message, getContext());
    }

    public void showDatePicker(DatePickerDialog.OnDateSetListener listener, long minDate, long maxDate) {
        showDatePicker(listener, minDate, maxDate, "", "", "");
    }

    /**
     * Opens a date picker on day/month/year (as text, month 1-12); when any of them is empty or
     * not a number the picker opens on today. minDate and maxDate are epoch millis, -1 for no
     * bound.
     */
    public void showDatePicker(DatePickerDialog.OnDateSetListener listener, long minDate, long maxDate,
            String day, String month, String year) {
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int yearValue = calendar.get(Calendar.YEAR);
        if (TextUtils.isDigitsOnly(day) && TextUtils.isDigitsOnly(month) && TextUtils.isDigitsOnly(year)
                && !day.isEmpty() && !month.isEmpty() && !year.isEmpty()) {
            dayOfMonth = Integer.parseInt(day);
            monthOfYear = Integer.parseInt(month) - 1;
            yearValue = Integer.parseInt(year);
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), listener, yearValue, monthOfYear, dayOfMonth);
        if (minDate != -1) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != -1) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    /**
     * Lists the distance ranges; a tap closes the list and hands the listener the label shown,
     * e.g. "21 - 40", with its tag, the upper bound "40".
     */
    public void showDistanceFilterDialog(final DistanceFilterListener listener) {
        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.select_distance_range))
                .setItems(DISTANCE_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDistanceItemClicked(DISTANCE_LABELS[which], DISTANCE_TAGS[which]);
                    }
                })
                .show();
    }
}
