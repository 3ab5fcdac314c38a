package app.account;

import app.bravevel.LoopEditorPanel;
import app.bravevel.LoopEditorPanel.LoopChangeListener;
import app.settings.PlayerSettings;

/** Delegate responsible for VolumeSetterG. */
public final class VolumeSetterG implements LoopChangeListener {

  /** LoopEditorPanel to read from. */
  private final LoopEditorPanel panel;

  /** Settings to assign to. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param settings Settings to assign to
   * @param panel LoopEditorPanel to read from
   */
  public VolumeSetterG(PlayerSettings settings, LoopEditorPanel panel) {
    super();
    this.settings = settings;
    this.panel = panel;
  }

  /** Use current value of LoopEditorPanel. */
  @Override
  public final void onValueChanged() {
    // The editor value is divided by 100, so 40 is stored as 0.4.
    float value = ((LoopEditorPanel.LoopEditorBase) panel.delegate).getValue() / 100f;
    settings.setVolumeSoundAmbient(value);
  }
}
