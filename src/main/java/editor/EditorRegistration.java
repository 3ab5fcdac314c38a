/*
 * Once the three theme resources finish loading, builds an editor session from them and stores it
 * in the scene cache, where EditorFallback and EditorPanel look it up by the session type.
 */
package editor;

import app.factory.Scene.SceneCache;
import app.loader.Loader;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.resource.Resources;

public final class EditorRegistration extends MainThreadProgressListener {

   public final Loader.ValueHolder normalStyle;

   public final Loader.ValueHolder hoverStyle;

   public final Loader.ValueHolder pressedStyle;

   public EditorRegistration(final Loader.ValueHolder normalStyle, final Loader.ValueHolder hoverStyle, final Loader.ValueHolder pressedStyle) {
      super();
      this.normalStyle = normalStyle;
      this.hoverStyle = hoverStyle;
      this.pressedStyle = pressedStyle;
   }

   @Override
   public void dispatchDone() {
      // Only the normal theme decides whether a session is made; the hover and pressed values are
      // copied as they are, even if null.
      if (this.normalStyle.value != null) {
         final EditorSession value = new EditorSession();
         value.theme = (Resources)this.normalStyle.value;
         value.hoverTheme = (Resources)this.hoverStyle.value;
         value.pressedTheme = (Resources)this.pressedStyle.value;
         SceneCache.cache(value);
      }
   }
}
