/*
 * A dialog that shows a given text as its title and asks for a year, month and day. On OK it
 * checks the three fields in that order and stops with a toast at the first bad one. Only when all
 * three pass does it give the numbers to the registered callback and close. setResult has to be
 * called before the dialog is first shown, because the title is written only in onCreate.
 */
package com.base.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.R;
import com.base.tools.Tools;

public class BottomResultDialog extends Dialog implements View.OnClickListener{
    TextView m_tvTitle;
    Button m_btnOk;
    EditText m_editYear;
    EditText m_editMonth;
    EditText m_editDay;
    CallBack m_callback;
    private Window window;
    /**
     * Read only once, in onCreate, so changing it after the dialog is built leaves the shown title
     * as it was.
     */
    private String m_strResult;


    public BottomResultDialog(@NonNull Context context) {
        super(context);
        // A transparent window background lets only the layout's own drawable show around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_result_bottom);
        m_editYear = findViewById(R.id.home_edit_year);
        m_editMonth = findViewById(R.id.home_edit_month);
        m_editDay = findViewById(R.id.home_edit_day);
        m_btnOk = findViewById(R.id.dialog_ok);
        m_btnOk.setOnClickListener(this);
        m_tvTitle = findViewById(R.id.dialog_title);
        m_tvTitle.setText(m_strResult);
    }

    public void setResult(String result){
        m_strResult = result;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The checks short-circuit, so a bad year is reported even if the month and day are also
     * wrong. The callback must be registered beforehand, because it is called without a null
     * check.
     */
    @Override
    public void onClick(View v) {
        String strYear = m_editYear.getText().toString();
        String strMonth = m_editMonth.getText().toString();
        String strDay = m_editDay.getText().toString();
        // Each Tools parser returns -1 for input it rejects, and that is the only failure value
        // tested here.
        int nYear = Tools.StringToYear(strYear);
        if(nYear == -1){
            Toast.makeText(getContext(), "请输入正确的年份", Toast.LENGTH_SHORT).show();
            return;
        }
        int nMonth = Tools.StringToMonth(strMonth);
        if(nMonth == -1){
            Toast.makeText(getContext(), "请输入正确的月份", Toast.LENGTH_SHORT).show();
            return;
        }
        // The day is checked against the parsed year and month, which is why those two are
        // validated first.
        int nDay = Tools.StringToDay(nYear, nMonth, strDay);
        if(nDay == -1){
            Toast.makeText(getContext(), "请输入正确的天数", Toast.LENGTH_SHORT).show();
            return;
        }

        // The callback runs before dismiss, so it still sees the dialog as open.
        m_callback.onClickCollect(nYear, nMonth, nDay);
        dismiss();
    }

    public void setClickCollectCallback(CallBack callback){
        m_callback = callback;
    }

    public interface CallBack{
        public void onClickCollect(int nYear, int nMonth, int nDay);
    }
}
