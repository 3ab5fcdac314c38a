/*
 * Panel that shows a titled RichText document inside a TextMenu. The menu scrolls a row built by
 * PageView.createMenuPage around a LinkButton; setContent swaps the title and the document, and
 * draw hands the menu to the widget.
 */
package app.ui4;

import app.font.StyleParser;
import app.markup.RichText;
import app.menu3.LinkButton;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.Widget;
import app.util.CommonUtils;
import ui.menu.TextMenu;

/** Show a RichText document in a menu dialog */
public final class DocumentPanel	extends RichTextPanelBase	{
	/**
	 * Field initializers run after super(cache), so resolveType is usable here and the button
	 * exists before the constructor builds the menu around it.
	 */
	public final LinkButton linkButton = new LinkButton(
			resolveType().createDocumentRenderer());
	public final TextMenu menu;
	
	public DocumentPanel(Resolvers.Cache cache)	{
		super(cache);

		{
			final StyleParser s;
			menu = new TextMenu(CommonUtils.createFourth(s = resolveType(),s), null, null, null);
			menu.setContent(Layouts.scrollRow(490, 
					Layouts.gridCell(10, Integer.MAX_VALUE,
				PageView.createMenuPage(linkButton))));
		}
	}

	public final void setContent(String title, RichText content) 
	{
		menu.title = title;
		linkButton.setTarget(content);
	}
	
	@Override
	public final void draw(Widget widget, int x, int y) {
		widget.drawSelf(menu);
	}
}
