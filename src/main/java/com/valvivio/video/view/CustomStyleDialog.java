package com.valvivio.video.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given style.
 */
public class CustomStyleDialog extends Dialog {

    public CustomStyleDialog(Context context, int style) {
        super(context, style);
    }
}
