/*
 * Shows one timeline event in a 375 by 290 screen: its title, its message text, an accept button
 * and a dismiss button. The labels and visibility of the two buttons depend on the event's
 * timeline key. showBulletin stores the event in the public bulletin field, and both button
 * listeners read that field when pressed. The accept listener is a ResearchSelectionAction built
 * with the caller's Callback, and the dismiss listener is a BulletinDismissAction. Passing null,
 * as the constructor and reset do, clears the title and the text.
 */
package app.diplomacy2;

import ai.AiHost;
import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.model3.CharFrame;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.VisibilityState;
import markup.Translations;

/** Screen used to display and handle {@link CharFrame.TimelineEvent} messages. */
public final class BulletinDetailPanel extends BaseScreen {
  public final AiHost host;
  public final TextBox summary;
  public final HighlightWidget acceptButton;
  public final HighlightWidget dismissButton;
  /**
   * The event currently shown, or null when the panel is empty; the accept and dismiss listeners
   * act on whatever this holds when they fire.
   */
  public CharFrame.TimelineEvent bulletin;

  /** Creates a new information panel. */
  public BulletinDetailPanel(AiHost host, final Callback callback) {
    super(null, 375, 290, null);
    this.host = host;
    final var layout = Layouts.verticalBox();
    setContent(layout);
    final var messageSummaryBox = Layouts.verticalBox();
    layout.addLastChild(new TreeView(messageSummaryBox), true);
    summary = new TextBox();
    messageSummaryBox.addLastChild(summary, true);
    final var buttonBox = Layouts.horizontalBox();
    layout.addLastChild(buttonBox, false);
    acceptButton = new HighlightWidget(null, null, true);
    // The listener gets this panel rather than an event, so it acts on the bulletin shown at click
    // time, not the one present at construction.
    acceptButton.listener = new ResearchSelectionAction(this, host, callback);
    buttonBox.addLastChild(acceptButton, true);
    dismissButton = new HighlightWidget();
    dismissButton.listener = new BulletinDismissAction(this, host);
    buttonBox.addLastChild(dismissButton, true);
    // Runs last because the null branch of showBulletin writes to summary, which must already
    // exist; the panel starts with no title and no text.
    showBulletin(null);
  }

  /** Told of the bulletin the player acted on. */
  public interface Callback {
    void onSelect(CharFrame.TimelineEvent bulletin);
  }

  /** Shows executive bulletin on the screen. */
  public final void showBulletin(final CharFrame.TimelineEvent message) {
    this.bulletin = message;
    if (bulletin != null) {
      // Title and message are both resolved against the host's world in the default locale.
      setTitle(message.getTitle(host.getWorld(), SupportedLocale.getDefault()));
      summary.setText(message.getMessage(host.getWorld(), SupportedLocale.getDefault()));
      // Only ordinals 0 to 6 are handled; any other key throws UncheckedException naming it. Keys
      // that open a further choice end the accept label with "..." and keep a second button, while
      // ordinals 1, 3 and 4 leave a single accept button. For example, ordinal 3 gives
      // "Understood" with the dismiss button gone.
      switch (message.timelineKey.ordinal()) {
        case 0:
          acceptButton.setLabel(Translations.translate("Adjust[i18n]: Adjust") + '.' + '.' + '.');
          dismissButton.setLabel(Translations.translate("Later[i18n]: Later"));
          dismissButton.setVisibility(VisibilityState.VISIBLE);
          break;
        case 1:
          acceptButton.setLabel(Translations.translate("Dismiss[i18n]: Dismiss"));
          // Only visibility changes here, so the dismiss label keeps whatever text an earlier
          // bulletin set.
          dismissButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          break;
        case 2:
          acceptButton.setLabel(Translations.translate("Invent[i18n]: Invent") + '.' + '.' + '.');
          dismissButton.setLabel(Translations.translate("Later[i18n]: Later"));
          dismissButton.setVisibility(VisibilityState.VISIBLE);
          break;
        case 3:
        case 4:
          acceptButton.setLabel(Translations.translate("Understood[i18n]: Understood"));
          dismissButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          break;
        case 5:
          acceptButton.setLabel(Translations.translate("Consider[i18n]: Consider") + '.' + '.' + '.');
          dismissButton.setLabel(Translations.translate("Ignore[i18n]: Ignore"));
          dismissButton.setVisibility(VisibilityState.VISIBLE);
          break;
        case 6:
          acceptButton.setLabel(Translations.translate("Vote[i18n]: Vote") + '.' + '.' + '.');
          dismissButton.setLabel(Translations.translate("Ignore[i18n]: Ignore"));
          dismissButton.setVisibility(VisibilityState.VISIBLE);
          break;
        default:
          throw new UncheckedException("Not implemented: " + message.timelineKey);
      }
    } else {
      // Button labels and visibility are not reset, so they keep the state of the last bulletin
      // shown.
      setTitle(null);
      summary.setText(null);
    }
  }

  /// Clears the shown bulletin.
  @Override
  public final void reset() {
    showBulletin(null);
  }
}
