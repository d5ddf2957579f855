/*
 * Lists records of type 1 as a two-column grid of cards. Each card shows the title, the age the
 * next birthday brings, the birth date, and the days left until then, or a "today" mark when none
 * are left. Every onResume re-queries the table and rebuilds the grid from scratch. The add button
 * and each card open AddEventActivity with type 1: new entries get id -1, and existing entries
 * pass the record's id.
 */
package com.base.app.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.R;
import com.base.app.activity.AddEventActivity;
import com.base.app.bean.RecordData;
import com.base.tools.Tools;
import com.base.tools.UITools;

import java.util.Calendar;
import java.util.List;

public class CollectFragment extends Fragment implements View.OnClickListener{
    /**
     * Despite its name, this is the GridLayout that the cards are added to.
     */
    GridLayout m_scrollView;
    TextView m_tvNoData;
    List<RecordData> m_listRecord;
    ImageView m_btnAddEvent;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collect, container, false);
        // initData runs before bindView here, but the grid is filled only later by refreshView in
        // onResume, once the views are bound.
        initData();
        bindView();
        return view;
    }

    private void bindView() {
        m_scrollView = view.findViewById(R.id.home_scroll_layout);
        m_btnAddEvent = view.findViewById(R.id.home_add_event);
        m_btnAddEvent.setOnClickListener(this);
        m_tvNoData = view.findViewById(R.id.collect_no_data_text);
    }

    private void initData() {
        // Re-run on every refresh, so records added or changed in AddEventActivity appear when
        // this fragment resumes.
        m_listRecord = RecordData.find(RecordData.class, "MSTR_TYPE == 1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_add_event:
                Intent intent = new Intent(getContext(), AddEventActivity.class);
                intent.putExtra("type", 1);
                // An id of -1 tells AddEventActivity that this is a new entry; tapping a card
                // passes a real record id instead.
                intent.putExtra("id", -1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        initData();
        // Clearing the old cards first keeps each resume from adding a second copy of the grid.
        if(m_scrollView.getChildCount() > 0){
            m_scrollView.removeAllViews();
        }

        // The empty-state text is visible only when the query returned no records.
        m_tvNoData.setVisibility(m_listRecord.size() > 0 ? View.GONE : View.VISIBLE);
        if(m_listRecord != null)
            for(int i = 0; i < m_listRecord.size(); i ++){
                final RecordData recordData = m_listRecord.get(i);
                View itemView = LinearLayout.inflate(getContext(), R.layout.list_item_event, null);
                TextView tvTitle = itemView.findViewById(R.id.list_item_event_title);
                TextView tvDes = itemView.findViewById(R.id.list_item_event_des);
                TextView tvDay = itemView.findViewById(R.id.list_item_event_day);
                // The current year is read from the device calendar on each card, so the age and
                // days follow the device clock.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // age starts one below the year difference and gains one per pass, so it is the
                // age on the birthday found. For someone born in 1990 and checked in 2024, one pass
                // gives 34.
                int age = year - recordData.getYear() - 1;
                int day =-1;
                // Find the next birthday that is not yet in the past
                while(day < 0) {
                    // A result of 0 exits the loop and is shown as today's mark below; any
                    // positive value is the number of days still to wait.
                    day = Tools.calculatorDay(year, recordData.getMonth(), recordData.getDay());
                    age++;
                    year++;
                }
                tvTitle.setText(recordData.getTitle() + ", "+age+"岁生日");
                tvDes.setText(String.format("%d年%d月%d日",recordData.getYear(), recordData.getMonth(), recordData.getDay()));
                if(day == 0){
                    tvDay.setText("今");
                }
                else {
                    tvDay.setText(""+day);
                }
                // The listener captures the final recordData of this pass, so each card opens its
                // own record.
                itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AddEventActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", recordData.getId());
                        startActivity(intent);
                    }
                });
                // Display size is read on every pass; outSize.right equals the display width in
                // pixels because getRectSize sets the rectangle from the origin.
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Rect outSize = new Rect();
                display.getRectSize(outSize);

                // Cards fill row by row, two per row: index i goes to row i/2 and column i%2, so
                // the fourth card (i = 3) lands in row 1, column 1.
                GridLayout.Spec rowSpec = GridLayout.spec(i/2, 1.0f);
                GridLayout.Spec columnSpec = GridLayout.spec(i%2, 1.0f);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // Each card gets half of the screen width left after 44 dp is subtracted. For a
                // 1080 px display where dp2px(44.0f) returns 132, each card is (1080 - 132) / 2 =
                // 474 px wide.
                layoutParams.width = (outSize.right - UITools.dp2px(44.0f)) / 2;
                // Even indexes hug the left column edge and odd ones the right, leaving the gap
                // between the two cards in the middle.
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
