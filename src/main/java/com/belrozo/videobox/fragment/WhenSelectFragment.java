package com.belrozo.videobox.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SimpleActivity;

import java.util.Calendar;

import us.zoom.videomeetings.R;

/**
 * Picks when the searched messages were sent: 0 anytime, 1 today, 2 yesterday, 3 the last 7 days,
 * 4 the last 30 days or 5 a custom range of days. Returns "when_type", "when_start_time" and
 * "when_end_time" for request code 4. Only a custom range carries its bounds (its first day at
 * 00:00:00, its last at 23:59:59); the filters screen works out the others when they are applied.
 */
public class WhenSelectFragment extends SelectListFragment {
    private static final String ARG_WHEN_TYPE = "whenType";
    private static final String ARG_START_TIME = "startTime";
    private static final String ARG_END_TIME = "endTime";
    private static final int WHEN_TYPE_CUSTOM = 5;
    private static final int[] WHEN_LABELS = {
            R.string.zm_lbl_filters_when_anytime_212356,
            R.string.zm_lbl_filters_when_toady_212356,
            R.string.zm_lbl_filters_when_yesterday_212356,
            R.string.zm_lbl_filters_when_last_7_days_212356,
            R.string.zm_lbl_filters_when_last_30_days_212356,
            R.string.zm_lbl_filters_when_custom_range};

    /**
     * Opens the picker for the result of fragment with whenType checked; a custom range starts
     * from the given bounds.
     */
    public static void show(@Nullable Fragment fragment, int whenType, long startTime, long endTime) {
        Bundle args = new Bundle();
        args.putInt(ARG_WHEN_TYPE, whenType);
        args.putLong(ARG_START_TIME, startTime);
        args.putLong(ARG_END_TIME, endTime);
        SimpleActivity.show(fragment, WhenSelectFragment.class.getName(), args, 4, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createListView(inflater, container, R.string.zm_lbl_filters_when,
                labelAdapter(getStrings(WHEN_LABELS)), requireArguments().getInt(ARG_WHEN_TYPE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != WHEN_TYPE_CUSTOM) {
            finishWith(position, 0, 0);
            return;
        }
        // The first and last day are asked one after the other, from the current range or today.
        Bundle args = requireArguments();
        boolean custom = args.getInt(ARG_WHEN_TYPE) == WHEN_TYPE_CUSTOM;
        long startTime = custom ? args.getLong(ARG_START_TIME) : 0;
        long endTime = custom ? args.getLong(ARG_END_TIME) : 0;
        long now = CmmTime.getMMNow();
        Calendar start = dayAt(startTime > 0 ? startTime : now, 0, 0, 0);
        Calendar end = dayAt(endTime > 0 ? endTime : now, 23, 59, 59);
        pickDay(R.string.zm_lbl_filters_start_date, start, 0, () ->
                pickDay(R.string.zm_lbl_filters_end_date, end, start.getTimeInMillis(), () ->
                        finishWith(WHEN_TYPE_CUSTOM, start.getTimeInMillis(), end.getTimeInMillis())));
    }

    /**
     * The day of time at the given hour, minute and second.
     */
    @NonNull
    private static Calendar dayAt(long time, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Asks for a day no earlier than minDate (0: any), sets it in day and runs then.
     */
    private void pickDay(@StringRes int title, @NonNull Calendar day, long minDate, @NonNull Runnable then) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (picker, year, month, dayOfMonth) -> {
            day.set(year, month, dayOfMonth);
            then.run();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        dialog.show();
    }

    private void finishWith(int whenType, long startTime, long endTime) {
        finishWithResult(new Intent().putExtra("when_type", whenType)
                .putExtra("when_start_time", startTime).putExtra("when_end_time", endTime));
    }
}
