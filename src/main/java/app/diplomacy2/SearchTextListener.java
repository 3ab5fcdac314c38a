package app.diplomacy2;

import ai.AiHost;
import app.menu3.LinkText;
import app.ui6.Layouts;

/// Listener that opens the recent transfers panel when a link is clicked.
public final class SearchTextListener implements LinkText.LinkListener {
  public final NationInfoPanel view;
  public final AiHost host;

  /// Creates a new recent transfer listener.
  public SearchTextListener(NationInfoPanel view, AiHost host) {
    this.view = view;
    this.host = host;
  }

  @Override
  public final void onLinkClicked(String id) {
    // The link id is ignored, so every link opens recent transfers for the panel's current nation.
    Layouts.debugOverlay.show(new RecentTransfersPanel(host, view.nation));
  }
}
