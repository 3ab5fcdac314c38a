/*
 * Empty ToolbarListener; PanelView gives one to its default row so SelectionAction's non-null
 * listener branch can apply.
 */
package toolbar;

public final class NoopListener implements ToolbarView.ToolbarListener {
}
