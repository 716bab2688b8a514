package com.qualcomm.snapdragon.sdk.gestures;

import android.hardware.gesturedev.GestureDevice;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for processing the image input from the camera and feeding it to
 * the gesture API for gesture extraction.
 *
 */
class ProcessThread extends Thread {
   /**
    * inputImages holds at most 2 frames waiting to be processed; frames is the pool of reusable
    * buffers. A frame is always in at most one of the two queues at a time.
    */
   private static final String TAG = "GestureManager";
   private final ArrayBlockingQueue <Frame> inputImages;
   private final ArrayBlockingQueue <Frame> frames;
   
   class Frame {
	   public Frame(long timestamp, byte[] imageData, int width, int height) {
		   set(timestamp,imageData,width,height);
	   }
	   public Frame() {
		   
	   }
	   /**
	    * The existing buffer is reused when its length matches the image length, which avoids an
	    * allocation per frame; a different length replaces the buffer. An exception is logged and
	    * leaves the earlier fields as they were.
	    */
	   public void set(long timestamp, byte[] imageData, int width, int height) {
		   try {
			   if(null==data || data.length!=imageData.length) { 
				   data = Arrays.copyOf(imageData, imageData.length);
			   } else {
				   System.arraycopy(imageData, 0, data, 0, imageData.length);
			   }
			   this.timestamp = timestamp;
			   this.width = width;
			   this.height = height;
		   } catch (Exception e) {
					Log.d(TAG,"Exception in set " + e.getMessage());
		   }	   
	   }
   	   byte[] data;
   	   long timestamp;
   	   int width, height;
    }

   
   private boolean mRun;
   /**
    * Four buffers in total: up to two queued, one being processed, and one spare being filled.
    */
   private final int MAX_FRAMES = 4;
   
   // Gesture Device Interface
	private GestureDevice mGestureDevice;

   public ProcessThread() {
      inputImages = new ArrayBlockingQueue <Frame> (2);
      frames = new ArrayBlockingQueue <Frame> (MAX_FRAMES);
      
      for(int i=0;i<MAX_FRAMES;i++) {
      	frames.add(new Frame());
      }
   }
   /*
    * Queue the image data for processing on this thread.
    */
   public void Process(long timestamp, byte[] image, int width, int height) {
	   // poll does not block, so the camera thread never waits. When the pool is empty the new
	   // frame is dropped; when the input queue is full the buffer goes back to the pool.
	   try {
		   Frame frame = frames.poll();
		   if(null!=frame) {
			   frame.set(timestamp, image, width, height);
			   if(!inputImages.offer(frame)) {
				   Log.d(TAG,"Input buffer is full. Dropped frame");
				   frames.put(frame);
			   }
		   } else {
			   Log.d(TAG,"No frame buffer available. Dropping frame.");
		   }
	   } catch (Exception e) {
		   e.printStackTrace();
		   Log.d(TAG,"Exception in Process: " + e.getMessage());
	   }
   }
   
	public void startThread() {
	   //Set the Thread priority to normal.
	   setPriority(NORM_PRIORITY);

	   mRun = true;
	   start();
	}
	
	/**
	 * mRun is cleared before the queues are emptied. A frame the worker is processing at that
	 * moment is still put back into the pool afterwards. The interrupt ends a wait for a frame, so
	 * the worker sees mRun cleared and ends.
	 */
	public void stopThread() {
		mRun = false;
		inputImages.clear();
		frames.clear();
		interrupt();
	}
	
	public void setGestureDevice(GestureDevice gestureDevice) {
		mGestureDevice = gestureDevice;
	}
	
	//Calculation of frame rate based on incoming images
	private long prevFrameTime = 0;
	/**
	 * The rate estimate starts near 30 fps (0.033 s per frame), so GetFrameRate returns about 30.3
	 * before any frame arrives.
	 */
	private float timePerFrame = 0.033f;
	private final float filter = 0.1f;
	public double GetFrameRate() {
		return 1.0/timePerFrame;
	}
    @Override
    public void run() {     	
      	while(mRun) { 
  			try {
  				// The very long timeout means the worker effectively blocks until a frame arrives
  				// or stopThread interrupts it; mRun is rechecked after either.
  				Frame frame = inputImages.poll(1000000,TimeUnit.SECONDS);
  				if(null!=frame) {
  					// mRun is checked again after the wait so that a frame received just after
  					// stopThread is not processed.
  					if(mRun) {
  						ProcessFrame(frame);
  						frames.put(frame);
  					  }
  					}
  				} catch (InterruptedException e) {
  	   				e.printStackTrace();
  			}
    	}
    }
    
    @Override
    protected void finalize() throws Throwable {
      mRun = false;
      super.finalize();
    }    
    
    /**
     * This is an exponential moving average with weight 0.1. For example, if timePerFrame is 0.033
     * and the gap since the last frame is 0.043 s, the estimate becomes 0.034.
     */
    private void ProcessFrame(Frame frame) {
         long now = SystemClock.elapsedRealtime();
         // The first frame only records its time, because there is no earlier frame to measure a
         // gap from.
         if(prevFrameTime!=0) {
        	 float currentFrameTime = (now - prevFrameTime) / 1000.0f;
        	 currentFrameTime = (currentFrameTime - timePerFrame);
        	 timePerFrame += filter * currentFrameTime;
         }        
         prevFrameTime = now;

     	if (mGestureDevice != null)
     		mGestureDevice.processFrame(frame.timestamp, frame.data, frame.width, frame.height);
	}

}
