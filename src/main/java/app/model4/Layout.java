package app.model4;

import app.layout.TextOverlayRenderer;
import app.layout3.TouchableElement;
import app.scroll.ChoiceGroup;
import app.tree3.Tree;

/**
 * Model element with rendering hooks.
 * @param <T> element type
 */
public interface Layout<T extends ChoiceGroup> extends Tree<T> {

  /**
   * Callback tree over choice content that lays its children out.
   */
  interface Callback extends Tree {

    void layout();
  }

  /**
   * Touchable handler of a choice item that can play its sound.
   */
  interface Handler extends TouchableElement {

    void play();
  }

  TextOverlayRenderer.CueRenderer getHandler();

  TextOverlayRenderer.LineBackgroundRenderer getCallback();

  /**
   * Inset above the content.
   */
  int getTopInset();

  int getLeftInset();

  int getRightInset();

  int getBottomInset();

  /**
   * Layout and render hooks called around each pass.
   */
  void onAttach();

  void onDetach();

  void onReset();
}
