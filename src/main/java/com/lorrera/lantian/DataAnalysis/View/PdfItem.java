/*
 * Shows one downloadable PDF as a row with its title, creation time and either a download button
 * with progress text or a downloaded mark. setData fills the texts from a JSON object and picks
 * the state by searching the stored PDF names for the object's _id. downLoadFile fetches the
 * object's url, records "_id?savePath," through Tool.savePDFName and then switches the row to
 * downloaded. Download callbacks post their view changes to the main looper. setData must run
 * before the button is tapped, because downLoadFile reads dic.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.DownloadUtil;
import com.lorrera.lantian.Tools.Tool;

public class PdfItem extends ConstraintLayout {

    public TextView name;
    public TextView time;
    public ImageView downok;
    public TextView downokText;
    public ImageView downBtn;
    public TextView progess;

    /**
     * Row data from setData; the keys read are report_title or document_title, create_time, _id
     * and url.
     */
    public JSONObject dic;
    /**
     * Local path of the file, set by isDownLoad when a stored name matches or by a successful
     * download.
     */
    public String path;

    public PdfItem(Context context, ViewGroup group) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pdf_item,group,false);
        // LinearLayout params so the row fills the width of a vertical list parent and wraps its
        // height.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(view);
        initChildView();
    }

   private void initChildView(){
       name = findViewById(R.id.name);
       time = findViewById(R.id.time);
       downok = findViewById(R.id.downYes);
       downokText = findViewById(R.id.downokText);
       downBtn = findViewById(R.id.downbtn);
       progess = findViewById(R.id.progess);

       downBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Disabled until the download ends, so a second tap starts no second download.
               downBtn.setEnabled(false);
               downLoadFile();
           }
       });
   }

   public void setData(JSONObject dic){
       this.dic = dic;
       // report_title wins when present; otherwise document_title is shown.
       if(dic.containsKey("report_title")){
           name.setText(dic.get("report_title").toString());
       }
       else {
           name.setText(dic.get("document_title").toString());
       }
       time.setText(dic.get("create_time").toString());
       if(isDownLoad()){
           setStatusDownLoadYes();
       }
       else {
           setStatusDownLoadNo();
       }

   }

    /**
     * Re-enables the button that the click handler disabled, and clears any progress text.
     */
    private void setStatusDownLoadNo(){
        downBtn.setVisibility(VISIBLE);
        downBtn.setEnabled(true);
        progess.setText("");
        downok.setVisibility(GONE);
        downokText.setVisibility(GONE);
    }

    private void setStatusDownLoadYes(){
        downBtn.setVisibility(GONE);
        downBtn.setEnabled(false);
        progess.setText("");
        downok.setVisibility(VISIBLE);
        downokText.setVisibility(VISIBLE);
    }

   private boolean isDownLoad(){
        // A null list means no names were saved, so the row counts as not downloaded.
        String[] names = Tool.getAllpdfNameList();
        if(names == null) return false;

        for (String str:names) {
            // Matches by substring on _id; the path is the text after the first '?' and before any
            // next one, e.g. "a1?/x/r.pdf" gives "/x/r.pdf".
            if(str.contains(dic.get("_id").toString())){
                this.path = str.split("[?]")[1];
                return true;
            }
        }
        return false;
   }

   private void downLoadFile(){
        DownloadUtil.get().download(dic.get("url").toString(), "pdfdownload", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String savePath) {

                // Saved in the same "_id?path" form that isDownLoad later parses, with a comma
                // after each entry.
                Tool.savePDFName(dic.get("_id").toString()+"?"+savePath+",");
                path = savePath;
                // View changes must run on the main thread, so each callback posts them there
                // whatever thread it is called on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        setStatusDownLoadYes();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        progess.setText(progress+"%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        Toast.makeText(getContext(),"网络不稳定下载失败！",Toast.LENGTH_SHORT).show();
                        // Failure returns the row to the not-downloaded state, so the button works
                        // again for a retry.
                        setStatusDownLoadNo();
                    }
                });
            }
        });
   }


}
