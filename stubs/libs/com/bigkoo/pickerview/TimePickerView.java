// Stand-in for Android-PickerView 3.x (not served on any registry): a year/month picker (the one
// form the app asks for) within the given range, reporting the chosen month to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final PickerDialog picker;
    private final NumberPicker year;
    private final NumberPicker month;
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(final Builder b) {
        // Always opens as a centred dialog, whereas the library shows this picker at the bottom of
        // the screen unless it is made a dialog.
        picker = new PickerDialog(b.context, true, b.dividerColor);
        start = b.startDate;
        end = b.endDate;
        year = picker.addColumn(b.labelYear, b.contentSize, Color.BLACK);
        month = picker.addColumn(b.labelMonth, b.contentSize, Color.BLACK);
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        // Start and end are read here with no null check, so setRangDate must be called before
        // build; the library falls back to a default year range instead.
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                limitMonths();
            }
        });
        limitMonths();
        month.setValue(date.get(Calendar.MONTH) + 1);
        picker.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year.getValue(), month.getValue() - 1, 1);
                picker.dialog.dismiss();
                b.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
    }

    /** Months before the start or after the end of the range are not offered. */
    private void limitMonths() {
        int y = year.getValue();
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
    }

    public void show() {
        picker.dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String labelYear;
        private String labelMonth;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** YEAR_MONTH is the only type there is; the picker always shows a year and a month column. */
        public Builder setType(Type type) {
            return this;
        }

        /**
         * The day, hours, mins and seconds labels are ignored here, while the library puts them
         * beside those columns.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labelYear = year;
            labelMonth = month;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
