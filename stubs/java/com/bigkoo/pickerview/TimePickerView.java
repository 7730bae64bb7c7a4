// Stand-in for Android-PickerView 3.x's com.bigkoo.pickerview.TimePickerView (library not served by any
// registry): wheels for the date/time fields of its Type (years 1900-2100); "确定" hands the chosen Date to the
// OnTimeSelectListener. Fields the Type does not show keep the value given with setDate (default: now).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /** Which wheels show: year, month, day, hours, minutes. */
    public enum Type {
        ALL(true, true, true, true, true),
        YEAR_MONTH(true, true, false, false, false);

        final boolean[] fields;

        Type(boolean... fields) {
            this.fields = fields;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        boolean[] shown = builder.type.fields;
        year = wheel("year", START_YEAR, END_YEAR, "年", shown[0]);
        month = wheel("month", 1, 12, "月", shown[1]);
        day = wheel("day", 1, 31, "日", shown[2]);
        hour = wheel("hour", 0, 23, "时", shown[3]);
        minute = wheel("min", 0, 59, "分", shown[4]);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        setDate(calendar);
    }

    private NumberPicker wheel(String tag, int min, int max, final String label, boolean shown) {
        NumberPicker wheel = addWheel(tag);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        return wheel;
    }

    /** Keeps the day wheel within the length of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The date the wheels start at. */
    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        year.setValue(Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR))));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    @Override
    protected void returnData() {
        fitDays();
        Calendar chosen = (Calendar) calendar.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, year.getValue());
        chosen.set(Calendar.MONTH, month.getValue() - 1);
        chosen.set(Calendar.DAY_OF_MONTH, day.getValue());
        chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
        chosen.set(Calendar.MINUTE, minute.getValue());
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
