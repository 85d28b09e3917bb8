/*
 * Shows one spinning-GIF loading dialog at a time over the current activity, through a shared
 * instance created on first use. show builds and displays a dialog only when none is held. dismiss
 * closes it and drops it along with its context, so each show after a dismiss builds a fresh
 * dialog on whichever activity is current then. Calls must pair: a show while a dialog is still
 * held does nothing.
 */
package com.lorrera.lantian.Common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;

import pl.droidsonroids.gif.GifImageView;

// loading 转圈圈

public class LodingView {
    /**
     * Created on the first shared() call and never cleared.
     */
    private static LodingView instance = null;
    /**
     * Non-null from a show until the next dismiss.
     */
    private Dialog dialog;
    Context context;

    private LodingView() {
    }

    public static LodingView shared() {
        if (instance == null) {
            instance = new LodingView();
        }
        return instance;
    }


    private Dialog getDialog() {
        // The dialog is built on the activity returned here, so show needs a current activity to
        // exist.
        context = APPACManager.getAppManager().currentActivity();
        GifImageView gifImageView = new GifImageView(context);
        gifImageView.setBackgroundResource(R.drawable.spinner);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(Tool.dip2px(context, 20), Tool.dip2px(context, 20));
        gifImageView.setLayoutParams(imageViewParams);
        // The gravity is set on the params object already given to the view, so it still takes
        // effect and centres the 20dp GIF in the frame.
        imageViewParams.gravity = Gravity.CENTER;

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.RED);
        frameLayout.addView(gifImageView);
        // This background replaces the red colour set above, giving a white box with 5dp rounded
        // corners.
        frameLayout.setBackground(ShapeBuilder.create().Radius(Tool.dip2px(context, 5)).Solid(Color.WHITE).build());
        Dialog dialog = new Dialog(context);
        // Back can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tool.dip2px(context, 80), Tool.dip2px(context, 80));
        params.gravity = Gravity.CENTER;
        dialog.setContentView(frameLayout, params);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is 80dp wide, 160dp tall and centred. Its transparent background leaves only
        // the 80dp rounded frame visible.
        lp.width = Tool.dip2px(context, 80);
        lp.height = Tool.dip2px(context, 160);
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawable(ShapeBuilder.create().Radius(Tool.dip2px(context,5)).Solid(Color.TRANSPARENT).build());
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return dialog;
    }


    // 直接显示
    public void show() {
        // A dialog that is still held, even one back has cancelled, blocks a new one until dismiss
        // runs.
        if (dialog == null) {
            dialog = getDialog();
            dialog.show();
        }
    }

    //移除
    public void dismiss() {
        if (dialog != null) {
            // Only a showing dialog is dismissed. One that back already cancelled is released too,
            // so the next show builds a new one, and the activity it was built on is let go.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
            dialog = null;
            context = null;
        }
    }
}
