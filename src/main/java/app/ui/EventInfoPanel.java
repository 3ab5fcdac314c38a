/*
 * Shows a match information table inside a titled text menu. The constructor resolves the table's
 * view type and wraps the table in layers to form the menu's content. handleAction passes the
 * repository, plan view and value on to that view type, and draw paints the menu.
 */
package app.ui;

import app.font.StyleParser;
import app.game3.MatchInfoView;
import lair.games.LairGameRepository;
import app.model.PlanView;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class EventInfoPanel extends ContentScreenBase {

	public final TextMenu panel;
	public final MatchInfoView eventTable;

	public EventInfoPanel(Cache cache) {
		super(cache);
		this.eventTable = new MatchInfoView((MatchInfoView.ViewType) this.resolve(MatchInfoView.ViewType.TYPE), null);
		StyleParser menuStyle = (StyleParser) this.resolveType();
		this.panel = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
		this.panel.title = Translations.translate(("EventInformation[i18n]: Event Information"));
		StyleParser scrollStyle = (StyleParser) this.resolveType();
		StyleParser insetStyle = (StyleParser) this.resolveType();
		// Nesting from the outside in: a fixed 400x460 cell, a fling scroller with its scroll bar,
		// an inset layout, and then the event table.
		this.panel.setContentView(Layouts.fixedWidthCell(400, 460, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), new PlainInsetLayout(CommonUtils.createFirst(insetStyle, insetStyle), this.eventTable))));
	}

	/**
	 * Forwards to the table's delegate, cast to the same ViewType that was resolved in the
	 * constructor.
	 */
	@Override
	public final void handleAction(LairGameRepository repository, PlanView view, String value) {
		((MatchInfoView.ViewType) this.eventTable.delegate).bindPlan(repository, view, value);
	}

	@Override
	public final void draw(Widget stage, int x, int y) {
		stage.drawSelf(this.panel);
	}
}
