/*
 * Wraps one source bitmap with a fixed DefaultBitmapFilter; each process call runs that filter on
 * the same source with the given radius and keeps the latest output.
 */
package com.valvivio.video.utils.blur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

    public class ImageProcessor {

        static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        static final ExecutorService executor = Executors.newFixedThreadPool(CPU_COUNT);


        private final BitmapFilter filter;
        private final Bitmap source;//原始
        private Bitmap result;//结果
        private static volatile boolean enabled = true;



        public ImageProcessor(final Bitmap source) {
                this.source = source;
            this.filter = new DefaultBitmapFilter();

        }

        /**
         * The int radius widens to the float the filter expects, and each call overwrites the
         * previous result.
         */
        public Bitmap process(int radius) {
                result = filter.apply(source, radius);
                return result;
        }

    }
