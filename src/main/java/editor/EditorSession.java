/*
 * Scene that owns the three editor themes and is found in the cache through one shared static
 * type.
 */
package editor;

import app.factory.Scene;
import app.factory.Scene.SceneType;
import app.resource.Resources;

@Deprecated
public final class EditorSession implements Scene {

   public static final SceneType TYPE = new SceneType();

   public Resources theme;

   public Resources hoverTheme;

   public Resources pressedTheme;

   @Override
   public SceneType getType() {
      return EditorSession.TYPE;
   }

   /**
    * Each theme is released once and set to null, so a second dispose call, or a session built
    * with missing themes, skips it.
    */
   @Override
   public void dispose() {
      if (this.theme != null) {
         this.theme.release();
         this.theme = null;
      }
      if (this.hoverTheme != null) {
         this.hoverTheme.release();
         this.hoverTheme = null;
      }
      if (this.pressedTheme != null) {
         this.pressedTheme.release();
         this.pressedTheme = null;
      }
   }
}
