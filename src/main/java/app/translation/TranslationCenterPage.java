/*
 * Shows a titled menu panel whose content is a fling-scrolled TranslationWindow presenter. bind
 * pushes the account, the topic and a fresh TranslationCallback into the presenter's delegate.
 * draw renders the panel and ignores the given position.
 */
package app.translation;

import app.daemon.ManagerSet;
import app.roster.TopicId;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class TranslationCenterPage extends TranslationCenterBase
{
	public TranslationCenterPage( Cache cache )
	{
		super( cache );
		this.panel = new TextMenu( CommonUtils.createFourth( resolveType(), resolveType() ), null, null, null );
		this.panel.title = Translations.translate( "TranslationCenter[i18n]: Translation Center" );
		// The presenter field is already set here, because field initializers run after super and
		// before the rest of the constructor body.
		FlingScroller view = new FlingScroller( androidx.activity.result.ScreenHelpers.createScrollBar( resolveType(),resolveType() ), presenter );
		this.panel.setContentView( Layouts.gridCell(
			10, Integer.MAX_VALUE, view ) );
	}

	/**
	 * Each call builds a new TranslationCallback for the given group and presenter.
	 */
	@Override
	public void bind( ManagerSet project, TopicId group )
	{
		((TranslationWindow.TranslationWindowType) this.presenter.delegate).setAccount(project);
		((TranslationWindow.TranslationWindowType) this.presenter.delegate).setTranslationSet(group);
		((TranslationWindow.TranslationWindowType) this.presenter.delegate).setCallback(new TranslationCallback(this.presenter, group));
	}

	@Override
	public void draw( Widget widget, int x, int y )
	{
		widget.drawSelf( panel );
	}

	public final TranslationWindow presenter =
		new TranslationWindow((TranslationWindow.TranslationWindowType) resolve(TranslationWindow.TranslationWindowType.TYPE));
	public final TextMenu panel;
}
