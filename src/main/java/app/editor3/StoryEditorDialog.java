/*
 * Opens a dialog for editing the world's story text. A shared StoryTextInputBase from the resolver
 * cache is loaded with the current world label and shown in a scrolling StoryTextInput. Apply
 * writes the entered text to the label of the scenario at editor.currentIndex, refreshes the
 * editor and closes the dialog.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.scroll.FlingScroller;
import app.ui4.StoryTextInput;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import markup.Translations;

public final class StoryEditorDialog extends BaseDialog {

  public StoryEditorDialog(final ScenarioEditor editor) {
    super(Translations.translate("StoryEditor[i18n]: Story Editor"));

    final WeightedLinearLayout overallAxis = Layouts.verticalBoxWithGap(16);
    this.setContent(Layouts.sizedBox(480, 280, overallAxis));

    final Resolvers.Lookup.TypeKey storyKey = StoryTextInput.StoryTextInputBase.TYPE;
    // The entry is a shared cached instance looked up by its TYPE key and cast. The setValue below
    // replaces whatever text it held.
    final StoryTextInput.StoryTextInputBase storySessionEntry = (StoryTextInput.StoryTextInputBase) Resolvers.sharedCache.get(storyKey);
    final StoryTextInput storyTextInput = new StoryTextInput(storySessionEntry, true);
    storySessionEntry.showPrompt();
    // A null world label is shown as an empty string.
    storySessionEntry.setValue(editor.getWorld().label != null ? editor.getWorld().label : "");
    final FlingScroller scroller = new FlingScroller(Boolean.FALSE, storyTextInput);
    overallAxis.addLastChild(scroller, true);

    final String applyText = Translations.translate("Apply[i18n]: Apply");
    final Dropdown applyButton = new Dropdown(applyText);
    applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);

    applyButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        // The text is stored exactly as getText returns it, with no length check, so an empty
        // story is accepted.
        final String story = storyTextInput.getText();
        editor.state.getScenario(editor.currentIndex).map.label = story;
        editor.refresh();
        StoryEditorDialog.this.close();
      }
    };

    overallAxis.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
  }
}
