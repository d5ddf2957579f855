/*
 * Sends typed feedback to the system share chooser, signed with the user name kept in the
 * application's preferences, and then closes. bindView fills m_editContent, and onClick reads it,
 * so the layout and bindView must run before any tap.
 */
package com.base.app.baseActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.app.BaseApplicatiom;
import com.base.app.Manager.GlobalDataManager;
import com.base.app.R;
import com.base.tools.UITools;

/**
 * 意见反馈：把反馈内容交给系统的分享
 */
public class FeedbackActivity extends MBaseActivity implements View.OnClickListener {
    EditText m_editContent;

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_feedback);
        UITools.setTitle("意见反馈", getSupportActionBar());
    }

    @Override
    protected void bindView() {
        m_editContent = findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = m_editContent.getText().toString();
        // Empty text only shows a toast and returns, so nothing is shared and the screen stays
        // open.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String userName = ((BaseApplicatiom) getApplication()).getSharePreference(GlobalDataManager.USER_NAME);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Appends a new line, a dash and the stored name. For example, "很好用" becomes "很好用\n—— "
        // followed by the name.
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n—— " + userName);
        startActivity(Intent.createChooser(intent, "意见反馈"));
        // Finishes right after starting the chooser, so this screen is gone when sharing ends.
        finish();
    }
}
