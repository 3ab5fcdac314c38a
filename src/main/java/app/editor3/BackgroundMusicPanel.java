/*
 * Dialog that lists the scenario's background music tracks and lets the user add, modify or remove
 * them. refreshTracks rebuilds the list from editor.state.config.melodies, so list index i matches
 * getMelodyAt(i), and the modify and remove handlers look up the selected track by that index. Add
 * and modify open a MusicConfigDialog whose completion callback calls refreshTracks. Remove edits
 * the config directly and then refreshes.
 */
package app.editor3;

import app.config.Track;
import app.editor.ScenarioEditor;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TabGroup;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;

// Editor for background music assignments.
public final class BackgroundMusicPanel extends BaseDialog {
  public final ScenarioEditor editor;
  public final TabGroup list;
  public final Dropdown modifyButton, removeButton;

  /**
   * Constructor.
   */
  public BackgroundMusicPanel(final ScenarioEditor editor) {
    super(Translations.translate("BackgroundMusic[i18n]: Background Music"));
    this.editor = editor;
    WeightedLinearLayout vbox = Layouts.verticalBoxWithGap(16);
    setContent(Layouts.sizedBox(480, 400, vbox));

    list = new TabGroup(50);
    // Modify and remove act on the selected index, so they are enabled only while the list reports
    // a selection.
    list.listener = new TabGroup.SelectionListener() {
      @Override
      public void onSelectionChanged() {
        modifyButton.setEnabledState(list.hasSelection()?
            EnabledState.ENABLED : EnabledState.DISABLED);
        removeButton.setEnabledState(list.hasSelection()?
            EnabledState.ENABLED : EnabledState.DISABLED);
      }
    };
    vbox.addLastChild(new FlingScroller(Boolean.FALSE, list), true);

    Dropdown addButton = new Dropdown(
        Translations.translate("Add[i18n]: Add")
        + "...");
    addButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        // Null is passed here where the modify button passes the selected track, so the dialog
        // opens with no existing track.
        Layouts.debugOverlay.show(new MusicConfigDialog(
            new MusicConfigDialog.Callback() {
              @Override
              public void onDone() {
                refreshTracks();
              }
            }, editor, null));
      }
    };

    modifyButton = new Dropdown(Translations.translate("Modify[i18n]: Modify"));
    modifyButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        Layouts.debugOverlay.show(new MusicConfigDialog(
            new MusicConfigDialog.Callback() {
              @Override
              public void onDone() {
                refreshTracks();
              }
            }, editor, editor.state.config.getMelodyAt(
                list.getSelectedIndex())));
      }
    };

    removeButton = new Dropdown(Translations.translate("Remove[i18n]: Remove"));
    removeButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        // The track is removed from both the melodies list and the melodyIndex map keyed by
        // track.key. Dropping it from only one would leave the two out of step.
        Track track = editor.state.config.getMelodyAt(
            list.getSelectedIndex());
        editor.state.config.melodies.removeValue(track);
        editor.state.config.melodyIndex.remove(track.key);
        refreshTracks();
      }
    };
    vbox.addLastChild(new Layouts.HorizontalSpannedBox("---", new ContainerWidget[] {
        addButton, modifyButton, removeButton}), false);
    refreshTracks();
  }

  public final void refreshTracks() {
    list.clearItems();
    for (int i = 0; i < editor.state.config.melodies.size; i++) {
      list.addItem(editor.state.config.getMelodyAt(i).toString(),
          null, null);
    }
    // After a rebuild both selection-dependent buttons start disabled until the selection listener
    // enables them again.
    modifyButton.setEnabledState(EnabledState.DISABLED);
    removeButton.setEnabledState(EnabledState.DISABLED);
  }
}
