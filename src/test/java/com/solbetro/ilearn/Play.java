package com.solbetro.ilearn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbetro.ilearn.view.GameBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start launcher. Robolectric is the app's host here: this does a phone's part (sound media,
 * an accelerometer), starts the launcher activity and plays the steps of -Dplay, separated by
 * ";": wait MS, tap X Y, drag X1 Y1 X2 Y2, tilt X, leave, return, shot NAME.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	private ActivityController<ApplicationContext> controller;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Float tilt = null;
	private Bitmap frame = Bitmap.createBitmap(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);

	/** The phone's part: every sound has media to play, and there is an accelerometer. */
	public static SensorManager setUpDevice(Context context, Sensor accelerometer) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(accelerometer);
		return sensorManager;
	}

	/** The view that the activity shows. */
	public static View shownView(ApplicationContext activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends one touch event to the shown view. */
	public static void touch(ApplicationContext activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		shownView(activity).dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap: DOWN and UP at one point. */
	public static void tap(ApplicationContext activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A drag from one point to another: DOWN, MOVEs of at most 10 px, UP. */
	public static void drag(ApplicationContext activity, float x1, float y1, float x2, float y2) {
		int steps = (int) Math.max(1, Math.hypot(x2 - x1, y2 - y1) / 10);
		touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(activity, MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * One frame: the shown view draws itself (BaseView's frame loop), then the main looper moves
	 * on by the time that took, so the CountDownTimers keep pace with the games' wall clock.
	 */
	public static void frame(ApplicationContext activity, Bitmap bitmap) {
		long start = System.currentTimeMillis();
		shownView(activity).draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
	}

	@Test
	public void play() throws Exception {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensorManager = setUpDevice(RuntimeEnvironment.getApplication(), accelerometer);
		controller = Robolectric.buildActivity(ApplicationContext.class).setup();
		ApplicationContext activity = controller.get();
		for (String step : System.getProperty("play", "wait 2500").split(";")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
				case "wait":
					long end = System.currentTimeMillis() + Long.parseLong(w[1]);
					while (System.currentTimeMillis() < end) {
						if (tilt != null) {
							shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
									.setSensor(accelerometer).setValues(new float[] {tilt, 0, 9.8f})
									.setTimestamp(System.nanoTime()).build());
						}
						frame(activity, frame);
					}
					break;
				case "tap":
					tap(activity, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "drag":
					drag(activity, Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
					break;
				case "tilt":
					tilt = Float.parseFloat(w[1]);
					break;
				case "leave":
					controller.pause();
					break;
				case "return":
					controller.resume();
					break;
				case "shot":
					new File("target/play").mkdirs();
					try (FileOutputStream out = new FileOutputStream("target/play/" + w[1] + ".png")) {
						frame.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			View view = shownView(activity);
			StringBuilder line = new StringBuilder("play> " + step.trim() + " | " + view.getClass().getSimpleName());
			if (view instanceof GameBaseView) {
				line.append(" | score ").append(((GameBaseView) view).getScore());
			}
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				line.append(" | started ").append(started.getAction()).append(' ').append(started.getData());
			}
			System.out.println(line);
		}
	}
}
