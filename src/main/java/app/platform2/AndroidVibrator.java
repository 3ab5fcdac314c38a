/*
 * Runs as a task that vibrates the device once for two seconds through libGDX, logging any failure
 * instead of throwing it.
 */
package app.platform2;

import com.badlogic.gdx.Gdx;

import app.base.Task2;
import app.log2.Log2;

/**
 * Vibrates the device.
 */
public final class AndroidVibrator extends Task2.DefaultTask {

    /**
     * Triggers vibration.
     */
    @Override
    public void run() {
        try {
            // The argument is in milliseconds, so 2000 gives a two-second vibration.
            Gdx.input.vibrate(2000);
        } catch (Exception e) {
            Log2.errorCause("Device vibration failed.", e);
        }
    }
}
