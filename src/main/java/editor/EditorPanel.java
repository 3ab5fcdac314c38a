/*
 * Base for editor states, built on the scene cached under the editor session type; it holds a root
 * stack group and a loaded flag that starts false.
 */
package editor;

import app.factory.Scene.SceneCache;
import app.factory.StateEdit;
import app.layout2.StackGroup;

@Deprecated
public abstract class EditorPanel extends StateEdit {

   public StackGroup rootPanel;

   public boolean loaded;

   public EditorPanel() {
      super(SceneCache.getCached(EditorSession.TYPE));
      this.loaded = false;
   }
}
