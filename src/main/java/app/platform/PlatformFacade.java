package app.platform;

/**
 * The build's facade onto the platform it is packaged for; the launcher activity is made with one
 * and hands it to the device information and notification helpers.
 */
public class PlatformFacade {
}
