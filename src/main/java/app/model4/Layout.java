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
   * Callback tree over choice content that can request its handler.
   */
  interface Callback extends Tree<ChoiceGroup.ChoiceContent> {

    void obtainHandler();
  }

  /**
   * Touchable handler notified when its item leaves the visible area.
   */
  interface Handler extends TouchableElement<ChoiceGroup.ChoiceItem> {

    void onOutOfView();
  }

  TextOverlayRenderer.CueRenderer getCue();

  TextOverlayRenderer.LineBackgroundRenderer getLineBackground();

  /**
   * Size along the layout's major axis.
   */
  int getMajorAxisSize();

  /**
   * Layout and render hooks called around each pass.
   */
  void onLayoutStarted();

  void onLayoutEnded();

  void onRenderStarted();
}
