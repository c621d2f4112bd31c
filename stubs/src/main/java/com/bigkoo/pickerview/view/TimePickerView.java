// Stands in for Android-PickerView 4.x's view.TimePickerView (library not served).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second (those the type shows), starting at now
 * within the range (1900-2100 unless set); month and day stay inside the range and the month.
 * Submit reports the date.
 */
public class TimePickerView extends BasePickerView {
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 0, 1);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setLabel(options.labels[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> limit());
        }
        wheels[0].setRange(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        wheels[3].setRange(0, 23);
        wheels[4].setRange(0, 59);
        wheels[5].setRange(0, 59);

        Calendar now = Calendar.getInstance();
        if (now.before(start)) {
            now = (Calendar) start.clone();
        } else if (now.after(end)) {
            now = (Calendar) end.clone();
        }
        wheels[0].setValue(now.get(Calendar.YEAR));
        limit();
        wheels[1].setValue(now.get(Calendar.MONTH) + 1);
        limit();
        wheels[2].setValue(now.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(now.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(now.get(Calendar.MINUTE));
        wheels[5].setValue(now.get(Calendar.SECOND));
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Keeps the month and day wheels inside the range and the chosen month's length. */
    private void limit() {
        int year = wheels[0].getValue();
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        wheels[1].setRange(startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12);
        int month = wheels[1].getValue();
        int days = date(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        wheels[2].setRange(startYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endYear && month == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH) : days);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar picked = date(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue());
            picked.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
            picked.set(Calendar.MINUTE, wheels[4].getValue());
            picked.set(Calendar.SECOND, wheels[5].getValue());
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }
}
