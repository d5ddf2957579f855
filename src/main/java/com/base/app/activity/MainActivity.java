/*
 * Shows one of three fragments in the main content area and marks the tab that chose it. The base
 * class calls bindView once the layout is set; bindView wires the three tab listeners and then
 * calls onClick with the home tab, so a fragment is shown before any tap. onClick swaps the
 * fragment and moves the selected state from m_selectedTab to the tapped view.
 */
package com.base.app.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.base.app.R;
import com.base.app.baseActivity.MBaseActivity;
import com.base.app.fragment.CollectFragment;
import com.base.app.fragment.HomeFragment;
import com.base.app.fragment.SettingFragment;

/**
 * Launcher: three tabs (纪念日, 生日, 设置), each showing its fragment.
 */
public class MainActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Holds the tab passed to the last onClick call. It is null until bindView's first call, so
     * that call skips the deselect step.
     */
    View m_selectedTab;

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void bindView() {
        findViewById(R.id.main_tab_collect).setOnClickListener(this);
        findViewById(R.id.main_tab_setting).setOnClickListener(this);
        View home = findViewById(R.id.main_tab_home);
        home.setOnClickListener(this);
        // Calls the handler directly, so the home fragment is loaded and its tab marked at start.
        onClick(home);
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.main_tab_collect:
                fragment = new CollectFragment();
                break;
            case R.id.main_tab_setting:
                fragment = new SettingFragment();
                break;
            // Any id other than the collect and setting tabs, the home tab included, gets a
            // HomeFragment.
            default:
                fragment = new HomeFragment();
                break;
        }
        if (m_selectedTab != null) {
            m_selectedTab.setSelected(false);
        }
        v.setSelected(true);
        m_selectedTab = v;
        // The replace call drops whatever fragment is in main_content. Each tap builds a new
        // fragment, even for the tab that is already selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
