/*
 * Shows a titled menu of products whose content is a fixed-size scrolling list backed by a
 * VoucherList model. The model's delegate is filled with data when the presenter is attached, and
 * drawing paints only the menu.
 */
package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.scroll.FlingScroller;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import app.ui6.Layouts;
import markup.Translations;
import ui.menu.TextMenu;

public final class ProductsScreen2 extends ModelPresenter {

	public final VoucherList model;

	public final TextMenu screen;

	public ProductsScreen2(final Cache cache) {
		super(cache);

		// The model wraps the VoucherListBase resolved from the cache; attach populates that same
		// delegate.
		model = new VoucherList((VoucherList.VoucherListBase) resolve(VoucherList.VoucherListBase.TYPE));

		final StyleParser style = (StyleParser) resolveType();
		screen = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
		screen.title = Translations.translate("Products[i18n]: Products");
		final StyleParser flingStyle = (StyleParser) resolveType();
		// The fling scroller wraps the model, so the list scrolls inside the sized panel.
		screen.setContentView(Layouts.sized(410, 420, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(flingStyle, flingStyle), model)));
	}

	@Override
	public final void attach(final ManagerSet set) {
		((VoucherList.VoucherListBase) model.delegate).populate(set);
	}

	@Override
	public final void draw(final Widget widget, int x, int y) {
		widget.drawSelf(screen);
	}

}
