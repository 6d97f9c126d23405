/*
 * A checked exception that carries one of six codes beside its message; getString returns that
 * message. Codes 0 to 2 come from initialisation, 3 from starting the camera, and 4 and 5 from
 * stopping.
 */
package org.galtania.vuforia.lib.android.ar.base;

public class EventsException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int INITIALIZATION_FAILURE = 0;
	public static final int TRACKERS_INITIALIZATION_FAILURE = 1;
	public static final int LOADING_TRACKERS_FAILURE = 2;
	public static final int CAMERA_INITIALIZATION_FAILURE = 3;
	public static final int UNLOADING_TRACKERS_FAILURE = 4;
	public static final int TRACKERS_DEINITIALIZATION_FAILURE = 5;

	private final int mCode;

	public EventsException(int code, String string) {
		super(string);
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}

	public String getString() {
		return getMessage();
	}
}
