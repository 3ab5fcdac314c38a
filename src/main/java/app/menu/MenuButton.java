/*
 * Label that, on every hover update, sets its text to its menu entry's description before the
 * normal hover handling; an entry that does not override getDescription gives null.
 */
package app.menu;

import app.menu3.LabelView;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.city.ConstantNames;

public final class MenuButton extends LabelView {
	public final MenuScreen.Screen.MenuEntry item;

	@Override
	public final void updateHover(FrameEvent event) {
		this.setText(this.item.getDescription());
		super.updateHover(event);
	}
	
	public MenuButton(MenuItemRow row, MenuScreen.Screen.MenuEntry entry) {
		super(ConstantNames.newCache((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), row);
		this.item = entry;
	}
}
