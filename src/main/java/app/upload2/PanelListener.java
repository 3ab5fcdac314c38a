package app.upload2;

/**
 * Item listener holding its panel; RemoveContentItem's dropdown handler reads this panel to reach
 * the remove callback.
 */
public final class PanelListener implements RemoveContentPanel.RemoveContentBase.ItemListener {

    public final RemoveContentPanel panel;

    public PanelListener(RemoveContentPanel panel) {
        this.panel = panel;
    }
}
