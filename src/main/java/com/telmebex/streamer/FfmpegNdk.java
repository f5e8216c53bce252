/*
 * Static Java binding to native streaming code. A static initializer loads ijkffmpeg and then
 * ffmpegndk, and the native methods cover encoder setup, frame scaling and rotation, probe data,
 * packet queueing and status queries. Load failures are only logged, so class loading still
 * succeeds and a later native call on a device without the libraries throws UnsatisfiedLinkError.
 */
package com.telmebex.streamer;

import com.telmebex.streamer.log.StreamerLogger;

import java.nio.ByteBuffer;

public class FfmpegNdk {

   private static boolean initialized = false;

   static {
      StreamerLogger.log("FFMPEG_NDK_JAVA", String.format("loading ffmpegndk library"));
      try {
         System.loadLibrary("ijkffmpeg");
         System.loadLibrary("ffmpegndk");
      } catch (Exception | UnsatisfiedLinkError e) {
         e.printStackTrace();
         StreamerLogger.log("FFMPEG_NDK_JAVA", String.format("failed loading ffmpegndk: %s", e));
      }
   }

   /**
    * Synchronized on the class so concurrent first callers run init once; later calls ignore their
    * width and height. The flag is set only after init returns, so a throwing init is tried again
    * on the next call.
    */
   public synchronized static void initOnce(int width, int height){
      if(!initialized){
         init(width, height);
         initialized = true;
      }
   }

   /**
    * Every native entry point is static and resolves in the libraries loaded above; initOnce is
    * the guarded way into init.
    */
   public static native void init (int qcif, int ipart);
   public static native boolean writeHeaders (int width, int height, int fps, int bitrate);
   public static native int initH264Encoder (int count, int loop, int bitrate, int maxArgs, int frameTime);
   public static native int scaleAndRotateFrameOnly (byte[] input, int inWidth, int inHeight, int inFormat, byte[] output, int outWidth, int outHeight, int outFomat, int scalingTechnique);
   public static native int scaleAndRotateFrame (byte[] input, int inWidth, int inHeight, int inFormat, byte[] output, int outWidth, int outHeight, int outFomat, int scalingTechnique, long drawablePts);
   public static native void setAudioProbeData(ByteBuffer pData, int rate, int bitSize, int channel);
   public static native void setVideoProbeData(ByteBuffer pData, int width, int height, int unit, int requestSPSandPPS, int frame_len);
   public static native void setVideoProbeDataRawBuffer(byte [] pData, int width, int height, int unit, int requestSPSandPPS, int frame_len);
   public static native int startStreaming (String tag, int newTime, String outputPath, int maxPeopleCount);
   public static native int getSPSandPPS (byte [] pData);
   public static native void releaseData();
   public static native void flushPacketQueue();
   public static native void enqueuePacket(ByteBuffer pData, int len, int assetID, int pktFlags, long drawablePts);
   public static native void enqueuePacketRawBuffer(byte[] pData, int assetID, int len, int pktFlags, long drawablePts, long pts);
   public static native int updateVideoBitrate(int videoCountLimit, int videoSize);
   public static native long getVideoFrameDuration();
   public static native int getVideoBufferLength();
   public static native int[] getVideoBufferUse();
   public static native int[] getAudioBufferUse();
   public static native double getSendRate();
   public static native int getConnectStatus();
   public static native void incFrameCounter();

}
