/*
 * Registers a listener for the default sensor of a type at game rate as soon as it is built;
 * register and unregister let callers pause and resume delivery.
 */
package lib.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorRegistrar {
  private final SensorManager sensorManager;
  private final Sensor sensor;
  private final BaseSensorListener listener;

  public SensorRegistrar(Context context, int type, BaseSensorListener listener) {
    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.sensor = sensorManager.getDefaultSensor(type);
    this.listener = listener;

    register();
  }

  public void register() {
    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
  }

  public void unregister() {
    // Removes the listener from every sensor it is registered for, not just this one.
    sensorManager.unregisterListener(listener);
  }
}
