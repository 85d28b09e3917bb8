/*
 * Shows one local PDF. The caller passes a "title" extra for the header and a "path" extra naming
 * the file, and the back button closes the screen with the pop animation.
 */
package com.lorrera.lantian.DataAnalysis.AC;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;

import java.io.File;

public class PDFLookAC extends BaseActivity {
    PDFView pdfView;
    String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdflook_ac);
        initView();
    }

    private void initView(){
        String title = getIntent().getStringExtra("title");
        filePath = getIntent().getStringExtra("path");
        TextView textViewtitle = findViewById(R.id.textView_title);
        textViewtitle.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        pdfView = findViewById(R.id.pdfView);
        // The path is opened as a local file, which is how ConsultAnalysisAC passes PdfItem.path.
        pdfView.fromFile(new File(filePath)).load();
    }
}
