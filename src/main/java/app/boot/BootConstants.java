/*
 * Holds the one scene type the boot screen uses to fetch its cached scene.
 */
package app.boot;

import app.factory.Scene;

public final class BootConstants {
  public static final Scene.SceneType TYPE = new Scene.SceneType();
}
