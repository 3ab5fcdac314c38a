/*
 * Builds the personal-data dialog. The page asks the shared resolver cache for its
 * PersonalDataBase content, then gives that content a ProfileHolderB wrapping the page, which the
 * content keeps as its listener. The content resolves an EraseAccountPage section and links an
 * EraseHandler back to itself. It places the section in a vertical box inside a 480 by 370
 * TextMenu with a translated title, and draws by drawing that menu. setPresenter forwards the
 * presenter to the erase section's delegate, which the constructor has already created.
 */
package app.account3;

import markup.Translations;

public final class PersonalDataPage
	extends app.view2.PainterDelegate
{
	public PersonalDataPage()
	{
		// The cast requires the cache to return a PersonalDataBase for FACTORY; any other type
		// throws ClassCastException before setParent can run.
		super((PersonalDataBase) app.view2.Resolvers.sharedCache.get(
			PersonalDataBase.FACTORY));
		
		((PersonalDataBase) delegate).setParent(new ProfileHolderB(this));
	}
	
	@Override
	public final app.view2.PainterDelegate.DrawLookup resolveType()
	{
		// The content itself serves as the draw lookup, so drawing goes to
		// PersonalDataContent.draw.
		return (PersonalDataBase) delegate;
	}
	
	/**
	 * Resolvers of this kind always register under PersonalDataBase.FACTORY, because getType is
	 * final.
	 */
	public static abstract class PersonalDataProvider
		implements app.view2.Resolvers.Resolver
	{
		@Override
		public final app.view2.Resolvers.Lookup.TypeKey getType()
		{
			return PersonalDataBase.FACTORY;
		}
	}
	
	public static abstract class PersonalDataBase
		extends app.view2.PainterDelegate.DrawLookup
	{
		public abstract void setPresenter(app.daemon.ManagerSet presenter);
		public abstract void setParent(ProfileHolderB parent);
		
		/**
		 * Each call to createResolver on this key builds a new ClanPageFactory.
		 */
		public static final app.view2.Resolvers.Lookup.TypeKey FACTORY =
			new app.view2.Resolvers.Lookup.TypeKey()
			{
				@Override
				public final app.view2.Resolvers.Resolver createResolver()
				{
					return new ClanPageFactory();
				}
			};
		
		/**
		 * Empty marker type: setParent stores a ProfileHolderB here, so that class must implement
		 * it.
		 */
		public interface PersonalDataListener
		{
			
		}
		
		public PersonalDataBase(app.view2.Resolvers.Cache cache)
		{
			super(cache);
		}
	}
	
	public static final class PersonalDataContent
		extends PersonalDataBase
	{
		/**
		 * Null until setParent is called; the page constructor calls it right after the content is
		 * built.
		 */
		public PersonalDataListener listener;
		
		/**
		 * The presenter is not stored here; it goes straight to the erase section's delegate,
		 * which must be an EraseItemBase.
		 */
		@Override
		public final void setPresenter(app.daemon.ManagerSet presenter)
		{
			((EraseAccountPage.EraseItemBase) personalDataSection.delegate).
				showAccountDetails(presenter);
		}
		
		public final EraseAccountPage personalDataSection;
		
		public PersonalDataContent(app.view2.Resolvers.Cache cache)
		{
			super(cache);
			
			final app.layout2.WeightedLinearLayout root =
				app.ui6.Layouts.verticalBoxWithGap(8);
			
			// The section's delegate comes from this content's own cache under the EraseItemBase
			// key.
			personalDataSection = new EraseAccountPage(
				(EraseAccountPage.
					EraseItemBase) resolve(
				EraseAccountPage.
					EraseItemBase.TYPE_KEY));
			
			// Told when the account is erased, so the page can close itself.
			personalDataSection.eraseListener = new EraseHandler(this);
			
			root.addLastChild(personalDataSection, true);
			
			final app.font.StyleParser style = resolveType();
			
			personalDataPage = new ui.menu.TextMenu(
				app.util.CommonUtils.createFourth(style, style),
				Translations.translate("PersonalData[i18n]: Personal Data"),
				null, null);
				
			personalDataPage.setContentView(
				app.ui6.Layouts.sized(480, 370, root));
		}
		
		@Override
		public final void draw(app.widget2.Widget widget, int w, int h)
		{
			// w and h are ignored; the menu keeps its fixed 480 by 370 content size.
			widget.drawSelf(personalDataPage);
		}
		
		public final ui.menu.TextMenu personalDataPage;
		
		/**
		 * The erase section's listener, leading back to this content.
		 */
		public static final class EraseHandler
			implements EraseAccountPage.EraseListener
		{
			public final PersonalDataContent content;
			
			public EraseHandler(PersonalDataContent content)
			{
				this.content = content;
			}
		}
		
		@Override
		public final void setParent(ProfileHolderB parent)
		{
			listener = parent;
		}
	}
}
