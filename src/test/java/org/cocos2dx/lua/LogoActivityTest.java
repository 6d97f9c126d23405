/*
 * Checks that LogoActivity shows content, starts AppActivity only after a real-time delay, and is
 * finishing once it is paused and stopped.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	@Test
	public void splashThenAppActivityAfterDelayAndFinishesOnStop() throws Exception {
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		LogoActivity logo = controller.get();
		assertTrue(logo.findViewById(android.R.id.content) != null);
		// Idling right after setup shows that no activity has started yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(logo).getNextStartedActivity());

		// A real sleep, since the start waits on the clock; the splash delay must be under 2.5 s
		// for the assertion that follows to pass.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		assertTrue(logo.isFinishing());
	}
}
