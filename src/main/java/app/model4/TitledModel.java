package app.model4;

import app.layout3.GridElement;
import app.scroll.ChoicePanel;

/**
 * A model that renders a title.
 * @param <T> item type
 */
public interface TitledModel<T extends ChoicePanel> extends GridElement<T> {

  /**
   * Queues a line of text.
   * @param text the line
   */
  void addLine(String text);
}
