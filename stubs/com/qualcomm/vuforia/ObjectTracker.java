/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class ObjectTracker extends Tracker {
	private DataSet mActiveDataSet = null;

	public static int getClassType() {
		return 1;
	}

	public DataSet createDataSet() {
		return new DataSet(this);
	}

	public boolean activateDataSet(DataSet dataSet) {
		mActiveDataSet = dataSet;
		return true;
	}

	public boolean deactivateDataSet(DataSet dataSet) {
		if (dataSet != mActiveDataSet) {
			return false;
		}
		mActiveDataSet = null;
		return true;
	}

	/**
	 * An active dataset can't be destroyed.
	 */
	public boolean destroyDataSet(DataSet dataSet) {
		return dataSet != mActiveDataSet;
	}

	public DataSet getActiveDataSet() {
		return mActiveDataSet;
	}
}
