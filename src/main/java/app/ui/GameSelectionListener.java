package app.ui;

import app.widget2.ContainerWidget;

/**
 * Listener of one game row in the template list: knows the list, the row's map view and the row
 * itself, so an edit can rebind the view and a delete can drop the row.
 */
public final class GameSelectionListener implements GameMapView.GameMapViewListener {

    public final TemplateListScreen.TemplateListContent content;
    public final GameMapView mapView;
    public final ContainerWidget row;

    public GameSelectionListener(final TemplateListScreen.TemplateListContent content, final GameMapView mapView,
            final ContainerWidget row) {
        this.content = content;
        this.mapView = mapView;
        this.row = row;
    }
}
