/*
 * Scene holding one Resources object, found in the scene cache through the shared TYPE key.
 */
package ui.wait;

import app.factory.Scene;
import app.resource.Resources;

@Deprecated
public final class ResourceHolder implements Scene {

    public Resources resource;

    @Override
    public void dispose() {
        if (resource != null) {
            resource.release();
            // Clearing the field makes later dispose calls do nothing.
            resource = null;
        }
    }

    public static final Scene.SceneType TYPE = new Scene.SceneType();

    @Override
    public Scene.SceneType getType() {
        return TYPE;
    }
}
