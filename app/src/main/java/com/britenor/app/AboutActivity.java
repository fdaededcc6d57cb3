/*
 * Shows the app version on one of two layouts, chosen by whether a "modify" extra was passed. It
 * shows an OK button, which opens the settings screen, only when that extra is exactly "true".
 */
package com.britenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britenor.util.VersionInfo;

public class AboutActivity extends Activity {

    private Button okButton;
    private TextView copyrightText;

    private void bindViews(){
        okButton = (Button) findViewById(R.id.about_btn_ok);
        copyrightText = (TextView) findViewById(R.id.txt_about_copyright);
    }

    private void bindListeners(){
        okButton.setOnClickListener(settingClickListener);
    }

    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AboutActivity.this, SettingActivity.class);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String modify = intent.getStringExtra("modify");
        // Any non-null value, even "false", selects the about layout; only a missing extra gives
        // main_about.
        if (modify == null) {
            setContentView(R.layout.main_about);
        } else {
            setContentView(R.layout.about);
        }
        // Views are bound after setContentView because findViewById searches the layout just set.
        // Both layouts therefore need both ids.
        bindViews();
        bindListeners();
        copyrightText.setText("版本号："+ VersionInfo.getVersionName(this));
        if(modify!=null && modify.equals("true"))
            okButton.setVisibility(View.VISIBLE);
        else
            okButton.setVisibility(View.GONE);


    }
}
