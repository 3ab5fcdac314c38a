package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.StatusLabel;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import game.data.Estate;
import markup.Translations;
import ui.layout.Orientation;
import unit.Unit;

/**
 * Build dialog of a settlement: the estates it may hold on the left, the chosen one on the right
 * with the button that builds it.
 */
public final class BuildPanel extends BaseDialog {

    public interface BuildPanelListener extends BaseDialog.Marker {
    }

    /** The settlement building, or null. */
    public Unit selection;
    /** The estate chosen in the list, or null. */
    public Estate shownEntity;
    public final TroopsListPanel list;
    public final StatusLabel nameLabel;
    public final TextBox descriptionLabel;
    public final HighlightWidget buildButton;

    public BuildPanel(final AiHost host, final BuildPanelListener listener) {
        super(host, new ActionCallback(listener), Translations.translate("Build[i18n]: Build"), 520, 480);
        final WeightedLinearLayout layout = Layouts.horizontalBox();
        setContent(layout);

        this.list = new TroopsListPanel(host, new UnitRequirement(this, host));
        layout.addLastChild(new TreeView(this.list), true);
        layout.addLastChild(new ToolBar(Orientation.VERTICAL), false);

        final WeightedLinearLayout details = Layouts.verticalBox();
        layout.addLastChild(details, true);
        this.nameLabel = new StatusLabel();
        details.addLastChild(this.nameLabel, false);
        this.descriptionLabel = new TextBox();
        details.addLastChild(new TreeView(this.descriptionLabel), true);
        this.buildButton = new HighlightWidget(Translations.translate("Build[i18n]: Build"), null, true);
        this.buildButton.listener = new ConfirmRenameAction(this, host, listener);
        details.addLastChild(this.buildButton, false);

        showEntity(null);
    }

    /**
     * Shows the estate chosen in the list; with none the build button is disabled.
     */
    public final void showEntity(final Estate estate) {
        this.shownEntity = estate;
        if (estate != null) {
            this.nameLabel.setText(Translations.translate(estate.name));
            this.descriptionLabel.setText(Translations.translate(estate.description));
        } else {
            this.nameLabel.setText(null);
            this.descriptionLabel.setText(null);
            this.buildButton.setEnabledState(EnabledState.DISABLED);
        }
    }

    @Override
    public final void onSubmit() {
        // Enter acts like the Build button.
        this.buildButton.click();
    }
}
