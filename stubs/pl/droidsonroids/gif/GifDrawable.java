// Stand-in for android-gif-drawable's GifDrawable: served, but its decoder is native code for
// Android ABIs only. This one shows the GIF's first frame, as Android's own decoder reads it, as a
// plain still drawable.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("cannot decode GIF resource " + id);
        }
    }
}
