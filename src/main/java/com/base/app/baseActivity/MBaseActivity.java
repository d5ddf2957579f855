package com.base.app.baseActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout, then the data, then the views.
 */
public abstract class MBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateActivity();
        initData();
        bindView();
    }

    /**
     * 设置布局
     */
    protected abstract void onCreateActivity();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化UI
     */
    protected void bindView() {
    }

    /**
     * 更新UI
     */
    protected void refreshView() {
    }
}
