// Stand-in for android-gif-drawable's GifImageView (its decoder is native code for Android ABIs
// only): an ImageView; GIF drawables set on it show their first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
