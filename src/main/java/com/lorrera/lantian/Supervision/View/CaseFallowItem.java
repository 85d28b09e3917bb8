/*
 * A card that shows one case follow-up record: handling time, handler, contact number, problem
 * type, description and an image grid. The constructor inflates the card layout into this
 * LinearLayout and only then looks up the child views, so findViewById can find them. setData
 * fills the card from a fastjson object and passes its "images" array to the ImageBorwserRV grid.
 * The phone button opens a confirmation dialog and then starts an ACTION_CALL intent for whatever
 * number the contact field shows at that moment.
 */
package com.lorrera.lantian.Supervision.View;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class CaseFallowItem extends LinearLayout {
    TextView time;
    TextView renyuan;
    TextView dianhua;
    TextView wenti;
    TextView shuoming;
    ImageBorwserRV imageBorwserRV;

    public CaseFallowItem(Context context, ViewGroup parent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with the parent only so its layout params are resolved; it is not
        // attached there but added to this view just below.
        View view = inflater.inflate(R.layout.casefallow_item, parent, false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);
        initChildView();
    }

    private void initChildView() {
        time = (TextView) findViewById(R.id.time);
        renyuan = (TextView) findViewById(R.id.renyuan);
        dianhua = (TextView) findViewById(R.id.dianhua);
        wenti = (TextView) findViewById(R.id.wenti);
        shuoming = (TextView) findViewById(R.id.shuoming);
        imageBorwserRV = (ImageBorwserRV) findViewById(R.id.imageBrowserRv);

        LinearLayout bgView = (LinearLayout) findViewById(R.id.bgView);
        // Gives the inner container a white background with corners rounded by 20dp.
        bgView.setBackground(ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorWhite))
                .Radius(Tool.dip2px(getContext(), 20))
                .build());

        findViewById(R.id.dianhuaBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle("拨打电话")
                        .setMessage("您确定拨打电话吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is read from the dianhua text when the user confirms, so it
                        // reflects the most recent setData; an empty contact produces the URI
                        // "tel:".
                        Uri data = Uri.parse("tel:" + dianhua.getText().toString());
                        intent.setData(data);
                        // The CALL_PHONE permission is checked only here; if it is not granted, a
                        // toast is shown and the method returns before dismissing the dialog, so
                        // the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getContext(), "您拒绝了拨打电话的权限，请开启！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    public void setData(JSONObject jsonObject) {
        // These keys must be present, because calling toString on the null returned for a missing
        // key throws; only the contact field is null-checked.
        time.setText(jsonObject.get("handle_time").toString());
        renyuan.setText(jsonObject.get("handle_user_name").toString());
        wenti.setText(jsonObject.getString("source_type_text").toString());
        shuoming.setText(jsonObject.get("describe").toString());
        if (jsonObject.get("handle_user_contact") == null) {
            dianhua.setText("");
        } else {
            dianhua.setText(jsonObject.get("handle_user_contact").toString());
        }

        // When "images" is present, it replaces both imageArray, which the grid's click handler
        // reads, and the adapter's data, so the two stay in step; without the key, any earlier
        // images are kept.
        if (jsonObject.containsKey("images")) {
            JSONArray jsonArray = (JSONArray) jsonObject.get("images");
            imageBorwserRV.imageArray = jsonArray;
            imageBorwserRV.gridApdater.updateData(jsonArray);
        }
    }
}
