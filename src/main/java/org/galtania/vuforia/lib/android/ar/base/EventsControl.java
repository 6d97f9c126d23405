package org.galtania.vuforia.lib.android.ar.base;

import com.qualcomm.vuforia.State;

/**
 * What BTARSession asks of the tracker it runs. The do* calls return false when they fail.
 */
public interface EventsControl {
	public boolean doInitTrackers();
	public boolean doLoadTrackersData();
	public boolean doStartTrackers();
	public boolean doStopTrackers();
	public boolean doUnloadTrackersData();
	public boolean doDeinitTrackers();
	public void onInitARDone(EventsException exception);
	public void onQCARUpdate(State state);
}
