package app.menu;

import app.menu3.LabelView;
import graphics.FrameEvent;
import app.style.StyleValue;
import app.layout3.UiProvider;
import app.city.ConstantNames;

public final class MenuButton extends LabelView {
	public final MenuScreen.Screen.MenuEntry item;

	@Override
	public final void updateHover(FrameEvent event) {
		// The text is refreshed from the entry on every hover update, so a description that
		// changes shows at once.
		this.setText(this.item.getDescription());
		super.updateHover(event);
	}
	
	public MenuButton(MenuItemRow row, MenuScreen.Screen.MenuEntry entry) {
		super(ConstantNames.newCache((StyleValue) UiProvider.Holder.instance, (StyleValue) UiProvider.Holder.instance), row);
		this.item = entry;
	}
}
