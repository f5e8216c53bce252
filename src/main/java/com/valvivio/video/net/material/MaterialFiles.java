package com.valvivio.video.net.material;

import com.valvivio.video.app.YZBApplication;

import java.io.File;

/**
 * Where the beauty filter's style materials are kept: one file per style name under the app's
 * files directory.
 */
public class MaterialFiles {

    public static String getStylePath(String styleName) {
        return new File(new File(YZBApplication.getInstance().getFilesDir(), "style"), styleName).getAbsolutePath();
    }
}
