/*
 * A settings screen with three rows, each opening its own activity through jumpActivity: day
 * calculation, feedback and about. No data is loaded, and the fragment keeps only the inflated
 * view, which bindView reads to attach the listeners.
 */
package com.base.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.app.R;
import com.base.app.activity.CalculationDayActivity;
import com.base.app.baseActivity.AboutActivity;
import com.base.app.baseActivity.FeedbackActivity;

public class SettingFragment extends Fragment{
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        initData();
        bindView();
        return view;
    }

    private void bindView() {
        // Each row gets its own anonymous listener that passes a fixed activity class to
        // jumpActivity.
        LinearLayout calculation = view.findViewById(R.id.set_calculation_day);
        calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(CalculationDayActivity.class);
            }
        });
        LinearLayout set_feedback = view.findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(FeedbackActivity.class);
            }
        });
        LinearLayout set_about = view.findViewById(R.id.set_about);
        set_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(AboutActivity.class);
            }
        });
    }

    /**
     * Left empty; it is still called before bindView, as in the other fragments.
     */
    private void initData() {}

    /**
     * Starts the given activity from the fragment's context with no extras, so target screens get
     * nothing to read, unlike the AddEventActivity launches elsewhere.
     */
    public void jumpActivity(Class<?> pClass) {
        Intent intent = new Intent(getContext(), pClass);
        startActivity(intent);
    }
}
