/*
 * Builds a full-screen transparent popup with two panels: a right-aligned column of seven
 * pollutant tags and, to its left, a legend of six level rows separated by arrows and boundary
 * values. Tapping a tag reports its index through returnTagListener. It also rewrites the five
 * boundary labels from the matching array in valueListArray. valueListArray and itemTags share one
 * order, and each button's tag index selects the array. The constructor must create valueTextArray
 * before initChildView runs, because building the legend fills it.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class PollutionSelectPop extends CommonPop {
    Context activity;
    LinearLayout btnListView;
    /**
     * Optional; when it is null the callback is skipped, but the boundary labels still update.
     */
    public ReturnTagListener returnTagListener; //标签选择的回调方法

    public interface ReturnTagListener {
        public void getReturnTag(Integer tag);


    }
    /**
     * Each array holds five boundary strings, one per gap between the six legend rows; aqiValue
     * also supplies the labels shown when the popup is first built.
     */
    String[] aqiValue=new String[]{"50","100","150","200","300"};
    String[] pm25Value=new String[]{"35","75","115","150","250"};
    String[] pm10Value=new String[]{"50","150","250","350","420"};
    String[] so2Value=new String[]{"150","500","650","800","1600"};
    String[] no2Value=new String[]{"100","200","700","1200","2340"};
    String[] o3Value=new String[]{"160","200","300","400","800"};
    String[] coValue=new String[]{"5","10","35","60","90"};
    /**
     * Filled with the five boundary TextViews in top-to-bottom order while the legend is built, so
     * index i here matches index i of each value array.
     */
    JSONArray valueTextArray;
    /**
     * Holds the seven value arrays in the same order as the tags "aqi" to "co", so
     * valueListArray.get(3) is so2Value.
     */
    JSONArray valueListArray;

    public PollutionSelectPop(Context activity) {
        super(activity);
        this.activity = activity;
        // Both arrays exist before initChildView runs; it appends to valueTextArray, and its click
        // handler reads valueListArray.
        valueTextArray=new JSONArray();
        valueListArray=new JSONArray();
        valueListArray.add(aqiValue);
        valueListArray.add(pm25Value);
        valueListArray.add(pm10Value);
        valueListArray.add(so2Value);
        valueListArray.add(no2Value);
        valueListArray.add(o3Value);
        valueListArray.add(coValue);


        initChildView();
    }

    private void initChildView() {
        // A focusable PopupWindow takes key input, so the back key can close it.
        setFocusable(true);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout rootView = new FrameLayout(activity);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // The root fills the screen and is transparent, so a tap outside the clickable tags closes
        // the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //底层view，用来容纳控件
        GradientDrawable bgshape = ShapeBuilder.create().Solid(activity.getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(activity, 5)).Stroke(Tool.dip2px(activity, 1), activity.getResources().getColor(R.color.Text_lightGray)).build();
        btnListView = new LinearLayout(activity);
        FrameLayout.LayoutParams btnListViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed 30dp from the top and 70dp from the right edge; the legend uses a 110dp right
        // margin so it sits just left of this column.
        btnListViewLayoutParams.setMargins(0, Tool.dip2px(activity, 30), Tool.dip2px(activity, 70), 0);
        btnListViewLayoutParams.gravity = Gravity.RIGHT;         //靠右
        btnListView.setLayoutParams(btnListViewLayoutParams);
        btnListView.setOrientation(LinearLayout.VERTICAL);   //内容的排列方式，默认是水平方向排列
        btnListView.setBackground(bgshape);
        rootView.addView(btnListView);

        String[] itemTags = new String[]{"aqi", "pm25", "pm10", "so2", "no2", "o3", "co"}; //标签数组
        //每个标签的监听事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer index stored by setTag(i) when the buttons are built, so
                // the cast holds.
                if (returnTagListener != null) {
                    returnTagListener.getReturnTag((Integer) v.getTag());
                }
                // Example: tapping "so2" (tag 3) picks so2Value, and the loop writes 150, 500,
                // 650, 800, 1600 into the labels from top to bottom; each array needs at least as
                // many entries as valueTextArray has views.
                String[] tag = (String[]) valueListArray.get((Integer)v.getTag());
                for (int i=0;i<valueTextArray.size();i++){
                    TextView textview=(TextView)valueTextArray.get(i);
                    textview.setText(tag[i]);
                }
                // Resets the column to its white rounded background with a gray outline after each
                // tap.
                GradientDrawable bgshape = ShapeBuilder.create().Solid(activity.getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(activity, 5)).Stroke(Tool.dip2px(activity, 1), activity.getResources().getColor(R.color.Text_lightGray)).build();
                btnListView.setBackground(bgshape);
            }
        };

        // Restores the same plain background when the popup closes, so it opens plain the next
        // time.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GradientDrawable bgshape = ShapeBuilder.create().Solid(activity.getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(activity, 5)).Stroke(Tool.dip2px(activity, 1), activity.getResources().getColor(R.color.Text_lightGray)).build();
                btnListView.setBackground(bgshape);
            }
        });

        //标签添加
        for (int i = 0; i < itemTags.length; i++) {
            String str = itemTags[i];
            TextView btn = new TextView(activity);
            LinearLayout.LayoutParams chldrenLayoutParams = new LinearLayout.LayoutParams(Tool.dip2px(activity, 30), Tool.dip2px(activity, 20));
            chldrenLayoutParams.setMargins(Tool.dip2px(activity, 2), Tool.dip2px(activity, 5), Tool.dip2px(activity, 2), Tool.dip2px(activity, 5));
            // "aqi" and "co" pass 10dp as the second size to Tool.getAttributeText; the other tags
            // pass 8dp.
            if (str.equals("aqi") ||str.equals("co")){
                btn.setText(Tool.getAttributeText(Tool.dip2px( activity,10),Tool.dip2px(activity,10),str));
            }else {
                btn.setText(Tool.getAttributeText(Tool.dip2px( activity,10),Tool.dip2px(activity,8),str));
            }

            btn.setLayoutParams(chldrenLayoutParams);
            btn.setTextColor(activity.getResources().getColor(R.color.Main_blue));
            // The loop index becomes the tag, and the click handler uses it as the index into
            // valueListArray.
            btn.setTag(i);
            btn.setLines(1); //字体展示为一行
            btnListView.addView(btn);
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setGravity(Gravity.CENTER);       //居中显示
            btn.setOnClickListener(onClickListener);
        }


        //等级view
        FrameLayout mView = new FrameLayout(activity);
        // An 80 by 210dp panel; the last row's icon ends at 168 + 30 = 198dp, so all six rows fit.
        FrameLayout.LayoutParams xuanfuxiangLayoutParams = new FrameLayout.LayoutParams(Tool.dip2px(activity, 80), Tool.dip2px(activity, 210));
        xuanfuxiangLayoutParams.setMargins(0, Tool.dip2px(activity, 30), Tool.dip2px(activity, 110), 0);
        xuanfuxiangLayoutParams.gravity = Gravity.RIGHT;
        mView.setLayoutParams(xuanfuxiangLayoutParams);
        // A separate drawable built from the same state, so the legend and the tag column don't
        // share one Drawable object.
        mView.setBackground(bgshape.getConstantState().newDrawable());
        rootView.addView(mView);

        //每一行的图例、等级名称，以及行间的箭头和分界值
        Integer[] icons=new Integer[]{R.drawable.tuli_1,R.drawable.tuli_2,R.drawable.tuli_3,
                R.drawable.tuli_4,R.drawable.tuli_5,R.drawable.tuli_6};
        String[] pollutionLevel=new String[]{"优","良","轻度","中度","重度","严重"};
        for (int u=0;u<icons.length;u++){
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(icons[u]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY); //自适应ImageView的大小
            //在底层view上添加控件
            FrameLayout.LayoutParams icocLayoutParams = new FrameLayout.LayoutParams(Tool.dip2px(activity, 15),Tool.dip2px(activity, 30));
            // Rows are 32dp apart and start at 8dp: row 0 is at 8dp and row 5 at 168dp; each row's
            // icon and level text share this top offset.
            icocLayoutParams.setMargins(Tool.dip2px(activity, 5),Tool.dip2px(activity, 32*u+8),0, 0);
            imageView.setLayoutParams(icocLayoutParams);
            mView.addView(imageView);

            TextView textView = new TextView(activity);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(Tool.dip2px(activity, 30),
                    Tool.dip2px(activity, 30));
            textLayoutParams.setMargins(Tool.dip2px(activity, 30),Tool.dip2px(activity, 32*u+8),0, 0);
            textView.setText(pollutionLevel[u]);
            textView.setLayoutParams(textLayoutParams);
            textView.setTextColor(activity.getResources().getColor(R.color.Text_lightGray));
            textView.setTag(u);
            textView.setTextSize(12);
            textView.setLines(1); //字体展示为一行
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);       //居中显示

            mView.addView(textView);

            // Only the gaps between rows get an arrow and a value, so six rows yield five of each,
            // matching the five entries per value array.
            if (u!=icons.length-1){
                ImageView arrowView = new ImageView(activity);
                arrowView.setImageResource(R.drawable.zhishu_jiantou);
                arrowView.setScaleType(ImageView.ScaleType.FIT_XY); //自适应ImageView的大小
                //在底层view上添加控件
                FrameLayout.LayoutParams iconLayout = new FrameLayout.LayoutParams(Tool.dip2px(activity, 30),Tool.dip2px(activity, 10));
                // The offset 32*u+35 places the arrow between row u and row u+1 (row 0 spans
                // 8–38dp, the arrow 35–45dp, row 1 starts at 40dp); the white value text at
                // 32*u+33 overlaps it.
                iconLayout.setMargins(Tool.dip2px(activity, 30), Tool.dip2px(activity, 32*u+35), 0, 0);
                arrowView.setLayoutParams(iconLayout);
                mView.addView(arrowView);

                TextView textView1 = new TextView(activity);
                textView1.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                // Starts with the aqi boundaries; the tag handler replaces them later.
                textView1.setText(aqiValue[u]);
                FrameLayout.LayoutParams textLayoutParams1 = new FrameLayout.LayoutParams(Tool.dip2px(activity, 30),Tool.dip2px(activity, 10));
                textLayoutParams1.setMargins(Tool.dip2px(activity, 30), Tool.dip2px(activity, 32*u+33), 0, 0);
                textView1.setLayoutParams(textLayoutParams1);
                textView1.setTextSize(9);
                textView1.setLines(1); //字体展示为一行
                textView1.setBackgroundColor(Color.TRANSPARENT);
                textView1.setGravity(Gravity.CENTER);       //居中显示
                mView.addView(textView1);
                // Appended in row order, so index u here lines up with index u in every value
                // array.
                valueTextArray.add(textView1);
            }

        }



        // Set last, after every child has been added to rootView.
        setContentView(rootView);
    }



}
