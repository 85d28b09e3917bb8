package com.lorrera.lantian.Common;

import android.content.Context;
import android.graphics.Rect;
import android.widget.PopupWindow;
import android.view.View;

/**
 * The popup that drops down under a bar and covers the screen below it.
 */
public class CommonPop extends PopupWindow {

    public CommonPop(Context context) {
        super(context);
    }

    public CommonPop(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // A full-height drop-down would otherwise be pushed up over the bar it hangs from.
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        super.showAsDropDown(anchor);
    }
}
