/*
 * A home screen built from a fixed record with id 1, which holds a start date, plus a grid of
 * type-0 records. m_nLayoutType decides what the top area shows: the input fields with no cancel,
 * the input fields with a cancel, or a summary card with the date and a day count.
 * refreshFirstView applies that choice to the views. OK validates the fields, writes them into
 * record 1 and switches to the summary. onResume re-queries the data and rebuilds the grid, while
 * add and card taps open AddEventActivity with type 0.
 */
package com.base.app.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.R;
import com.base.app.activity.AddEventActivity;
import com.base.app.bean.RecordData;
import com.base.tools.Tools;
import com.base.tools.UITools;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * After initData this always holds a record with id 1, because a missing one is created and
     * saved on the spot.
     */
    RecordData m_firstRecord;
    LinearLayout m_topEditBg;
    EditText m_editYear;
    EditText m_editMonth;
    EditText m_editDay;
    Button m_btnCancel;
    LinearLayout m_firstItem;
    TextView m_tvDay;
    TextView m_tvFirstItemTitle;
    //0: 输入 1:编辑 2:默认
    int m_nLayoutType;
    GridLayout m_scrollView;
    List<RecordData> m_listRecord;
    Button m_btnOk;
    ImageView m_btnAddEvent;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The order matters: initData sets the record and mode, bindView finds the views, and
        // refreshFirstView needs both.
        initData();
        bindView();
        refreshFirstView();
        return view;
    }

    private void bindView() {
        m_topEditBg = view.findViewById(R.id.home_edit_bg);
        m_editYear = view.findViewById(R.id.home_edit_year);
        m_editMonth = view.findViewById(R.id.home_edit_month);
        m_editDay = view.findViewById(R.id.home_edit_day);
        m_btnCancel = view.findViewById(R.id.home_cancel);
        m_btnCancel.setOnClickListener(this);
        m_btnOk= view.findViewById(R.id.home_0k);
        m_btnOk.setOnClickListener(this);
        m_firstItem = view.findViewById(R.id.home_first_item);
        m_firstItem.setOnClickListener(this);
        m_tvDay = view.findViewById(R.id.home_first_item_day);
        m_tvFirstItemTitle = view.findViewById(R.id.home_first_item_title);
        m_scrollView = view.findViewById(R.id.home_scroll_layout);
        m_btnAddEvent= view.findViewById(R.id.home_add_event);
        m_btnAddEvent.setOnClickListener(this);
    }

    private void initData() {
        // A blank placeholder with id 1 and an empty title is saved when none exists, so later
        // loads by that id find it. The empty title is what selects mode 0.
        m_firstRecord = RecordData.findById(RecordData.class, 1L);
        if(m_firstRecord == null){
            m_firstRecord = new RecordData();
            m_firstRecord.setId(1l);
            m_firstRecord.setTitle("");
            m_firstRecord.save();
        }
        // A saved title is the only sign that a start date was entered, and it decides between
        // input mode and summary mode.
        if(TextUtils.isEmpty(m_firstRecord.getTitle())){
            m_nLayoutType = 0;
        }
        else{
            m_nLayoutType = 2;
        }

        // Type 0 records feed the grid; type 1 records belong to the birthday grid in
        // CollectFragment.
        m_listRecord = RecordData.find(RecordData.class, "MSTR_TYPE == 0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_0k:
                onClickOk();
                break;
            case R.id.home_cancel:
                // Cancel only switches back to the summary. The fields' contents are dropped
                // without saving.
                m_nLayoutType = 2;
                refreshFirstView();
                break;
            case R.id.home_first_item:
                // Tapping the summary card enters edit mode, where refreshFirstView fills the
                // fields from the stored record.
                m_nLayoutType = 1;
                refreshFirstView();
                break;
            case R.id.home_add_event:
                Intent intent = new Intent(getContext(), AddEventActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("id", -1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void refreshFirstView() {
        // Mode 0 shows the fields without cancel, mode 1 shows the fields with cancel, and mode 2
        // shows only the summary card.
        m_topEditBg.setVisibility(m_nLayoutType != 2 ? View.VISIBLE : View.GONE);
        m_firstItem.setVisibility(m_nLayoutType == 2 ? View.VISIBLE : View.GONE);
        m_btnCancel.setVisibility(m_nLayoutType !=0 ? View.VISIBLE : View.GONE);
        if(m_firstRecord != null && m_nLayoutType != 2) {
            // For the blank placeholder the int fields are still 0, so each box shows "0" until
            // the user types a date.
            m_editDay.setText(""+m_firstRecord.getDay());
            m_editMonth.setText(""+m_firstRecord.getMonth());
            m_editYear.setText(""+m_firstRecord.getYear());
        }
        if(m_nLayoutType == 2){
            String tip = String.format("自%d年%d月%d日，你们已经在一起", m_firstRecord.getYear(),m_firstRecord.getMonth(), m_firstRecord.getDay());
            m_tvFirstItemTitle.setText(tip);
            int day = Tools.calculatorDay(m_firstRecord.getYear(), m_firstRecord.getMonth(), m_firstRecord.getDay());
            // Only the size of the day difference is shown, so the result reads as a count
            // whatever sign calculatorDay gives.
            m_tvDay.setText(""+Math.abs(day));
        }
    }

    private void onClickOk() {
        String strYear = m_editYear.getText().toString();
        String strMonth = m_editMonth.getText().toString();
        String strDay = m_editDay.getText().toString();
        // Validation follows the same year, month, day order as BottomResultDialog, with -1 as the
        // rejection value.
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
        int nDay = Tools.StringToDay(nYear, nMonth, strDay);
        if(nDay == -1){
            Toast.makeText(getContext(), "请输入正确的天数", Toast.LENGTH_SHORT).show();
            return;
        }
        // On the first save the blank placeholder is swapped for a fresh record with id 1 and a
        // default title. Keeping id 1 makes it the record that initData loads by that id next
        // time.
        if(TextUtils.isEmpty(m_firstRecord.getTitle())){
            m_firstRecord = new RecordData();
            m_firstRecord.setId(1l);
            m_firstRecord.setTitle("你和他（她）在一起的日子？");
        }
        m_firstRecord.setYear(nYear);
        m_firstRecord.setMonth(nMonth);
        m_firstRecord.setDay(nDay);
        m_firstRecord.save();
        // A successful save always ends in summary mode, with the count recomputed from the new
        // date.
        m_nLayoutType = 2;
        refreshFirstView();
    }

    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        // initData also resets m_nLayoutType from the title, but only the grid is rebuilt here,
        // not the top area.
        initData();
        // Removing the old cards first stops every resume from stacking a duplicate grid.
        if(m_scrollView.getChildCount() > 0){
            m_scrollView.removeAllViews();
        }
        if(m_listRecord != null)
        for(int i = 0; i < m_listRecord.size(); i ++){
            final RecordData recordData = m_listRecord.get(i);
            View itemView = LinearLayout.inflate(getContext(), R.layout.list_item_event, null);
            TextView tvTitle = itemView.findViewById(R.id.list_item_event_title);
            TextView tvDes = itemView.findViewById(R.id.list_item_event_des);
            TextView tvDay = itemView.findViewById(R.id.list_item_event_day);
            tvTitle.setText(recordData.getTitle());
            tvDes.setText(String.format("%d年%d月%d日", recordData.getYear(), recordData.getMonth(), recordData.getDay()));
            // Math.abs makes a date 10 days away and one 10 days gone both show 10.
            tvDay.setText(Math.abs(Tools.calculatorDay(recordData.getYear(), recordData.getMonth(), recordData.getDay()))+"");

            // The captured recordData ties each card to its own record id when editing.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddEventActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("id", recordData.getId());
                    startActivity(intent);
                }
            });

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Rect outSize = new Rect();
            display.getRectSize(outSize);

            // Same two-column placement as the birthday grid: the fifth card (i = 4) goes to row
            // 2, column 0, aligned left.
            GridLayout.Spec rowSpec = GridLayout.spec(i/2, 1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(i%2, 1.0f);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            // Half of the display width left after 44 dp, with the width taken from the display
            // rectangle read just above.
            layoutParams.width = (outSize.right - UITools.dp2px(44.0f)) / 2;
            switch (i%2){
                case 0:
                    layoutParams.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    layoutParams.setGravity(Gravity.RIGHT);
                    break;
            }
            m_scrollView.addView(itemView, layoutParams);

        }
    }
}
