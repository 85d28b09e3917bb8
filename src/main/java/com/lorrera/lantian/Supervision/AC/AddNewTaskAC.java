/*
 * An Android screen for filing a new patrol case: it prefills the form from a server default,
 * fetches the grid and district lists in the background, and lets the user change district, grid
 * and pollution type through separate picker screens. The picker results come back through
 * onActivityResult and overwrite cityID, currentGridID and pollutionKind, the same fields the
 * default response first filled. The two paired toggle images set haveProblem and fallowStatus.
 * Cropped images are added to the recyclerView's image list, and on submit they are uploaded
 * before netRequest reads every field and posts the case. Each server reply counts as a success
 * only when its error_msg equals "success".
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.AuthGridListSelectAC;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MainAC.AC.AuthCityListSelectAC;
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

public class AddNewTaskAC extends BaseActivity {


    /**
     * Form widgets, bound in initView; the network callbacks write into several of them, so they
     * must be bound before any reply arrives.
     */
    EditText nameEdit;
    FrameLayout quxianBtn;
    TextView quxianText;
    FrameLayout wanggeBtn;
    TextView wanggeText;
    EditText timeEdit;
    EditText ranyuanEdit;
    EditText dianhuaEdit;
    FrameLayout wentileixingBtn;
    TextView wentileixingText;
    EditText qingkuangEdit;
    ImageRecycleView recyclerView;

                                    //未选择  0
                                    //居民散煤  1
                                    //燃煤锅炉  2
                                    //工业废气  3
                                    //道路扬尘  4
                                    //工地扬尘  5
                                    //餐饮油烟  6
                                    //散乱污    7
                                    //露天焚烧  8
                                    //物料堆场  9
    ImageView wentiCheck;
    ImageView wentiunCheck;
    ImageView chuliCheck;
    ImageView chuliunCheck;
    /**
     * Lists handed to the district and grid pickers; they start empty and are replaced only by a
     * successful list response.
     */
    JSONArray authCityArray;
    JSONArray gridArray;
    /**
     * Grid and district chosen for the case: set first from the default response, then overwritten
     * by the pickers, and sent as grid_id and county_code.
     */
    String currentGridID = "";
    Integer cityID = 0;
    Integer fallowStatus = 4;   //4 处理   2 未处理
    Integer haveProblem = 1;    //1 有问题 2无问题
    /**
     * Index into pollutionArray, sent as source_type; 0 means nothing chosen.
     */
    Integer pollutionKind = 0;

    /**
     * Order must match the numbered list above, because a picked index both looks up the label
     * here and is sent to the server as is; e.g. 4 shows 道路扬尘 and sends source_type 4.
     */
    String [] pollutionArray = {"未选择" , "居民散煤","燃煤锅炉","工业废气","道路扬尘",
                                "工地扬尘","餐饮油烟","散乱污","露天焚烧","物料堆场"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task_ac);
        // initView runs first because the three requests below are asynchronous, and their
        // callbacks write into views and arrays that initView creates.
        initView();
        netRequestForDefautMessage();
        netRequestForGridList();
        netRequestForCityList();

    }

    private void initView() {
        // Empty arrays let the pickers open before the list requests return, or after those
        // requests fail.
        authCityArray = new JSONArray();
        gridArray = new JSONArray();
        TextView title = findViewById(R.id.textView_title);
        title.setText("新建巡查任务");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in , R.anim.pop_out);
            }
        });

        findViewById(R.id.tijiaoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule counts characters, not bytes, so 20 Chinese characters pass; shorter
                // input stops here before the loading view is shown.
                int conditionCount = qingkuangEdit.getText().toString().length();
                if(conditionCount < 20){
                    Toast.makeText(AddNewTaskAC.this, "请输入20字以上情况说明", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared so upload URLs from an earlier failed attempt are not posted again with
                // this one.
                recyclerView.imagesOSSURLArray.clear();
                LodingView.shared().show();

                // With no images the case is posted at once; otherwise each image's file path is
                // handed to ossUpload, and this handler does not call netRequest itself.
                if(recyclerView.imageArray.size() == 0){

                    netRequest();

                }else {
                    for (int i = 0; i < recyclerView.imageArray.size(); i++) {

                        recyclerView.ossUpload(Tool.getRealFilePath(AddNewTaskAC.this , recyclerView.imageArray.get(i)));


                    }
                }

            }
        });

        nameEdit = findViewById(R.id.nameEdit);
        quxianBtn = findViewById(R.id.quxianBtn);
        quxianText = findViewById(R.id.quxianText);
        wanggeBtn = findViewById(R.id.wanggeBtn);
        wanggeText = findViewById(R.id.wanggeText);
        timeEdit = findViewById(R.id.timeEdit);
        ranyuanEdit = findViewById(R.id.renyuanEdit);
        dianhuaEdit = findViewById(R.id.dianhuaEdit);
        wentiCheck = findViewById(R.id.wentiCheck);
        wentiunCheck = findViewById(R.id.wentiunCheck);
        wentileixingBtn = findViewById(R.id.wentileixingBtn);
        wentileixingText = findViewById(R.id.wentileixingText);
        chuliCheck = findViewById(R.id.chuliCheck);
        chuliunCheck = findViewById(R.id.chuliunCheck);
        qingkuangEdit = findViewById(R.id.shuomingEdit);
        recyclerView = findViewById(R.id.recycleView);

        quxianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewTaskAC.this , AuthCityListSelectAC.class);
                intent.putExtra("cityArray" , authCityArray);
                // Request code 1000 is matched with result code 1001 in onActivityResult.
                startActivityForResult(intent , 1000);
                overridePendingTransition(R.anim.push_in , R.anim.push_out);
            }
        });

        wanggeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewTaskAC.this , AuthGridListSelectAC.class);
                intent.putExtra("gridArray" , gridArray);
                // The current grid alias is passed so the picker knows which grid is selected now.
                intent.putExtra("currentGrid", wanggeText.getText().toString());
                startActivityForResult(intent , 2000);
                overridePendingTransition(R.anim.push_in , R.anim.push_out);
            }
        });

        wentileixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewTaskAC.this , PollutionKindVC.class);
                intent.putExtra("pollutionArray" , pollutionArray);
                // The picker answers with result code 3001 and an int index into pollutionArray.
                startActivityForResult(intent , 3000);
                overridePendingTransition(R.anim.push_in , R.anim.push_out);
            }
        });


        // Each pair of images acts as a two-way radio choice: tapping one checks it, unchecks its
        // partner and sets the flag that netRequest sends.
        wentiCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                wentiCheck.setImageResource(R.drawable.case_check);
                wentiunCheck.setImageResource(R.drawable.case_uncheck);
                haveProblem=1;
            }
        });

        wentiunCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                wentiCheck.setImageResource(R.drawable.case_uncheck);
                wentiunCheck.setImageResource(R.drawable.case_check);
                haveProblem=2;
            }
        });

        chuliCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                chuliCheck.setImageResource(R.drawable.case_check);
                chuliunCheck.setImageResource(R.drawable.case_uncheck);
                fallowStatus=4;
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

    /**
     * Fills district, grid, handler name and phone from the server default, and sets the time
     * field to the device clock in yyyy/MM/dd HH:mm:ss format. It is the only startup request that
     * shows the loading view, and each of its branches dismisses it.
     */
    private void netRequestForDefautMessage() {


        LodingView.shared().show();

        HashMap param = new HashMap();

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.addGridCaseDefaultInfoURL(), param , new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map retObject = JSON.parseObject(result.toString(), new TypeReference<Map<String , Object>>(){});
                if(retObject.get("error_msg").equals("success")){
                    JSONObject data = (JSONObject)retObject.get("data");
                    quxianText.setText(data.get("county").toString());
                    wanggeText.setText(data.get("grid_alias").toString());
                    ranyuanEdit.setText(data.get("user_name").toString());
                    dianhuaEdit.setText(data.get("phone").toString());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    timeEdit.setText(sdf.format(date));
                    // These ids, not the displayed texts, are what netRequest sends, so they are
                    // stored beside the labels. county_code must parse as an int or parseInt
                    // throws.
                    currentGridID = data.get("grid_id").toString();
                    cityID = Integer.parseInt(data.get("county_code").toString());
                    LodingView.shared().dismiss();
                }else {
                    LodingView.shared().dismiss();

                    Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {

                LodingView.shared().dismiss();
                Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Posts the case using whatever the fields hold when it is called. The images go in as indexed
     * keys, so two uploaded URLs become images[0] and images[1]. It dismisses the loading view on
     * every outcome, and it closes the screen only when the server reports success.
     */
    public void netRequest(){

        HashMap param = new HashMap();
        param.put("case_describe", qingkuangEdit.getText().toString());
        param.put("case_name", nameEdit.getText().toString());
        param.put("case_status", fallowStatus);
        param.put("county_code", cityID);
        param.put("grid_id",currentGridID);
        param.put("handle_user_contact",dianhuaEdit.getText().toString());
        param.put("handle_user_name",ranyuanEdit.getText().toString());
        param.put("problems_exist",haveProblem);
        param.put("source_type",pollutionKind);

        // The key count follows imagesOSSURLArray, so any URL not yet in that list when this runs
        // is left out.
        for (int i = 0; i<recyclerView.imagesOSSURLArray.size();i++) {
            param.put("images["+i+"]",recyclerView.imagesOSSURLArray.get(i));
        }
        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.addGridCase(), param , new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map retObject = JSON.parseObject(result.toString(), new TypeReference<Map<String , Object>>(){});
                if(retObject.get("error_msg").equals("success")){
                    Toast.makeText(AddNewTaskAC.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
                    LodingView.shared().dismiss();

                }else {
                    LodingView.shared().dismiss();

                    Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Loads the grids the user may choose from. A failed request is ignored silently, which leaves
     * gridArray as it was, the empty array at first.
     */
    private void netRequestForGridList() {
        HashMap param = new HashMap();

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getauthGridListURL(), param, new RequestManager.RequestCallBack<Object>() {

            @Override                     
            public void onReqSuccess(Object result) {
                Map retObject = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });

                if (retObject.get("error_msg").equals("success")) {

                    gridArray =(JSONArray)retObject.get("data");

                } else {

                    Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {


            }
        });

    }


    /**
     * Same pattern as the grid list, for districts: it replaces authCityArray only when the reply
     * reports success.
     */
    private void netRequestForCityList() {
        HashMap param = new HashMap();

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getauthDistrictsListURL(), param, new RequestManager.RequestCallBack<Object>() {


            @Override
            public void onReqSuccess(Object result) {
                Map retObject = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });

                if (retObject.get("error_msg").equals("success")) {


                    authCityArray =(JSONArray)retObject.get("data");


                } else {

                    Toast.makeText(AddNewTaskAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {


            }
        });

    }




    /**
     * Each picker is told apart by its request code paired with a custom result code, so a
     * cancelled picker changes nothing. The result extra is a serialized HashMap for district and
     * grid, and an int for pollution type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == 1001){
            Map selectMap = (HashMap)data.getSerializableExtra("result");

            // The district picker's map supplies county_code (parsed to an int) and the county
            // label.
            cityID = Integer.parseInt(selectMap.get("county_code") .toString());
            quxianText.setText(selectMap.get("county").toString());

        }

        if(requestCode == 2000 && resultCode == 2001){
            Map selectMap = (HashMap)data.getSerializableExtra("result");

            // The grid picker's map supplies the id under _id, which becomes grid_id on submit.
            currentGridID = selectMap.get("_id").toString();
            wanggeText.setText(selectMap.get("grid_alias").toString());


        }

        if(requestCode == 3000 && resultCode == 3001){
            // A missing extra falls back to 0, which shows 未选择.
            pollutionKind = data.getIntExtra("result" , 0);
            wentileixingText.setText(pollutionArray[pollutionKind]);
        }


        // Image steps only proceed on RESULT_OK and the cropper's RESULT_ERROR. The crop result's
        // output Uri is appended to the image list.
        if(resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                        final Uri resultUri = UCrop.getOutput(data);

                        // The adapter is given the whole list again so the new thumbnail appears.
                        recyclerView.imageArray.add(resultUri);
                        recyclerView.gridApdater.updateData(recyclerView.imageArray);

                    } else if (resultCode == UCrop.RESULT_ERROR) {


                        // The error is read but only a toast is shown, and the image list stays
                        // unchanged.
                        final Throwable cropError = UCrop.getError(data);
                        Toast.makeText(AddNewTaskAC.this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // For request 100 the picked image's Uri is taken from the returned Intent and
                // stored on recyclerView before cropping starts.
                case 100:
                    recyclerView.imgUri = data.getData();
                    recyclerView.uCropImage();
                    break;
                // For request 200 the returned Intent is not read, so imgUri keeps whatever Uri
                // recyclerView already holds when uCropImage is called.
                case 200:

                    recyclerView.uCropImage();

                    break;
            }
        }

    }


    /**
     * Code 3001 here is a permission request code, separate from the 3001 result code used by the
     * pollution picker. Only the first grant result is checked. When it is granted, the
     * recyclerView's popup sheet opens at the bottom of mainView, and any other request code goes
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 3001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recyclerView.popSheet.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM, 0, 0);

            } else {
                // Permission Denied
                Toast.makeText(this, "您已经拒绝了获得拍照权限，请开启！", Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
