/*
 * Choice-view listener that only holds the ChoiceWidget it was created for.
 */
package app.ui4;

public final class ListenerAdapter implements ChoiceWidget.ChoiceViewBase.Listener {
	public final ChoiceWidget listener;
	
	public ListenerAdapter(ChoiceWidget widget) {
		this.listener = widget;
	}
}
