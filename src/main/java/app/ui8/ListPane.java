package app.ui8;

import ai.AiHost;
import app.menu3.Dropdown;
import app.model3.Project;
import app.movie.PictImage;
import markup.Translations;

/**
 * Button showing one project by name and icon; a click hands the shown project to the listener.
 */
public final class ListPane extends HighlightWidget {

    public interface SelectListener {
        void onSelect(Project project);
    }

    public final AiHost game;
    public final SelectListener selectListener;
    /** The project shown, or null when the button is empty. */
    public Project selected;

    public ListPane(final AiHost game, final SelectListener selectListener) {
        super(null, null, false);
        this.game = game;
        this.selectListener = selectListener;
        this.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // An empty button has nothing to hand on.
                if (ListPane.this.selected != null) {
                    ListPane.this.selectListener.onSelect(ListPane.this.selected);
                }
            }
        };
    }

    public final void setSelected(final Project project) {
        if (project != this.selected) {
            this.selected = project;
            final PictImage icon = project != null ? this.game.getMap().getInventInfo(project).handle : null;
            setLabel(project != null ? Translations.translate(project.name) : null);
            setAllIcons(icon);
        }
    }
}
