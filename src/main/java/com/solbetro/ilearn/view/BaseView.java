/*
 * Base View for each screen, with its own frame loop. Each draw runs cycleView with the elapsed
 * milliseconds, calls drawView while visible, sleeps to keep the rate set by setFps, and then
 * calls invalidate to get the next draw. After enableTouchEvent(true), touches go to sub-listeners
 * from the newest back, stopping at the first one that returns true. Subclasses can also register
 * for the accelerometer and override the empty sensor callbacks.
 */
package com.solbetro.ilearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.solbetro.ilearn.ApplicationContext;

import java.util.Vector;

/**
 * 背景View基類
 *
 */
public abstract class BaseView extends View implements SensorEventListener, View.OnTouchListener {

    /** 是否可見 */
	protected boolean visible = true;
	/** cycle循環的等待時間 */
	private long cycleSleepTime = 1000;
	/** 上一個frame的時間點 */
	private long lastFrameTime;
	/** 是否需要加速器 */
	private boolean enableAccelerometer = false;
	/** 加速器Manager */
	private SensorManager sensorManager = null;
	/** 觸壓事件訂閱群 */
	private Vector<View.OnTouchListener> onTouchSubListenerList = null;
	/** 應用程式Context */
	protected ApplicationContext context;
	
	public BaseView(ApplicationContext context) {
		super(context);
		this.context = context;
	}
	
	/** 載入畫面資源 */
	public abstract void loadView();
	
	/** 釋放畫面資源 */
	public void unloadView() {
        if (onTouchSubListenerList != null) {
            onTouchSubListenerList.removeAllElements();
            onTouchSubListenerList = null;
        }
    }
	
	/** 離開畫面時呼叫 */
	public abstract void pauseView();
	
	/** 回到畫面時呼叫 */
	public abstract void resumeView();
	
	/** cycle迴圈程序 */
	public abstract void cycleView(long tickTime);
	
	/** 畫面繪圖 */
	public abstract void drawView(Canvas canvas);
	
	/** 取得可見屬性 */
	public final boolean isVisible() {
		return visible;
	}
	
	/** 設定可視屬性 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/** 設定fps */
	public final void setFps(double fps) {
		// Frame period in ms, truncated: 10 fps gives 100 and 30 fps gives 33. At 0 fps the
		// quotient is infinite, and the long cast turns it into Long.MAX_VALUE.
		this.cycleSleepTime = (long)(1000.0 / fps);
	}
	
	/** 繪圖：執行cycle與繪製後等待並要求重繪 */
	@Override
	public final void draw(Canvas canvas) {
		long currentTime = System.currentTimeMillis();
		// A gap of more than one second moves the reference to now, so the tick is 0 instead of a
		// large jump. This also happens on the first frame, while lastFrameTime is still 0.
		if (currentTime - lastFrameTime > 1000) {
			lastFrameTime = currentTime;
		}
		long tickTime = currentTime - lastFrameTime;
		cycleView(tickTime);
		
		if (visible) {
			drawView(canvas);
		}
		
		try {
			// Sleeps for the rest of the period, at least 10 ms: with a 100 ms period and 30 ms
			// spent in cycle and draw, it sleeps 70. The sleep blocks the thread that is drawing.
			long sleep = Math.max(10, cycleSleepTime - (System.currentTimeMillis() - currentTime));
			Thread.sleep(sleep);
		}
		catch (InterruptedException e) {}
		
		// Asks for the next draw, which keeps the loop running. lastFrameTime becomes this frame's
		// start time, so the next tick includes the sleep.
		invalidate();
		lastFrameTime = currentTime;
	}
	
	/** 開啟加速器 */
	public final void startAccelerometer() {
        if (sensorManager == null) {
        	sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            enableAccelerometer = true;
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

	/** 關閉加速器 */
	public final void stopAccelerometer() {
        if (sensorManager != null && enableAccelerometer) {
            enableAccelerometer = false;
            sensorManager.unregisterListener(this);
        }
    }

    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(SensorEvent event) { }
	
	/** 是否註冊監聽觸壓事件 */
	public final void enableTouchEvent(boolean enableTouch) {
		if (enableTouch) this.setOnTouchListener(this);
		else this.setOnTouchListener(null);
	}
	
	/** 加入觸壓事件訂閱 */
	public final void addOnTouchSubListener(View.OnTouchListener onTouchSubListener) {
		if (onTouchSubListenerList == null) {
			onTouchSubListenerList = new Vector<View.OnTouchListener>();
		}
		onTouchSubListenerList.add(onTouchSubListener);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if (onTouchSubListenerList != null) {
	        // Listeners are asked newest first. The view returns true either way, so it consumes
	        // every touch.
	        for (int i = onTouchSubListenerList.size() - 1; i >= 0; i--) {
	            if (onTouchSubListenerList.get(i).onTouch(v, event)) {
	                break;
	            }
	        }
	    }
		return true;
	}

}
