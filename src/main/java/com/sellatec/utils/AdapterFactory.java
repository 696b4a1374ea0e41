/*
 * Builds ViewHolderPreviousHistory instances by inflating one of two history row layouts, either a
 * filled row or a blank one, against the given parent. The private constructor keeps the class to
 * its static methods.
 */
package com.sellatec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatec.R;
import com.sellatec.screens.home.history.ViewHolderPreviousHistory;

public class AdapterFactory {

    private AdapterFactory() {
    }


    public static ViewHolderPreviousHistory getViewHolderForPreviousHistory(Context context, ViewGroup parent) {
        return new ViewHolderPreviousHistory(context, getView(parent, R.layout.layout_item_previous_history));
    }

    public static ViewHolderPreviousHistory getViewHolderForPrevious(Context context, ViewGroup parent) {
        return new ViewHolderPreviousHistory(context, getView(parent, R.layout.layout_item_previous_history_blank));
    }

    private static View getView(ViewGroup parent, int layout) {
        // Passing the parent lets the row's layout parameters resolve against it, while false
        // leaves attaching the row to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

}
