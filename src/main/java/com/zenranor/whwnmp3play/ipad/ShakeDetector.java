/*
 * Watches the accelerometer for shakes and reports each one to a ShakeListener. The constructor
 * registers for accelerometer events at game rate. Each event at least 50 ms after the last sample
 * is compared with the previous reading, and the speed of change is computed. A speed of 5000 or
 * more calls onShake. stop must be called to unregister.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects shaking of the device with the accelerometer.
 */
public final class ShakeDetector implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private ShakeListener listener;

	/**
	 * lastTime starts at 0, so the first gap is the whole epoch time and the first speed is close
	 * to zero.
	 */
	private long lastTime ;
	private float lastX;
	private float lastY;
	private float lastZ;

	public ShakeDetector(Context context) {

		this.context = context;
		sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// Without an accelerometer nothing is registered, and stop does nothing.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setShakeListener(ShakeListener shakeListener) {
		listener = shakeListener;
	}

	/**
	 * Unregisters from the sensor manager; call when the owner is destroyed.
	 */
	public void stop() {
		if (sensor != null) {
			sensorManager.unregisterListener(this, sensor);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long gabOfTime = (currentTime - lastTime);
		if ((gabOfTime >= 50)) // sample at most every 50 ms
		{	
			lastTime=currentTime;
			float valueX, valueY, valueZ;

			valueX = event.values[SensorManager.DATA_X];
			valueY = event.values[SensorManager.DATA_Y];
			valueZ = event.values[SensorManager.DATA_Z];

			float offsetX = valueX - lastX;
			float offsetY = valueY - lastY;
			float offsetZ = valueZ - lastZ;

			lastX = valueX;
			lastY = valueY;
			lastZ = valueZ;

			// change of acceleration per elapsed time, scaled
			double speed = (Math.sqrt(offsetX * offsetX + offsetY
					* offsetY + offsetZ * offsetZ) / gabOfTime) * 10000;

			// Example: a change of 25 over 50 ms gives 25/50*10000 = 5000, which triggers.
			if (speed >= 5000) {
				
				// There is no null check, so setShakeListener must be called before a fast enough
				// event arrives.
				listener.onShake();
			}
		}

	} 
}
