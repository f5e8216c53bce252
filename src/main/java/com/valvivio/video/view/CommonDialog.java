package com.valvivio.video.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given style (the default dialog style for 0).
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int style) {
        super(context, style);
    }
}
