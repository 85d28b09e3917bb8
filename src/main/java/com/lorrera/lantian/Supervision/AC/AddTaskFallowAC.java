/*
 * Collects a follow-up record for a task and posts it to the server. On start it fetches the
 * handler's name and phone, and fills the time field with the current time. The user picks a
 * pollution type in PollutionKindVC and a status from two check images, and can attach cropped
 * photos through the ImageRecycleView. On submit, a form with no photos is posted at once.
 * Otherwise each photo path is handed to ossUpload, and netRequest later sends the URLs held in
 * imagesOSSURLArray. The loading view shown on submit is dismissed only by netRequest's callbacks.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.ImageRecycleView;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;
import com.yalantis.ucrop.UCrop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddTaskFallowAC extends BaseActivity {

    ImageRecycleView recyclerView;
    EditText timeEdit,ranyuanEdit,dianhuaEdit,qingkuangEdit;
    FrameLayout wentileixingBtn;
    TextView wentileixingText;
    ImageView chuliCheck,chuliunCheck;
    /**
     * Sent as case_status. It starts at 4, the same value the chuliCheck listener sets, and the
     * chuliunCheck listener changes it to 2.
     */
    Integer fallowStatus = 4;
    /**
     * Index into pollutionArray, sent as source_type. It stays 0, the first entry, until the
     * picker returns a choice.
     */
    Integer pollutionKind = 0;
    /**
     * Passed whole to the picker and indexed by the index it returns, so the order of entries
     * decides the source_type number sent for each label.
     */
    String [] pollutionArray = new String[]{"未选择","居民散煤","燃煤锅炉","工业废气","道路扬尘","工地扬尘","餐饮油烟","散乱污","露天焚烧","物料堆场"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_fallow_ac);
        initView();
        // Runs after initView because its callback writes into the edit fields that initView looks
        // up.
        netRequestForDefautMessage();
    }

    private void initView(){
        TextView text = (TextView)findViewById(R.id.textView_title);
        text.setText("添加跟进");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        findViewById(R.id.tijiaoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A description shorter than 20 characters stops the submit with a toast. Nothing
                // is uploaded and no loader is shown.
                if (qingkuangEdit.getText().toString().length() < 20) {
                    Toast.makeText(AddTaskFallowAC.this,"请输入20字以上情况说明",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empties the list that netRequest turns into image fields, so only URLs gathered
                // after this point are sent.
                recyclerView.imagesOSSURLArray.clear();
                LodingView.shared().show();

                if (recyclerView.imageArray.size() == 0) {
                    netRequest();
                    return;
                }
                // Each picked URI is turned into a file path with Tool.getRealFilePath before
                // upload. On this path nothing here calls netRequest.
                for (int i = 0 ; i < recyclerView.imageArray.size(); i++){
                    recyclerView.ossUpload(Tool.getRealFilePath(AddTaskFallowAC.this,recyclerView.imageArray.get(i)));
                }
            }
        });

        timeEdit = (EditText)findViewById(R.id.timeEdit);
        ranyuanEdit = (EditText)findViewById(R.id.renyuanEdit);
        dianhuaEdit = (EditText)findViewById(R.id.dianhuaEdit);
        wentileixingBtn = (FrameLayout)findViewById(R.id.wentileixingBtn);
        wentileixingText = (TextView)findViewById(R.id.wentileixingText);
        chuliCheck = (ImageView)findViewById(R.id.chuliCheck);
        chuliunCheck = (ImageView)findViewById(R.id.chuliunCheck);
        qingkuangEdit = (EditText)findViewById(R.id.shuomingEdit);
        recyclerView = (ImageRecycleView)findViewById(R.id.recycleView);
        wentileixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTaskFallowAC.this,PollutionKindVC.class);
                intent.putExtra("pollutionArray",pollutionArray);
                // Request code 3000 is matched in onActivityResult together with result code 3001
                // from the picker.
                startActivityForResult(intent,3000);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        chuliCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two images act as a radio pair: tapping one shows it checked, clears the
                // other and sets the status value.
                chuliCheck.setImageResource(R.drawable.case_check);
                chuliunCheck.setImageResource(R.drawable.case_uncheck);
                fallowStatus = 4;
            }
        });

        chuliunCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chuliunCheck.setImageResource(R.drawable.case_check);
                chuliCheck.setImageResource(R.drawable.case_uncheck);
                fallowStatus = 2;

            }
        });
    }

    private void netRequestForDefautMessage(){
        LodingView.shared().show();
        // The default-info request is sent with no parameters.
        HashMap<String, Object> map = new HashMap<>();

        RequestManager.getInstance(AddTaskFallowAC.this).requestPostByAsyn(URLManager.addGridCaseDefaultInfoURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The response text is parsed into a map, and only an error_msg of "success"
                // counts as success. Anything else shows the network toast.
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String,Object>>(){});
                String data = map.get("error_msg").toString();
                if (data.equals("success")) {
                    JSONObject dic = (JSONObject) map.get("data");
                    ranyuanEdit.setText(dic.get("user_name").toString());
                    dianhuaEdit.setText(dic.get("phone").toString());
                    // The time field is filled only on success, using the device clock in
                    // yyyy/MM/dd HH:mm:ss format.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date=new Date(System.currentTimeMillis());
                    timeEdit.setText(df.format(date));
                    LodingView.shared().dismiss();
                }
                else {
                    LodingView.shared().dismiss();
                    Toast.makeText(AddTaskFallowAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(AddTaskFallowAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
            });
    }

    public void netRequest(){
        HashMap<String,Object> map = new HashMap();
        Intent intent = getIntent();
        // The case id comes from the launching intent's "task_id" extra.
        map.put("case_id",intent.getStringExtra("task_id"));
        map.put("describe",qingkuangEdit.getText().toString());
        map.put("case_status",fallowStatus);
        map.put("handle_user_contact",dianhuaEdit.getText().toString());
        map.put("handle_user_name",ranyuanEdit.getText().toString());
        map.put("source_type",pollutionKind);

        // Each URL gets an indexed key, so two uploaded images are sent as images[0] and
        // images[1]. With no URLs, no image fields are sent.
        for (int i = 0; i <recyclerView.imagesOSSURLArray.size(); i++){
            map.put("images["+i+"]",recyclerView.imagesOSSURLArray.get(i));
        }

        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getaddEventURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String,Object>>(){});
                String data = map.get("error_msg").toString();
                if (data.equals("success")) {
                    Toast.makeText(AddTaskFallowAC.this,"提交成功",Toast.LENGTH_SHORT).show();
                    // On success the screen closes, with the same pop animation as the back
                    // button.
                    finish();
                    overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
                    LodingView.shared().dismiss();
                }
                else {
                    LodingView.shared().dismiss();
                    Toast.makeText(AddTaskFallowAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(AddTaskFallowAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen index in the "result" extra, defaulting to 0, and the
        // matching label is shown.
        if (requestCode == 3000 && resultCode == 3001) {
            this.pollutionKind = data.getIntExtra("result",0);
            wentileixingText.setText(pollutionArray[pollutionKind]);
        }

            // The 3001 result also reaches this check and returns here. Only RESULT_OK results and
            // the cropper's RESULT_ERROR go on to the image steps below.
            if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) {
                return;
            }

            // Request code 100 carries a picked image URI in data, which is stored as imgUri
            // before cropping. Request code 200 crops the imgUri already held by the view without
            // reading data.
            switch (requestCode) {
                case 100:
                    Uri img_uri = data.getData();
                    recyclerView.imgUri = img_uri;
                    recyclerView.uCropImage();
                    break;

                case 200:
                    recyclerView.uCropImage();
                    break;

                // A successful crop appends its output URI to imageArray and refreshes the grid
                // with the whole list.
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                        Uri resultUri = UCrop.getOutput(data);
                        recyclerView.imageArray.add(resultUri);
                        recyclerView.gridApdater.updateData(recyclerView.imageArray);
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        final Throwable cropError = UCrop.getError(data);
                        Toast.makeText(AddTaskFallowAC.this,"图片裁剪失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Permission request code 3001 is a separate numbering from the activity result code 3001
        // above. Only the first grant result is checked before the photo sheet opens at the bottom
        // of mainView.
        if (requestCode == 3001) {

            //如果请求被取消，则结果数组为空
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recyclerView.popSheet.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM,0,0);
            } else {
                Toast.makeText(this,"您已经拒绝了获得拍照权限，请开启！",Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }

    }
}
