package com.solbetro.ilearn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher activity on a fresh process' state, as Play does, for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartedApp {

	protected ActivityController<ApplicationContext> controller;
	protected ApplicationContext activity;
	protected Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	protected Bitmap frame = Bitmap.createBitmap(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
	/** Every media player that the app made, in order. */
	protected List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void start() throws Exception {
		restart();
	}

	/** A new process: the singletons are gone, the saved preferences stay. */
	protected void restart() throws Exception {
		for (Class<?> c : new Class<?>[] {GameSetting.class, SoundManager.class, StringDrawer.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Play.setUpDevice(RuntimeEnvironment.getApplication(), accelerometer);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		controller = Robolectric.buildActivity(ApplicationContext.class).setup();
		activity = controller.get();
	}

	protected View shown() {
		return Play.shownView(activity);
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void tap(int x, int y) {
		Play.tap(activity, x, y);
	}

	/** Players made for one sound. */
	protected List<ShadowMediaPlayer> players(int id) {
		List<ShadowMediaPlayer> found = new ArrayList<ShadowMediaPlayer>();
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() == id) found.add(player);
		}
		return found;
	}

	/** The player made last for one sound. */
	protected ShadowMediaPlayer newest(int id) {
		List<ShadowMediaPlayer> found = players(id);
		return found.get(found.size() - 1);
	}

	/** A private field of a view, to find where a target is drawn. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
