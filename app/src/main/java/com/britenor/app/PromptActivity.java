/*
 * Shows a message passed in the content intent extra and closes when OK is pressed; LoginActivity
 * opens it for the register and lost-password notices.
 */
package com.britenor.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PromptActivity extends Activity {

    private Button okButton;
    private TextView contentView;
    private String content;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {

            PromptActivity.this.finish();

        }
    };

    private void bindViews() {

        okButton = (Button) findViewById(R.id.prompt_btn_ok);
        contentView = (TextView) findViewById(R.id.prompt_txt_content);

    }

    private void setListeners() {

        okButton.setOnClickListener(clickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        // The caller must supply the content extra as a string, as LoginActivity does.
        content = getIntent().getStringExtra("content").toString();
        bindViews();
        setListeners();
        contentView.setText(content);
    }
}
