/*
 * Menu entry holding a piece of text whose host is treated as a TimerController: showing the entry
 * starts that controller, and resetting it stops the controller and clears focus.
 */
package app.menu3;

import app.advice.DecoratedTextCell;
import app.behavior.Behavior;
import app.behavior.BehaviorHost;
import app.control.TimerController;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.widget2.TextWidget;
import ui.menu.AbstractMenu;

public class ActionText extends AbstractMenu implements TextWidget {
	public ActionText(DecoratedTextCell model, String value) {
		super(model);

		this.text = value;
	}

	public ActionText() {
		this(new DecoratedTextCell(
			(StyleParser) UiProvider.Holder.instance), null);
	}

	public CharSequence text;

	public final CharSequence getText() {
		return this.text;
	}

	/**
	 * getHost and getModel both return the same owner object, seen through different interfaces.
	 */
	public final BehaviorHost getHost() {
		return this.getOwner();
	}

	public final Behavior getModel() {
		return this.getOwner();
	}

	@Override
	public final TimerController getOwner() {
		return (TimerController) this.host;
	}

	public final void resetImpl() {
		getOwner().stop();
		setFocused(false);
	}

	public final void show() {
		super.show();
		getOwner().start();
	}
}
