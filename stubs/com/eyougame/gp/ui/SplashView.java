/*
 * Stand-in for the publisher SDK's splash: a plain solid-colour screen.
 */
package com.eyougame.gp.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class SplashView {
	public static void show(Activity activity) {
		View splash = new View(activity);
		splash.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
		activity.setContentView(splash);
	}
}
