/*
 * Keeps one shared registry of Monitor objects keyed by name, and a background thread that loops
 * until destroy() is called. While monitoringStop is false, each pass calls monitoring() on every
 * registered monitor. Once stopped, it calls init() on each of them a single time, guarded by
 * monitoringInit, and then only idles. Every pass sleeps for the interval read from the
 * CoreContext options. start() clears the stop flag and starts the thread, while stop() and
 * restart() only flip the flag that the loop reads.
 */
package io.ralvotro.core.monitor;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Description : 관리되는 리소스를 모니터링 하는 Thread Class
 */

public class MonitoringThread {
	private static MonitoringThread monitoringThread = new MonitoringThread();
	private volatile boolean monitoringStop = true;
	private boolean monitoringInit = false;
	private volatile boolean destroyMonitor = false;

	public static String TAG = MonitoringThread.class.getSimpleName();

	public List<MonitorItem> getMonitorItems(){
		ArrayList<MonitorItem> items = new ArrayList<MonitorItem>();
		for(Monitor value : monitorList.values()) {
			items.add(value.getItem());
		}
		return items;
	}

	HashMap<String, Monitor> monitorList = new HashMap<String, Monitor>();

	Thread monitorThread = new Thread("IMQAMonitoringThread"){

		public void run(){
			try{
				// destroyMonitor is volatile so the loop sees destroy() from another thread, but
				// it is only checked between passes, so shutdown waits out the current sleep.
				while(!destroyMonitor) {
					if(!monitoringStop) {
						for (Monitor value : monitorList.values()) {
							value.monitoring();
						}
						// Clearing this after a monitoring pass makes the next stop trigger
						// exactly one reset pass over the monitors.
						monitoringInit = false;
					}else if(monitoringStop && !monitoringInit)
					{
						for (Monitor value : monitorList.values()) {
							value.init();
						}
						monitoringInit = true;
					}
					try{
						Thread.sleep(CoreContext.getInstance().getOption().getMonitorInterval());
					}catch (InterruptedException e){
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						Logger.e("Common", LogOption.Type.MONITOR, TAG,  sw.toString());
					}
				}
			}catch (Exception e){
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				Logger.e("Common", LogOption.Type.MONITOR, TAG,  sw.toString());
			}
		}
	};

	private MonitoringThread(){
		synchronized (MonitoringThread.class){
			//Monitor Item 추가할 때
			addMonitor(CPUMonitor.class.getSimpleName(), new CPUMonitor());
			addMonitor(CPUAppMonitor.class.getSimpleName(), new CPUAppMonitor());
			addMonitor(NetworkMonitor.class.getSimpleName(), new NetworkMonitor());
			addMonitor(FrameMonitor.class.getSimpleName(), new FrameMonitor(new FrameMonitorHandler()));
		}
	}

	public static MonitoringThread getInstance(){
		if(monitoringThread == null) {
			synchronized (MonitoringThread.class) {
				if (monitoringThread == null) {
					monitoringThread = new MonitoringThread();
				}
			}
		}
		return monitoringThread;
	}

	/**
	 * Thread.start may run only once per Thread, so this is meant to be called a single time;
	 * afterwards restart() resumes sampling.
	 */
	public void start(){
		monitoringStop = false;
		monitorThread.start();
	}

	/**
	 * HashMap.put replaces any monitor already stored under the same identifier.
	 */
	public void addMonitor(String identifier, Monitor monitor){
		monitorList.put(identifier, monitor);
	}


	public void destroy(){
		destroyMonitor = true;
	}


	/**
	 * The identifier must be registered; for an unknown name get returns null and the getItem call
	 * throws NullPointerException.
	 */
	public MonitorItem getMonitorItem(String identifier) {
		return this.monitorList.get(identifier).getItem();
	}

	public boolean isStop() {
		return monitoringStop;
	}

	/**
	 * Unlike start(), this does not start the thread; it only lets an already running loop resume
	 * calling monitoring().
	 */
	public void restart() {
		this.monitoringStop = false;
	}

	public void stop() {
		this.monitoringStop = true;
	}
}
