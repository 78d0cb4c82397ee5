/*
 * Month-and-year picker: the first wheel shows months 1–12 and the second shows the current year
 * through ten years ahead. setSelectedDate must be called before initWheels runs, or the wheels
 * open on the current month and year. Confirm dismisses and reports the month and year under the
 * wheels.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenvolin.payment.R;
import com.fenvolin.payment.util.DialogThemeUtil;
import com.fenvolin.payment.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class DatePickerDialog extends WheelPickerDialog {

    private int currentYear;
    private int currentMonth;
    private int selectedYear;
    private int selectedMonth;
    private DatePickListener pickListener;

    public static DatePickerDialog create(Context context){
        int defaultTheme = DialogThemeUtil.getWheelDialogTheme(context.getTheme());
        DatePickerDialog dialog = new DatePickerDialog(context, defaultTheme);
        return dialog;
    }

    public void setPickListener(DatePickListener listener) {
        pickListener = listener;
    }

    public DatePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(pickListener != null) {
                    // Month is wheel index + 1; year is currentYear plus the wheel index, so index
                    // 3 in year Y reports Y+3.
                    pickListener.onPicked(firstWheel.getCurrentItem()+1, currentYear+secondWheel.getCurrentItem());
                }
            }
        });
    }

    public void setSelectedDate(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    @Override
    protected void initWheels() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get 1–12 like selectedMonth.
        currentMonth = calendar.get(Calendar.MONTH)+1;
        currentYear = calendar.get(Calendar.YEAR);

        // If either part is 0 (unset), both fall back to the current month and year.
        if (selectedYear == 0 || selectedMonth == 0) {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
        }
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%d月");
        monthAdapter.setItemResource(R.layout.pay_item_wheel_text);
        monthAdapter.setItemTextResource(R.id.text);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(), currentYear,
                currentYear+10, "%d年");
        yearAdapter.setItemResource(R.layout.pay_item_wheel_text);
        yearAdapter.setItemTextResource(R.id.text);

        firstWheel.setViewAdapter(monthAdapter);
        secondWheel.setViewAdapter(yearAdapter);
        // The year wheel is moved only when selectedYear lies between currentYear and
        // currentYear+10; otherwise it stays where it is.
        for(int i = 0; i<=10; i++) {
            if (selectedYear == (currentYear +i)) {
                secondWheel.setCurrentItem(i);
            }
        }
        // selectedMonth is 1-based and the wheel index 0-based, so month 1 is item 0.
        firstWheel.setCurrentItem(selectedMonth -1);
    }

    public interface DatePickListener{
        /**
         * 点完成按钮之后调用，并返回选中的月份和年份
         * @param month
         * @param year
         */
        public void onPicked(int month, int year);
    }
}
