/*
 * Wheel picker for a date only, limited to a start and end Calendar, which reports the chosen Date
 * to a DateSelectedCallback. A static helper also parses "yyyy-MM-dd" strings into Calendars.
 */
package com.dalretix.android.module.insurance.picker;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.loantoc.truck.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePicker {

    public interface DateSelectedCallback {
        void onDateSelected(Date date);
    }

    /**
     * Called from the picker's select listener, so set it before show.
     */
    private DateSelectedCallback listener;
    private com.bigkoo.pickerview.view.TimePickerView pickerView;


    public DatePicker(Activity activity, String title, Calendar startDate, Calendar endDate) {
        initPicker(activity, title, startDate, endDate);

    }

    public void setListener(DateSelectedCallback callback) {
        this.listener = callback;
    }

    private void initPicker(Activity activity, String title, Calendar startDate, Calendar endDate) {
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(date);
            }
        });
        PickerStyler.applyPickerStyle(activity, builder);

        // Limits the wheels to the range from startDate to endDate.
        builder.setRangDate(startDate, endDate);

        builder.setBgColor(ContextCompat.getColor(activity, R.color.white));
        builder.setCancelColor(ContextCompat.getColor(activity, R.color.gray_666666));
        builder.setDividerColor(ContextCompat.getColor(activity, R.color.black_10p));
        
        // Shows the year, month and day wheels and hides hour, minute and second.
        builder.setType(new boolean[]{true, true, true, false, false, false});

        builder.setTitleText(title);
        // The labels follow the same order as the type flags, with empty labels for the hidden
        // wheels.
        builder.setLabel("年", "月", "日", "", "", "");
        pickerView = builder.build();

    }

    public void show(){
        pickerView.show();
    }

    /**
     * Parses with the default locale and time zone, building a new formatter on each call. Any
     * failure, including a null or malformed string, prints the stack trace and returns null, so
     * callers must check the result.
     */
    public static Calendar parseDate(String dateStr) {
        Calendar calendar = null;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(dateStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return calendar;
    }
}
