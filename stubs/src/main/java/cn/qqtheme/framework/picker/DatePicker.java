// Stand-in for AndroidPicker (cn.qqtheme.framework:WheelPicker) written for this project.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

/** A year-month-day picker shown as the platform DatePickerDialog; parts are passed without zero padding. */
public class DatePicker {
    private final Activity activity;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private final Calendar selected = Calendar.getInstance();
    private OnDatePickListener listener;
    private CharSequence submitText = "确定";
    private CharSequence cancelText = "取消";
    private int textSize = 16;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        rangeStart = date(startYear, startMonth, startDay);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        rangeEnd = date(endYear, endMonth, endDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.setTimeInMillis(date(year, month, day).getTimeInMillis());
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                // Only this listener kind is answered; AndroidPicker's year-month and month-day
                // listeners get nothing here.
                if (listener instanceof OnYearMonthDayPickListener) {
                    ((OnYearMonthDayPickListener) listener).onDatePicked(String.valueOf(year),
                            String.valueOf(month + 1), String.valueOf(dayOfMonth));
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (rangeStart != null) {
            dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
        }
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, dialog);
        dialog.show();
        // The size goes to the two buttons only, and is set after show() because getButton gives
        // null before then; AndroidPicker sizes its wheel items instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(textSize);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(textSize);
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }
}
