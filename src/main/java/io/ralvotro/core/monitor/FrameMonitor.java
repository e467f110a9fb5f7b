package io.ralvotro.core.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Description : 각 프레임 별 리소스를 모니터링한다.
 */

public class FrameMonitor implements Monitor {
	/**
	 * Neither field is reassigned after construction, so one list serves every callback and every
	 * reader.
	 */
	private static String TAG = FrameMonitor.class.getSimpleName();
	private List<Long> frameSet;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public FrameMonitor(FrameMonitorHandler mainHandler) {
		// frameSet and the frame callback are set up only when this is constructed on a thread
		// named "main".
		if(Thread.currentThread().getName().equals("main")){
			frameSet = Collections.synchronizedList(new ArrayList<Long>());
			// The callback is registered inside the posted Runnable, so
			// Choreographer.getInstance() runs on the thread that handles mainHandler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Choreographer.getInstance().postFrameCallback(new FrameMonitorCallback());
				}
			});
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public MonitorItem monitoring() {
		FrameMonitorItem item = new FrameMonitorItem();
		// The list size is the number of frames counted since the last one-second reset, reported
		// as frames per second.
		item.setFramePerSecond(frameSet.size());
		return item;
	}

	@Override
	public void init() {
		frameSet.clear();
	}

	@Override
	public MonitorItem getItem() {
		FrameMonitorItem item = new FrameMonitorItem();
		item.setFramePerSecond(frameSet.size());
		return item;
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	class FrameMonitorCallback implements Choreographer.FrameCallback{
		@Override
		public void doFrame(long frameTimeNanos) {
			try{
				if(frameSet.size() > 0){
					// A frame more than 1,000,000,000 ns (1 s) after the oldest stored frame
					// clears the list. At 60 Hz the list grows to about 60 entries before each
					// reset.
					if(frameTimeNanos - frameSet.get(0) > 1000000000) {
						frameSet.clear();
						Logger.d("Common", LogOption.Type.MONITOR, "FPS_TEST", "" + frameTimeNanos);
					}
				}
			}catch (Exception e){
				Logger.e("Common", "[FPS_TEST] frameSet Race Condition Collide!");
			}

			// This add runs after the reset check, so a cleared list restarts with the current
			// frame.
			frameSet.add(frameTimeNanos);
			if(frameSet.size() % 100 == 0){
				Logger.d("Common", LogOption.Type.MONITOR, "FPS_TEST", "" + frameTimeNanos);
			}

			// A FrameCallback fires once, so it re-posts itself every frame, also while monitoring
			// is stopped, so that restart() finds frames counted again.
			Choreographer.getInstance().postFrameCallback(new FrameMonitorCallback());

		}
	}
}
