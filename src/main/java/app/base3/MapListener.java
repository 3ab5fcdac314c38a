/*
 * Map model listener that holds the NationPanel it was created for.
 */
package app.base3;

import app.render3.MapModel;

public final class MapListener implements MapModel.Listener {
  public MapListener (NationPanel context) {
    this.panel = context;
  }

  public final NationPanel panel;
}
