package com.ralbetec.jalnoren.baseservice.template;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the app's modules, in the theme it is given. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
