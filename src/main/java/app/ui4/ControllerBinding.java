/*
 * Form listener that holds a reference to the DimensionEditor it serves.
 */
package app.ui4;

public final class ControllerBinding implements DimensionEditor.DimensionFormBase.DimensionFormListener
{
	public final DimensionEditor panel;
	
	public ControllerBinding(final DimensionEditor panel) {
		this.panel = panel;
	}
}
