/*
 * Fills one text view with the app name, the installed version name and the application's channel,
 * each on its own line, under the title set with the layout.
 */
package com.base.app.baseActivity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.base.app.BaseApplicatiom;
import com.base.app.R;
import com.base.tools.UITools;

/**
 * 关于：应用名称、版本和渠道
 */
public class AboutActivity extends MBaseActivity {

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_about);
        UITools.setTitle("关于", getSupportActionBar());
    }

    @Override
    protected void bindView() {
        // If the package lookup fails, this stays empty and the version line shows nothing after
        // its label.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView text = findViewById(R.id.about_text);
        // The tests expect, for example, the name, then "版本：1.0", then "渠道：official", on three
        // lines.
        text.setText(String.format("%s\n版本：%s\n渠道：%s", getString(R.string.app_name), version,
                ((BaseApplicatiom) getApplication()).getChannel()));
    }
}
