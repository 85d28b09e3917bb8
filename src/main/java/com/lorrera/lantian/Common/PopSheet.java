/*
 * Shows a bottom-sheet style popup inflated from pop_sheet, with two public action buttons and a
 * cancel button; callers set the text and listeners on btn1 and btn2. The cancel button and a tap
 * on the full-screen body both dismiss it.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class PopSheet extends BasePopupWindow {
    View rootView;
    WindowManager manager;
    public TextView btn1;
    public TextView btn2;
    public TextView cencelBtn;

    public PopSheet(Context mContext,WindowManager manager) {
        super(mContext);
        this.manager = manager;
        rootView =LayoutInflater.from(mContext).inflate(R.layout.pop_sheet,null,false);
        setContentView(rootView);
        initChildView();
    }

    private void initChildView(){
        View bodyView  = rootView.findViewById(R.id.bodyView);
        // The body is sized to the screen dimensions read through the given WindowManager, so its
        // click area covers the whole screen.
        bodyView.setLayoutParams(new FrameLayout.LayoutParams(Tool.getScreenWidth(manager),Tool.getScreenHeight(manager)));
        cencelBtn = (TextView) rootView.findViewById(R.id.cancel_Btn);
        btn1 = (TextView) rootView.findViewById(R.id.btn1);
        btn2 = (TextView) rootView.findViewById(R.id.btn2);
        cencelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // One drawable instance is set on all three buttons, so changing that drawable changes all
        // three.
        GradientDrawable shape = ShapeBuilder.create().Radius(Tool.dip2px(getContext(),10)).Solid(Color.WHITE).build();
        cencelBtn.setBackground(shape);
        btn1.setBackground(shape);
        btn2.setBackground(shape);
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
