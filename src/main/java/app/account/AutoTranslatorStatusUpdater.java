/*
 * Relabels a dropdown with the number of auto-translator entries in the player settings. It checks
 * on every hover update but changes the label only when that number differs from the one last
 * shown.
 */
package app.account;

import app.advice.LabelWidget;
import app.menu3.Dropdown;
import app.settings.PlayerSettings;
import graphics.FrameEvent;
import markup.Translations;

/** Delegate responsible for AutoTranslatorStatusUpdater. */
public final class AutoTranslatorStatusUpdater extends Dropdown {

  /** Settings. */
  private final PlayerSettings settings;

  /** Last shown translator count. */
  private int lastCount = -1;

  /**
   * Constructor.
   *
   * @param label label
   * @param settings settings
   */
  public AutoTranslatorStatusUpdater(LabelWidget label, PlayerSettings settings) {
    super(label, null, null);
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see Dropdown#updateHover(FrameEvent)
   */
  @Override
  public final void updateHover(FrameEvent event) {
    // Settings without translate data count as zero, so getTranslate is called only when
    // hasTranslate reports data.
    int count = settings.hasTranslate() ? settings.getTranslate().size() : 0;
    // lastCount starts at -1, which no size can equal, so the first update always sets the label;
    // three entries give a label ending in " (3)".
    if (count != lastCount) {
      lastCount = count;
      // With no entries the label ends in an ellipsis instead of a count.
      if (count == 0) {
        setLabel(Translations.translate("AutoTranslator[i18n]: Auto Translator") + "...");
      } else {
        setLabel(Translations.translate("AutoTranslator[i18n]: Auto Translator") + " (" + count + ")");
      }
    }
  }
}
