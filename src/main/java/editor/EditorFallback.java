/*
 * Runs when loading finishes on the main thread. If an editor session is in the scene cache, the
 * wrapped listener's completion hook runs. Otherwise a translated message says the map editor
 * needs a desktop install, and the delegate is never called.
 */
package editor;

import app.factory.Scene;
import app.factory.Scene.SceneCache;
import app.render4.ProgressListener;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class EditorFallback extends MainThreadProgressListener {

   public final ProgressListener delegate;

   public EditorFallback(final MainThreadProgressListener delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public void dispatchDone() {
      // The session is cached by EditorRegistration only when the normal theme loaded, so a failed
      // load ends in the message branch.
      final Scene cached = SceneCache.getCached(EditorSession.TYPE);
      if (cached != null) {
         this.delegate.onDone();
      } else {
         ErrorDialogs.showMessage(MessageType.DEFAULT, Translations.translate("MapEditor[i18n]: Editor"), Translations.translate("MapEditorOnlyForDesktopInstallsETC[i18n]: The map editor is currently only available for desktop installations (Windows, Mac OS X, Linux). It requires proper file system access, a large screen, large amount of memory and partly a computer mouse to properly function. Sorry for the inconvenience."));
      }
   }
}
