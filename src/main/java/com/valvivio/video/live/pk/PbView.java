/*
 * Draws a progress bar whose marker is a bitmap decoded from a drawable resource, and fixes the
 * view's height to that bitmap's height. Each draw clamps progress to 15–85 and centres the bitmap
 * on that fraction of the width, pinned inside both edges.
 */
package com.valvivio.video.live.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.miteto.R;

public class PbView extends ProgressBar {
    private Bitmap bitmap;
    private Paint paint;
    private int progress;
    private int barX;

    public PbView(Context context) {
        super(context);
        loadBitmap();
    }

    public PbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public PbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }


    private void loadBitmap() {
        // Every constructor calls this, so bitmap is set before onMeasure or onDraw reads its
        // size.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_prgress_bg);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, bitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        progress = getProgress();
        // Clamping keeps the marker off both ends: 3 becomes 15 and 97 becomes 85, and setProgress
        // then stores the clamped value back.
        if (progress < 15){
            progress = 15;
        }
        if (progress > 85){
            progress = 85;
        }
        setProgress(progress);
        // With max 100, width 1000 and progress 50, barX is 500. A 60-pixel bitmap then gives a
        // half width of 30, a maxBarX of 940 and a left edge at 470, which centres the bitmap on
        // 500.
        barX = (int) (progress * 1.0 / getMax() * getWidth());
        int bitmapHalfMinus = bitmap.getWidth() / 2;
        int maxBarX = getWidth() - bitmap.getWidth();
        if (barX < bitmapHalfMinus) {
            barX = 0;
        } else if (barX >= bitmapHalfMinus && barX < maxBarX) {
            barX = barX - bitmapHalfMinus;
        } else if (barX > maxBarX) {
            barX = maxBarX;
        }
        canvas.drawBitmap(bitmap, barX, 0, paint);

    }

}
