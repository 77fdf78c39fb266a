// Stand-in for the outside picker library (cn.qqtheme.framework), which no reachable repository serves.
// Only the members this app calls; the dialog is built from android.widget.NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年月日选择对话框；确定后回调年、两位的月和日
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear, endYear, selectedYear, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener listener;

    /**
     * @param mode 0 年月日，应用只用这一种
     */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is ignored, and this stub always shows year, month and day wheels. In
        // the cn.qqtheme library, the mode chooses which of these wheels appear.
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        startYear = endYear = selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * @param month 1-12
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker year = OptionPicker.wheel(activity, startYear, endYear, selectedYear);
        final android.widget.NumberPicker month = OptionPicker.wheel(activity, 1, 12, selectedMonth);
        final android.widget.NumberPicker day = OptionPicker.wheel(activity, 1, daysOf(selectedYear, selectedMonth), selectedDay);
        // 年或月变了，天数跟着变
        android.widget.NumberPicker.OnValueChangeListener fixDays = new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysOf(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        OptionPicker.showDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelectedItem(year.getValue(), month.getValue(), day.getValue());
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(selectedYear),
                            String.format("%02d", selectedMonth), String.format("%02d", selectedDay));
                }
            }
        }, year, month, day);
    }

    private static int daysOf(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
