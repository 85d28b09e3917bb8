package com.lorrera.lantian.Common;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A PopupWindow that keeps the Context it was built with, for subclasses that style their views.
 */
public class BasePopupWindow extends PopupWindow {

    private Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
