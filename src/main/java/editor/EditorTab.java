/*
 * Base for an editor tab that slides in: the container gets a 500 ms slide tween in the given
 * direction. build() asks the subclass for its view and then applies the session's pressed theme.
 */
package editor;

import app.layout2.TransitionView;
import app.scroll.TouchableInsetLayout;
import app.tween.Easing;
import app.tween.SlideTween;
import ui.layout.Direction;
import app.resource.Resources;

@Deprecated
public abstract class EditorTab {

   public TouchableInsetLayout view;

   public final TransitionView container;

   public EditorTab(final Direction direction) {
      super();
      this.container = new TransitionView(SlideTween.create(500L, Easing.POPPER_LIM, direction.degrees));
   }

   /**
    * The view field is set before applyTheme runs, so applyTheme can reach the new view; view
    * stays null until build is called.
    */
   public final TransitionView build(final EditorPanel editor) {
      this.view = this.createView(editor);
      this.applyTheme(((EditorSession)editor.scene).pressedTheme);
      return this.container;
   }

   public abstract void applyTheme(final Resources v1);

   public abstract TouchableInsetLayout createView(final EditorPanel v1);
}
