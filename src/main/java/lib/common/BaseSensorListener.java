/*
 * Lets subclasses handle only sensor readings; accuracy changes are ignored, and subclasses cannot
 * override that.
 */
package lib.common;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public abstract class BaseSensorListener implements SensorEventListener {
  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
