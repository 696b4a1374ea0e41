/*
 * Holds the views of one history row, filled by ButterKnife from the row layout, so
 * AdapterPreviousHistory can set the date text and the tap handler on rel.
 */
package com.sellatec.screens.home.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellatec.R;

public class ViewHolderPreviousHistory extends RecyclerView.ViewHolder {

    private Context context;
    @BindView(R.id.tv_date)
    TextView sessionDateAndTime;

    @BindView(R.id.img_arrow_history)
    ImageView imgArrowHistory;

    @BindView(R.id.view)
    TextView view;

    @BindView(R.id.rel)
    RelativeLayout rel;

    public ViewHolderPreviousHistory(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
