/*
 * Settings screen: it shows the size of the pdfdownload directory, lets the user clear the cached
 * PDFs and their stored names, and shows whether notifications are enabled. The size is read on
 * creation and again after every clear attempt.
 */
package com.lorrera.lantian.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.io.File;

public class SettingAC extends BaseActivity {

    TextView cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ac);

        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("设置");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        cacheSize = (TextView) findViewById(R.id.cache_size);
        showCacheSize();
        findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Files are deleted before the stored names, so if deleting throws, the names
                    // are kept and the failure toast is shown.
                    Tool.deleteAllPDF();
                    Tool.removeAllPDFName();
                    Toast.makeText(SettingAC.this, "已清除", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(SettingAC.this, "清除失败", Toast.LENGTH_SHORT).show();
                }
                // Refreshed whether or not clearing worked, so a partial delete shows what is
                // left.
                showCacheSize();
            }
        });
        TextView notifyStatus = (TextView) findViewById(R.id.notify_status);
        // Read only here, so a change in the system settings shows only after the screen is
        // reopened.
        notifyStatus.setText(Tool.isNotificationEnabled(this) ? "已开启" : "未开启");
    }

    private void showCacheSize() {
        try {
            cacheSize.setText(Tool.FormetFileSize(Tool.getFileSizes(new File(Tool.isExistDir("pdfdownload")))));
        } catch (Exception e) {
            // Any error while measuring the directory is shown as 0B.
            cacheSize.setText("0B");
        }
    }
}
