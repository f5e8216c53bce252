// Stand-in for the PanoPlayer SDK's com.player.renderer.PanoPlayerSurfaceView (native rendering, not
// served): the GL surface a PanoPlayer draws on; the PanoPlayer made with it is its render.
package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.player.panoplayer.PanoPlayer;

public class PanoPlayerSurfaceView extends GLSurfaceView {

    private PanoPlayer render;

    public PanoPlayerSurfaceView(Context context) {
        super(context);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRender(PanoPlayer render) {
        this.render = render;
    }

    public PanoPlayer getRender() {
        return render;
    }
}
