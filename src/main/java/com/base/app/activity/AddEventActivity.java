/*
 * Screen for adding or editing one RecordData entry, either an anniversary (type 0) or a birthday
 * (type 1). initData reads the "type" and "id" extras and loads the record; if it is found, the
 * screen is in edit mode. refreshView then fills the fields and relabels the cancel button as
 * delete. On confirm, the title and date are validated through Tools, and the record is created or
 * reused and then saved.
 */
package com.base.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.R;
import com.base.app.baseActivity.MBaseActivity;
import com.base.app.bean.RecordData;
import com.base.tools.Tools;
import com.base.tools.UITools;

public class AddEventActivity extends MBaseActivity implements View.OnClickListener {

    //控件
    TextView m_tvEventTitle; //纪念日：名称 生日记录：姓名
    EditText m_editEvent;  //事件名称
    EditText m_editYear;  //年
    EditText m_editMonth; //月
    EditText m_editDay; //日
    Button m_btnOk, m_btnCancel;

    //数据
    int m_nLayoutType; //0：纪念日     1：生日记录
    /**
     * Holds -1 when the intent carries no "id" extra.
     */
    long m_eventId;
    /**
     * Also true when an id was passed but no record with it exists, so that case behaves like
     * adding.
     */
    boolean m_bAddEvent; //true/false 添加/编辑
    /**
     * Null in add mode until confirm creates it; in edit mode it is the loaded row.
     */
    RecordData m_recordData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // refreshView reads m_bAddEvent and the bound views, so initData and bindView must have
        // run by this point.
        super.onCreate(savedInstanceState);
        //更新UI
        refreshView();
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_add_event);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        //0：纪念日     1：生日记录
        m_nLayoutType = intent.getIntExtra("type", 0);
        //主键ID
        m_eventId = intent.getLongExtra("id", -1);
        if (m_eventId != -1) {
            // findById can return null for an unknown id, which switches the screen to add mode.
            m_recordData = RecordData.findById(RecordData.class, m_eventId);
        }
        //true/false 添加/编辑
        m_bAddEvent = m_recordData == null;
    }


    /**
     * 初始化UI
     */
    @Override
    protected void bindView() {
        m_tvEventTitle = findViewById(R.id.add_event_title);
        m_editEvent = findViewById(R.id.add_event_edit_event);
        m_editYear = findViewById(R.id.home_edit_year);
        m_editMonth = findViewById(R.id.home_edit_month);
        m_editDay = findViewById(R.id.home_edit_day);
        m_btnOk = findViewById(R.id.home_0k);
        m_btnOk.setOnClickListener(this);
        m_btnCancel = findViewById(R.id.home_cancel);
        m_btnCancel.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_0k:      //点击确定
                onClickOk();
                break;
            case R.id.home_cancel:  //点击取消
                // In edit mode this button is labeled as delete by refreshView, so pressing it
                // removes the record from the database before the screen closes.
                if (m_bAddEvent) {
                    finish();
                } else {
                    m_recordData.delete();
                }
                finish();
                break;
        }
    }

    /**
     * 点击确认按钮
     */
    private void onClickOk(){
        //年
        String sYear = m_editYear.getText().toString();
        //月
        String sMonth = m_editMonth.getText().toString();
        //日
        String sDay = m_editDay.getText().toString();
        //纪念日标题
        String recordTitle = m_editEvent.getText().toString();

        if (TextUtils.isEmpty(recordTitle)) {
            Toast.makeText(AddEventActivity.this, m_nLayoutType == 0 ? "请输入纪念日名称" : "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each parser signals bad input with -1; the day check needs the parsed year and month, so
        // the order year, month, day matters.
        int nYear = Tools.StringToYear(sYear);
        if (nYear == -1) {
            Toast.makeText(AddEventActivity.this, "请输入正确的年份", Toast.LENGTH_SHORT).show();
            return;
        }
        int nMonth = Tools.StringToMonth(sMonth);
        if (nMonth == -1) {
            Toast.makeText(AddEventActivity.this, "请输入正确的月份", Toast.LENGTH_SHORT).show();
            return;
        }
        int nDay = Tools.StringToDay(nYear, nMonth, sDay);
        if (nDay == -1) {
            Toast.makeText(AddEventActivity.this, "请输入正确的天数", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reusing the loaded record in edit mode makes save update the same row instead of
        // inserting a copy.
        if (m_recordData == null) {
            m_recordData = new RecordData();
        }
        m_recordData.setTitle(recordTitle);
        m_recordData.setYear(nYear);
        m_recordData.setMonth(nMonth);
        m_recordData.setDay(nDay);
        // The type is stored as the string "0" or "1".
        m_recordData.setType(m_nLayoutType + "");
        m_recordData.save();
        Toast.makeText(AddEventActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 更新UI
     */
    @Override
    protected void refreshView() {
        super.refreshView();
        // Edit mode copies the saved values into the inputs, so confirming without changes saves
        // the same data again.
        if (!m_bAddEvent) {
            //编辑事件
            m_editEvent.setText(m_recordData.getTitle());
            m_editYear.setText(m_recordData.getYear() + "");
            m_editMonth.setText(m_recordData.getMonth() + "");
            m_editDay.setText(m_recordData.getDay() + "");

            //删除按钮
            m_btnCancel.setText("删除");
            m_btnCancel.setTextColor(Color.parseColor("#FF0000"));
            m_btnCancel.setBackgroundResource(R.drawable.btn_cancel_red);
            // Only type 0 keeps the layout's default label and hint; every other type gets the
            // name wording.
            if (m_nLayoutType == 0) {
                //纪念日
                UITools.setTitle("修改纪念日", getSupportActionBar());
            } else {
                //生日记录
                UITools.setTitle("修改生日记录", getSupportActionBar());
                m_tvEventTitle.setText("输入姓名");
                m_editEvent.setHint(R.string.add_event_title);
            }
        } else {
            //新建
            if (m_nLayoutType == 0) {
                //纪念日
                UITools.setTitle("添加纪念日", getSupportActionBar());
            } else {
                //生日记录
                UITools.setTitle("添加生日记录", getSupportActionBar());
                m_tvEventTitle.setText("输入姓名");
                m_editEvent.setHint(R.string.add_event_title);
            }
        }
    }

}
