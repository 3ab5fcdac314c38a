package app.editor3;

import app.editor.ScenarioEditor;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import markup.Translations;

/**
 * Dialog with the stances of the editor's selected nation toward every other nation of the current
 * scenario; each row opens the stance setup for that pair.
 */
public final class DiplomacyScreen extends BaseDialog {
    public final RelationsScreen relations;

    public DiplomacyScreen(final ScenarioEditor editor) {
        super(Translations.translate("Diplomacy[i18n]: Diplomacy"));
        this.relations = new RelationsScreen(editor);
        this.setContentView(Layouts.sized(480, 340, new FlingScroller(this.relations)));
        this.relations.rebuild();
    }
}
