/*
 * Shows past sessions in a RecyclerView, one row per stored Long, and opens PointPlottingActivity
 * for the tapped session. setSessionsList replaces the whole list, tells the NoDataFoundListener
 * whether anything is there and then redraws every row. setNoDataFoundListener must be called
 * before setSessionsList, because the listener is invoked without a check. Rows are built by
 * AdapterFactory and filled in onBindViewHolder.
 */
package com.sellatec.screens.home.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatec.screens.home.history.datahelper.PieChartDataHelper;
import com.sellatec.screens.home.history.datahelper.PreviousHistoryDataHelper;
import com.sellatec.screens.home.history.viewPreviousSessionImages.PointPlottingActivity;
import com.sellatec.utils.AdapterFactory;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DateUtils;

import java.util.List;

public class AdapterPreviousHistory extends RecyclerView.Adapter<ViewHolderPreviousHistory> {
    private final DateUtils dateUtils = new DateUtils();
    PreviousHistoryDataHelper previousHistoryDataHelper = new PreviousHistoryDataHelper(this);
    PieChartDataHelper pieChartDataHelper;
    Context context;
    private List<Long> sessionsList;
    private NoDataFoundListener noDataFoundListener;

    @Override
    public ViewHolderPreviousHistory onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept so the click handler can start an activity; it is set when
        // the first row is created, which happens before any bind.
        context = parent.getContext();
        return AdapterFactory.getViewHolderForPreviousHistory(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolderPreviousHistory holder, final int pos) {
        // DateUtils turns the stored Long into the row's date label.
        holder.sessionDateAndTime.setText(dateUtils.getDateStringForHistoryFrom(sessionsList.get(pos)));

        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PointPlottingActivity.class);
                // The "position" extra carries the session's Long value from the list, not the row
                // index.
                intent.putExtra("position", sessionsList.get(pos));
                context.startActivity(intent);
                AppUtils.singleClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {

        // Zero rows are reported until setSessionsList has been called, so the list can be drawn
        // before any data arrives.
        return sessionsList != null ? sessionsList.size() : 0;
    }

    public void setSessionsList(List<Long> sessionsList) {
        // An empty list reports false and any other list reports true, e.g. three sessions give
        // onPreviousDataFound(true).
        if (sessionsList.size() == 0) {
            noDataFoundListener.onPreviousDataFound(false);
        } else {
            noDataFoundListener.onPreviousDataFound(true);
        }
        this.sessionsList = sessionsList;
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setNoDataFoundListener(NoDataFoundListener noDataFoundListener) {
        this.noDataFoundListener = noDataFoundListener;
    }

    public interface NoDataFoundListener {
        void onPreviousDataFound(boolean isFound);
    }
}
