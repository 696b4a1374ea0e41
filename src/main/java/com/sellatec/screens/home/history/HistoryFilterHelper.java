/*
 * Fills the history screen's range and date Spinners from string-array resources and passes the
 * user's choices to a HistoryContract.Interactor. Every adapter treats entry 0 as a heading that
 * cannot be picked: it is disabled and drawn black in the drop-down, while the other entries are
 * drawn white. The range entries depend on the distance unit stored in PrefKeep, with one array
 * for "yard" and another for any other value. initHisoryRangeSpinner and initHisoryDateSpinner set
 * up a fresh screen, with range entry 1 selected and the date spinner locked. initSpinners
 * restores given positions for both spinners. Selections reach the interactor through
 * setRangeValuesToFetchData and setDatesForFetchingData.
 */
package com.sellatec.screens.home.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellatec.R;
import com.sellatec.utils.PrefKeep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryFilterHelper {


    /**
     * Used to load the string arrays and to build the adapters.
     */
    private final Context mContext;
    int selected_position_range = 0;
    int selected_position_date = 0;
    /**
     * Receives each range and date selection; it is the only way this helper passes results out.
     */
    private final HistoryContract.Interactor historyIntract;

    public HistoryFilterHelper(Context mContext, HistoryContract.Interactor historyIntract) {
        this.mContext = mContext;
        this.historyIntract = historyIntract;
    }

    /**
     * Builds the range spinner for first display and attaches the range listener. Yard labels are
     * used when the stored unit equals "yard".
     */
    public void initHisoryRangeSpinner(View rootView) {
        Spinner rangeSpinner = (Spinner) rootView.findViewById(R.id.range_spinner);
        if (PrefKeep.getInstance().getDistanceUnit().equals("yard")) {

            String[] rangeArray = mContext.getResources().getStringArray(R.array.range_array_yards);
            // The array is copied into an ArrayList, so the adapter holds a modifiable list rather
            // than a fixed-size view of the array.
            List<String> rangeList = new ArrayList<>(Arrays.asList(rangeArray));
            ArrayAdapter<String> range = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, rangeList) {

                @Override
                public boolean isEnabled(int position) {
                    // Position 0 is the heading, so it cannot be chosen from the drop-down.
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    // The cast assumes each drop-down row built from spinner_text is a plain
                    // TextView; any other view type would throw ClassCastException.
                    TextView tv = (TextView) view;
                    // The heading is drawn black and the real entries white, so the two can be
                    // told apart in the open list.
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                    return view;
                }
            };
            // Drop-down rows use spinner_text, while the closed spinner shows spinner_text_view.
            range.setDropDownViewResource(R.layout.spinner_text);
            rangeSpinner.setAdapter(range);
            // The spinner starts on entry 1, the first real range, and this is set before the
            // listener is attached.
            rangeSpinner.setSelection(1);

            setItemClickListenerForRangeSpinner(rangeSpinner);
        } else {
            // Any unit string other than "yard" falls through to range_array.
            String[] rangeArray = mContext.getResources().getStringArray(R.array.range_array);
            List<String> rangeList = new ArrayList<>(Arrays.asList(rangeArray));
            ArrayAdapter<String> range = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, rangeList) {

                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                    return view;
                }
            };
            range.setDropDownViewResource(R.layout.spinner_text);
            rangeSpinner.setAdapter(range);
            rangeSpinner.setSelection(1);

            setItemClickListenerForRangeSpinner(rangeSpinner);
        }
    }

    /**
     * Rebuilds both spinners at the positions given, e.g. to restore an earlier choice; each
     * position is an index into its array, and 0 shows the heading. Only the date spinner gets a
     * listener here, so the range spinner keeps whatever listener it already had.
     */
    public void initSpinners(View rootView, int rangeValuePosition, int dateValuePosition) {
        Spinner rangeSpinner = (Spinner) rootView.findViewById(R.id.range_spinner);

        if (PrefKeep.getInstance().getDistanceUnit().equals("yard")) {

            String[] rangeArray = mContext.getResources().getStringArray(R.array.range_array_yards);
            List<String> rangeList = new ArrayList<>(Arrays.asList(rangeArray));
            ArrayAdapter<String> range = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, rangeList) {

                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                    return view;
                }
            };
            range.setDropDownViewResource(R.layout.spinner_text);
            rangeSpinner.setAdapter(range);
            // The caller's index is used as given, without the fallback to 1 that
            // initHisoryRangeSpinner uses.
            rangeSpinner.setSelection(rangeValuePosition);

        } else {
            String[] rangeArray = mContext.getResources().getStringArray(R.array.range_array);
            List<String> rangeList = new ArrayList<>(Arrays.asList(rangeArray));
            ArrayAdapter<String> range = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, rangeList) {

                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                    return view;
                }
            };
            range.setDropDownViewResource(R.layout.spinner_text);
            rangeSpinner.setAdapter(range);
            rangeSpinner.setSelection(rangeValuePosition);
        }
        // The date list is the same whatever the distance unit.
        Spinner dateSpinner = (Spinner) rootView.findViewById(R.id.date_spinner);
        String[] dateArray = mContext.getResources().getStringArray(R.array.date_array);
        List<String> dateList = new ArrayList<>(Arrays.asList(dateArray));
        ArrayAdapter<String> date = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, dateList) {

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.BLACK);
                } else {
                    tv.setTextColor(Color.WHITE);
                }
                return view;
            }
        };
        date.setDropDownViewResource(R.layout.spinner_text);
        dateSpinner.setAdapter(date);
        // The listener is attached after the restored selection has been set.
        dateSpinner.setSelection(dateValuePosition);
        setItemClickListenerForDateSpinner(dateSpinner);
    }

    /**
     * Sets up the date spinner locked: disabled, not clickable and showing heading entry 0, so no
     * date can be chosen until something enables it again.
     */
    public void initHisoryDateSpinner(View rootView) {
        Spinner dateSpinner = (Spinner) rootView.findViewById(R.id.date_spinner);
        String[] dateArray = mContext.getResources().getStringArray(R.array.date_array);
        List<String> dateList = new ArrayList<>(Arrays.asList(dateArray));
        ArrayAdapter<String> date = new ArrayAdapter<String>(mContext, R.layout.spinner_text_view, dateList) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.BLACK);
                } else {
                    tv.setTextColor(Color.WHITE);
                }
                return view;
            }
        };
        date.setDropDownViewResource(R.layout.spinner_text);

        dateSpinner.setEnabled(false);
        dateSpinner.setClickable(false);

        dateSpinner.setAdapter(date);
        dateSpinner.setSelection(0);

        setItemClickListenerForDateSpinner(dateSpinner);
    }


    /**
     * Sends a chosen range index and its label to the interactor; the heading at position 0 is
     * ignored in both unit modes.
     */
    private void setItemClickListenerForRangeSpinner(final Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view;
                // A separate adapter over R.array.range_array is built on each selection, only so
                // a label can be looked up by index.
                ArrayAdapter<CharSequence> range = ArrayAdapter.createFromResource(mContext, R.array.range_array, R.layout.spinner_text_view);
                range.setDropDownViewResource(R.layout.spinner_text);


                // In yard mode the label sent is range_array's entry at the same index, not the
                // text on screen; in other modes it is the text on screen. E.g. choosing position
                // 2 sends (2, entry 2 of range_array) in both modes.
                if (PrefKeep.getInstance().getDistanceUnit().equals("yard")) {
                    if (position != 0) {
                        historyIntract.setRangeValuesToFetchData(position, range.getItem(position).toString());
                    }
                } else {
                    if (position != 0) {
                        historyIntract.setRangeValuesToFetchData(position, tv.getText().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends every selected date index, the heading at 0 included, so the interactor must cope with
     * position 0.
     */
    private void setItemClickListenerForDateSpinner(Spinner spinner) {

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the index is passed on; turning it into dates is left to the interactor.
                historyIntract.setDatesForFetchingData(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
