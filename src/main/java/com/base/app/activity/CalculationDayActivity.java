/*
 * Works out the number of days between a start date and an end date that the user picks. Each of
 * the two buttons opens a BottomResultDialog; its callback stores the chosen year, month and day,
 * shows the date, and calls calculationDay. calculationDay turns both dates into Calendar times
 * and divides the difference by the milliseconds in one day.
 */
package com.base.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.R;
import com.base.app.baseActivity.MBaseActivity;
import com.base.app.dialog.BottomResultDialog;
import com.base.tools.UITools;

import java.util.Calendar;

public class CalculationDayActivity extends MBaseActivity {

    /**
     * Start and end begin as the same date with 1-based months, so the first result is 0 until the
     * other date is picked.
     */
    int m_nStartYear = 2019;
    int m_nStartMonth = 11;
    int m_nStartDay = 5;
    int m_nEndYear = 2019;
    int m_nEndMonth = 11;
    int m_nEndDay = 5;
    LinearLayout m_btnStart, m_btnEnd;
    TextView m_tvStart, m_tvEnd, m_tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_calculation_day);
        UITools.setTitle("日期算算", getSupportActionBar());
    }

    @Override
    protected void bindView() {
        // Inside the anonymous listeners `this` would be the listener itself, so the activity is
        // captured here to serve as the dialog's context.
        final Activity activity = this;
        m_btnStart = findViewById(R.id.calculation_btn_start);
        m_btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomResultDialog dialog = new BottomResultDialog(activity);
                dialog.setResult("开始日期");
                dialog.setClickCollectCallback(new BottomResultDialog.CallBack() {
                    @Override
                    public void onClickCollect(int nYear, int nMonth, int nDay) {
                        m_nStartYear = nYear;
                        m_nStartMonth = nMonth;
                        m_nStartDay = nDay;
                        m_tvStart.setText(String.format("%d年%d月%d日", m_nStartYear, m_nStartMonth, m_nStartDay));
                        // Recomputes at once using the end date as it stands, which is the default
                        // until the user picks one.
                        calculationDay();
                    }
                });
                dialog.show();
            }
        });
        m_btnEnd = findViewById(R.id.calculation_btn_end);
        m_btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomResultDialog dialog = new BottomResultDialog(activity);
                dialog.setResult("结束日期");
                dialog.setClickCollectCallback(new BottomResultDialog.CallBack() {
                    @Override
                    public void onClickCollect(int nYear, int nMonth, int nDay) {
                        m_nEndYear = nYear;
                        m_nEndMonth = nMonth;
                        m_nEndDay = nDay;
                        m_tvEnd.setText(String.format("%d年%d月%d日", m_nEndYear, m_nEndMonth, m_nEndDay));
                        calculationDay();
                    }
                });
                dialog.show();
            }
        });

        // These views are looked up after the listeners are attached, which still works because
        // the callbacks only run on a later click.
        m_tvStart = findViewById(R.id.calculation_start);
        m_tvEnd = findViewById(R.id.calculation_end);
        m_tvResult = findViewById(R.id.calculation_result);
    }

    private void calculationDay() {
        Calendar calendarStart = Calendar.getInstance();
        // Calendar months are 0-based, so November (11) becomes 10.
        calendarStart.set(m_nStartYear, m_nStartMonth - 1, m_nStartDay);

        // set leaves the current time of day in each instance, and both instances are read moments
        // apart, so the small millisecond gap is absorbed by the rounding below.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(m_nEndYear, m_nEndMonth - 1, m_nEndDay);

        long beginTime = calendarStart.getTime().getTime(); //返回此 Calendar 的时间值，以毫秒为单位。
        long endTime = calendarEnd.getTime().getTime();
        // For example, from 1 to 3 November gives 172,800,000 ms / 86,400,000 = 2. Rounding keeps
        // a day an hour short or long (a clock change) whole, and an end date before the start
        // gives a negative count.
        int day = Math.round((endTime - beginTime) / (1000*60*60*24F));//根据毫秒数除以一天的毫秒数就是相差的天数
        m_tvResult.setText(String.format("计算结果： %d", day));
    }
}
