/*
 * Builds the bundle card and routes its button clicks to a BundleListener. The screen takes its
 * presenter from the shared resolver cache, installs a listener wrapper and the manager set, and
 * then binds the bundle. bind depends on that order, because view mode reads the host and click
 * handlers reach the listener through the wrapper. The presenter lays out an image, a title block
 * and an info view. In view mode it adds a kill-mode action button for store configs; in play mode
 * it adds a hidden list of entry rows that an expand button opens. filter then shows or hides
 * those rows, and refresh collapses them again.
 */
package app.bundle;

import app.ui4.CellHost;
import app.widget2.ContainerWidget;
import app.ui4.ActionButton;

import app.account3.AccountText;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

import app.bundle2.BundleBinding;
import app.bundle2.BundleItem;

import app.view2.Resolvers;
import app.view2.ViewDelegate;

import app.font.StyleParser;

import app.layout3.UiProvider;

import app.ui6.Layouts;

import app.layout2.WeightedLinearLayout;
import app.layout2.ComponentWrapper;

import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.BoundTextElement;
import app.menu3.ToolBar;

import app.widget2.Widget;

import app.scroll.FlingScroller;
import app.scroll.AbstractInsetLayout;
import app.scroll.PlainInsetLayout;

import app.advice.LabelWidget;

import app.font2.FontFactory;

import app.decor.IndexedWrapper;
import app.decor.MonoWrapper;
import app.decor.BitmapSprite;
import app.decor.ChildGroup;
import app.decor.BlinkingWrapper;
import app.decor.SizedWrapper;

import app.movie.PictImage;

import ui.layout.Orientation;

import app.util.CommonUtils;

import app.game3.GameRowLayout;

import app.render4.Worker;

import app.runtime.AppRegistry;

import app.ui9.VisibilityState;
import app.ui9.EnabledState;

import app.gamesetup.ScreenSizeProvider;

import app.ids.Index;

import app.vfs.VfsNode;

import app.city.ConstantNames;

import glyphs.GlyphFactory;

import markup.MarkupUtils;
import markup.Translations;

import session.Workbench;

import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;

import app.math.MathUtil;

public final class BundleAdminScreen
	extends ViewDelegate
{
	/**
	 * Receives selection, per-entry action and refresh events; may be null, in which case every
	 * click handler does nothing.
	 */
	public BundleListener listener;
	public BundleBinding bundle;
	public ScreenMode mode;

	public BundleAdminScreen( ManagerSet host, BundleBinding bundle, ScreenMode mode )
	{
		this((BundlePresenter) Resolvers.sharedCache.get(BundlePresenter.TYPE),host,bundle,mode);
	}

	private BundleAdminScreen( BundlePresenter presenter, ManagerSet host, BundleBinding bundle, ScreenMode mode )
	{
		super(presenter);

		PageListenerWrapper wrapper_;
		wrapper_ = new PageListenerWrapper(this);

		presenter.setListener(wrapper_);
		presenter.setHost(host);
		this.bundle = bundle;
		this.mode = mode;

		presenter.bind(bundle,mode);
	}

	/**
	 * Concrete presenter: builds the widget tree under root and keeps the hidden rows and the
	 * expand button so that filter and refresh can reach them later.
	 */
	public static final class BundleScreenImpl
		extends BundlePresenter
	{
		public BundlePresenter.Callback listener;
		public ManagerSet host;
		public BundleBinding bundle;
		/**
		 * Detail rows and expand button; both stay null until bind runs in play mode, and while
		 * they are null refresh and filter do nothing.
		 */
		public WeightedLinearLayout content = null;
		public Dropdown actionButton = null;

		public final GameRowLayout icons;
		public final PlainInsetLayout root;

		public BundleScreenImpl( Resolvers.Cache cache, GameRowLayout icons1 )
		{
			super(cache);
			this.icons = icons1;
			StyleParser style = resolveType();
			this.root = new PlainInsetLayout(CommonUtils.createFirst(style,style));
		}

		/**
		 * Builds a toggle button around a 36-by-36 glyph; the label style takes fills from
		 * pushColor, from a fixed colour, from that colour shifted down 1, and from a mono-wrapped
		 * fill.
		 */
		public static Dropdown createButton( int pushColor, int hoverColor, char glyphChar_ )
		{
			BottomShadowRenderer paintHelper = new BottomShadowRenderer();

			IndexedWrapper colorFill = new IndexedWrapper(pushColor,paintHelper);
			IndexedWrapper whiteFill = new IndexedWrapper(-1,paintHelper);
			IndexedWrapper shiftedWhiteFill = new IndexedWrapper(-1,paintHelper);
			IndexedWrapper grayFill = new IndexedWrapper(-8355712,new MonoWrapper(paintHelper));

			Dropdown actionButton_ = new Dropdown(
				new LabelWidget<>(
					new LabelWidget.Style(
						Insets.of(0,0,0,0),
						Bounds2.of(0,0),
						Gap.of(0),
						((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
						((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
						((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
						Alignment.TEXT_C_VIEW_L,
						0,
						Offset.of(0,0),
						colorFill,
						0,
						Offset.of(0,0),
						colorFill,
						0,
						Offset.of(0,0),
						whiteFill,
						0,
						Offset.of(0,0),
						whiteFill,

						0,
						Offset.of(0,1),
						shiftedWhiteFill,
						0,
						Offset.of(0,1),
						shiftedWhiteFill,
						0,
						Offset.of(0,0),
						grayFill
					)
				),
				null,
				null
			);

			// One sprite backs every icon; the wrappers add the tint or the blinking.
			BitmapSprite sprite_ = new BitmapSprite(
				GlyphFactory.createGlyph(glyphChar_,36.0f,36.0f),-1);

			ChildGroup roll_;
			IndexedWrapper push_;

			roll_ = FontFactory.chain(
				new IndexedWrapper(hoverColor,sprite_),
				new BlinkingWrapper(sprite_,400L)
			);

			push_ = new IndexedWrapper(pushColor,sprite_);

			actionButton_.setAllIcons(roll_);

			// ROLL and PUSH replace the icon that setAllIcons set, so only the other states show
			// the hover-tinted blinking glyph.
			actionButton_.setIcon(Dropdown.ToggleState.ROLL,push_);
			actionButton_.setIcon(Dropdown.ToggleState.PUSH,push_);

			actionButton_.setCornerIcon(new IndexedWrapper(-4144960,sprite_));

			return actionButton_;
		}

		@Override
		public void refresh()
		{
			// Undoes what the expand button did: hides the rows and re-enables the button so it
			// can be pressed again.
			if(this.content!=null)
				this.content.setVisibility(VisibilityState.INVISIBLE_GONE);
			if(this.actionButton!=null)
				this.actionButton.setEnabledState(EnabledState.ENABLED);
		}

		@Override
		public void bind( BundleBinding binding, ScreenMode mode )
		{
			this.bundle = binding;

			BundleItem item = binding.entry;
			AbstractInsetLayout content1 = this.root;

			if(mode==ScreenMode.PLAY_CAMPAIGN)
			{
				content1.setChild(this.buildRows(item,false,true));
				return;
			}

			// Header row: the cursor image in an 80x80 bordered box, a 3-unit spacer, and then the
			// title block.
			WeightedLinearLayout layout = Layouts.horizontalBoxGap(8);
			content1.setChild(layout);

			PictImage image = item.getCursor().kind;

			SizedWrapper wrapper1 = new SizedWrapper(80,80,image);

			ComponentWrapper wrapper2 = new ComponentWrapper(wrapper1);

			layout.addLastChild(Layouts.alignLeftTop(new BorderedBox(wrapper2)),false);

			WeightedLinearLayout column = Layouts.verticalBoxWithGap(4);

			if(mode==ScreenMode.VIEW)
			{
				// Note text holds the version, the update date and, when present, the subtitle,
				// each ending in a newline.
				String s = "";

				column.addLastChild(Layouts.spacerHeight(5),false);
				column.addLastChild(Layouts.alignLeft(AccountText.formatLine(
					((ManagerSetImpl)this.host).network.userManager,item.getCursor().origin,
					Translations.translate("by[i18n]: by")+": ",true)),false);

				s += Translations.translate("Version[i18n]: Version")+": v"+item.getOwner().format()+"\n";
				s += Translations.translate("Date[i18n]: Date")+": "+item.getUpdatedAt().format("{MMM} {d}, {yyyy}")+"\n";

				if(item.getCursor().subtitle!=null)
					s = CommonUtils.newBuilderWith(s).append(item.getCursor().subtitle).append("\n").toString();

				StyleParser noteStyle = resolveType();
				column.addLastChild(Layouts.dimmedBox(new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(noteStyle,noteStyle),s)),false);
			}

			layout.addLastChild(Layouts.spacerWidth(3),false);

			// The pattern string has one character per part and matches the six entries here.
			Widget[] headerParts = new Widget[6];
			StyleParser titleStyle = resolveType();
			headerParts[0] = new TextElement(CommonUtils.createSecond(titleStyle,titleStyle),Translations.translate(item.getCursor().title));
			headerParts[1] = Layouts.spacerHeight(5);
			StyleParser subtitleStyle = resolveType();
			headerParts[2] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(subtitleStyle,subtitleStyle),Translations.translate(item.getCursor().subtitle)));
			headerParts[3] = Layouts.spacer();
			headerParts[4] = column;
			headerParts[5] = new MapInfoView((MapInfoView.InfoPresenter) resolve(MapInfoView.InfoPresenter.TYPE),item);

			layout.addLastChild(
				new Layouts.VerticalSpannedBox("...-..",headerParts),
			true);

			if(mode==ScreenMode.VIEW)
			{
				// Only store-config bundles get the kill-mode button, and its click reports this
				// binding through onSelected.
				if(binding.source.getType()==VfsNode.NodeType.STORE_CONF)
				{
					Resolvers.Cache cache_ = Resolvers.sharedCache;
					ActionButton action_;
					action_ = new ActionButton((ActionButton.ButtonFactory) cache_.get(ActionButton.ButtonFactory.TYPE),ActionButton.Mode.KILL);
					final BundleBinding selectedBinding = binding;
					action_.listener = new ActionButton.Listener()
					{
						@Override
						public void onClick()
						{
							BundleListener target_;
							target_ = ((PageListenerWrapper) BundleScreenImpl.this.listener).target.listener;
							if(target_!=null)
								target_.onSelected(selectedBinding);
						}
					};

					layout.addLastChild(
						new CellHost((CellHost.CellHostType) cache_.get(CellHost.CellHostType.TYPE),
						Layouts.sizedBox(70,0,Layouts.alignCenter(action_)),
					536870912),
					false);
				}
			}
			else
			{
				// Play mode: the entry rows start hidden, and a box holding the header and the
				// rows becomes root's child.
				WeightedLinearLayout detailRow_ = this.buildRows(item,true,false);

				detailRow_.setVisibility(VisibilityState.INVISIBLE_GONE);

				// layout is still root's child here; root is cleared first so layout can be placed
				// inside the new box.
				content1.setChild(null);

				content1.setChild(new Layouts.VerticalSpannedBox(
					"..",new Widget[]{layout,detailRow_}));

				// Expand button: pressing it tells the listener to refresh, reveals the rows,
				// disables itself until refresh, and scrolls the card into view.
				final Dropdown actionButton_ = this.createButton(-15100225,-16252944,'+');
				final WeightedLinearLayout detailRow_x = detailRow_;
				actionButton_.listener = new Dropdown.ToggleAdapter()
				{
					@Override
					public void onDeactivate()
					{
						BundleListener target_;
						target_ = ((PageListenerWrapper) BundleScreenImpl.this.listener).target.listener;
						if(target_!=null)
							target_.onRefresh();

						detailRow_x.setVisibility(VisibilityState.VISIBLE);

						Object ancestor = actionButton_;
						actionButton_.setEnabledState(EnabledState.DISABLED);

						// climb the parents up to the enclosing scroller
						while(!FlingScroller.class.equals(ancestor.getClass()))
						{
							// Matches only an ancestor whose class is exactly FlingScroller, not a
							// subclass; a parent that is not a container, or a null parent, leaves
							// ancestor null.
							if(ancestor instanceof ContainerWidget)
								ancestor = ((ContainerWidget) ancestor).getParent();
							else
								ancestor = null;
							if(ancestor==null)
								break;
						}

						// If no scroller is found, nothing scrolls, but the rows are still open.
						final FlingScroller scroller_ = (FlingScroller) ancestor;
						if(scroller_!=null)
						{	
							Workbench workbench = AppRegistry.defaultInstance;
							AppRegistry.SystemAccess.enqueue(new Worker()
							{
								public int count = 0;

								// on the third run, scrolls the scroller to this row and stops
								@Override
								public long work( long time )
								{
									int v;

									if(this.count>=2)
									{
										// count has reached 2 after the first two runs. Example:
										// root at absolute y 500, scroller at 100 and an offset of
										// 120 give scrollBy(500 - 120 - 100) = 280.
										v = -MathUtil.round(scroller_.offset);

										scroller_.scrollBy(
											(BundleScreenImpl.this.root.getAbsoluteY()+v)
											-scroller_.getAbsoluteY());

										return -1L;
									}

									this.count++;
									return time+1L;
								}
							});
						}
					}
				};

				layout.addLastChild(Layouts.spacerWidth(5),false);
				layout.addLastChild(Layouts.sizedBox(54,0,actionButton_),false);

				// Stored so that refresh and filter act on these rows and this button.
				this.content = detailRow_;
				this.actionButton = actionButton_;
			}
		}

		/**
		 * Shows or hides each entry row. Only the entry side is lowercased, so text should already
		 * be in lower case. When desiredState is set it must equal the entry's enabled flag. The
		 * size tests apply only when source is given and the value is positive.
		 */
		@Override
		public void filter( BundleFilter.Query source, String text, Boolean desiredState, int w, int h )
		{
			WeightedLinearLayout list = this.content;

			if(list!=null)
			{
				int count = list.children.size;

				for(int slot=0; slot<count; slot++)
				{
					Widget child = this.content.childAt(slot);
					if(child instanceof BundleRow)
					{
						BundleRow row;
						row = (BundleRow) child;
						BundleItem.BundleEntry entry = row.bundle;
						// Rows without an entry keep their current visibility.
						if(entry==null)
							continue;

						boolean expectedState;
						expectedState = true;

						boolean matchesFilter = true;

						if(text !=null)
							matchesFilter = entry.getName().toLowerCase().contains(text) || entry.getLabel().toLowerCase().contains(text);

						if(desiredState != null)
						{
							expectedState = true;
							if(desiredState != Boolean.TRUE)
								expectedState = false;

							matchesFilter = expectedState == entry.isEnabled() && matchesFilter;
						}

						// A width mismatch hides the row only if the wanted width or the entry's
						// width is below 100: w=120 against 150 keeps the row, while w=80 against
						// 150 hides it.
						if(source != null && w > 0 && w != ((ScreenSizeProvider) source).widthOf(entry) && (w < 100 || ((ScreenSizeProvider) source).widthOf(entry) < 100))
							matchesFilter = false;

						// Same rule for height, with a threshold of 10.
						if(source != null && h > 0 && h != ((ScreenSizeProvider) source).heightOf(entry) && (h < 10 || ((ScreenSizeProvider) source).heightOf(entry) < 10))
							matchesFilter = false;

						row.setVisibility(matchesFilter ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
					}
				}
			}
		}

		/**
		 * Builds a vertical box with a gap of countVisible()+4; with withItems true it adds one
		 * BundleRow per visible entry, and with both flags false it stays empty.
		 */
		public WeightedLinearLayout buildRows( BundleItem item, boolean withItems, boolean startAtHeader )
		{
			WeightedLinearLayout layout = Layouts.verticalBoxWithGap(item.countVisible()+4);

			int slot;
			if(startAtHeader)
				slot = -1;
			else
				slot = 0;

			for(; slot<(withItems ? item.countVisible() : 0); slot++)
			{
				if(slot<0)
				{
					item.getCursor();
					throw null;
				}

				BundleItem.BundleEntry entry = item.getVisibleAt(slot);

				// Captured per row so each '>' button reports its own entry's key.
				final Index key = entry.getKey();

				String name = entry.getName();
				String label = entry.getLabel();
				PictImage image = entry.getLayout();
				boolean loaded = entry.isLoaded();
				boolean enabled = entry.isEnabled();
				String description = entry.getDescription();

				Dropdown.ToggleAdapter listener_ = new Dropdown.ToggleAdapter()
				{
					@Override
					public void onDeactivate()
					{
						PageListenerWrapper wrapper_;
						wrapper_ = (PageListenerWrapper)
							BundleScreenImpl.this.listener;

						BundleListener target_;
						target_ = wrapper_.target.listener;
						if(target_!=null)
						{
							BundleBinding binding_;
							binding_ = BundleScreenImpl.this.bundle;
							// Uses the binding current at click time, which is the one last passed
							// to bind.
							target_.onAction(binding_,key);
						}
					}
				};

				BundleRow row = new BundleRow(entry);

				layout.addLastChild(row,false);

				if(slot>=0)
				{
					row.addLastChild(Layouts.spacerHeight(3),false);
					StyleParser dividerStyle = resolveType();
					row.addLastChild(new ToolBar(ConstantNames.newQueue(dividerStyle,dividerStyle),Orientation.HORIZONTAL),false);
				}

				Dropdown button_ = this.createButton(-37376,-4509947,'>');
				button_.listener = listener_;

				row.addLastChild(Layouts.spacerHeight(2),false);

				Widget[] rowParts = new Widget[5];
				rowParts[0] = Layouts.alignLeftTop(new PlainBox(new ComponentWrapper(image)));
				rowParts[1] = Layouts.spacerWidth(5);

				Widget[] textParts = new Widget[5];
				Widget[] nameParts = new Widget[3];
				StyleParser nameStyle = resolveType();
				nameParts[0] = new TextElement(CommonUtils.createSecond(nameStyle,nameStyle),
					MarkupUtils.sanitize(MarkupUtils.wrapTint(-3092272,
					Translations.translate(name))));
				GameRowLayout rowIcons = this.icons;
				// Loaded and enabled entries each get a status icon from icons; otherwise a spacer
				// keeps the part count at three for the pattern.
				nameParts[1] = (loaded ? Layouts.alignLeftTop(Layouts.withPaddingLeft(5,
					new ComponentWrapper(rowIcons.zone7))) : Layouts.spacer());
				nameParts[2] = (enabled ? Layouts.alignLeftTop(Layouts.withPaddingLeft(5,
					new ComponentWrapper(rowIcons.zone8))) : Layouts.spacer());

				textParts[0] = new Layouts.HorizontalSpannedBox("-..",nameParts);
				textParts[1] = Layouts.spacerHeight(5);
				StyleParser labelStyle = resolveType();
				textParts[2] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(labelStyle,labelStyle),Translations.translate(label)));
				// Without a description both trailing parts are spacers, so the five-character
				// pattern still matches.
				textParts[3] = description!=null ? Layouts.spacerHeight(5) : Layouts.spacer();
				if(description!=null)
				{
					StyleParser descriptionStyle = resolveType();
					textParts[4] = Layouts.dimmedBox(new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(descriptionStyle,descriptionStyle),description));
				}
				else
				{
					textParts[4] = Layouts.spacer();
				}

				rowParts[2] = new Layouts.VerticalSpannedBox("...-.",textParts);
				rowParts[3] = Layouts.spacerWidth(5);
				rowParts[4] = Layouts.sizedBox(54,0,button_);

				row.addLastChild(new Layouts.HorizontalSpannedBox("..-..",rowParts),
				false);

				row.addLastChild(Layouts.spacerHeight(2),false);
			}

			return layout;
		}

		@Override
		public ContainerWidget getTarget()
		{
			return this.root;
		}

		@Override
		public void setListener( PageListenerWrapper wrapper )
		{
			this.listener = wrapper;
		}

		@Override
		public void setHost( ManagerSet host )
		{
			this.host = host;
		}

		/**
		 * Entry row that keeps its entry for filter to test; its children stack vertically with a
		 * gap of 10.
		 */
		public static final class BundleRow
			extends WeightedLinearLayout
		{
			public final BundleItem.BundleEntry bundle;

			public BundleRow( BundleItem.BundleEntry bundle )
			{
				super(Orientation.VERTICAL,10);
				this.bundle = bundle;
			}
		}
	}

	public static abstract class BundlePresenterFactory
		implements Resolvers.Resolver
	{
		@Override
		public final Resolvers.Lookup.TypeKey getType()
		{
			return BundlePresenter.TYPE;
		}
	}

	public static abstract class BundlePresenter
		extends ViewDelegate.ChildLookup
	{
		/**
		 * Key that the outer constructor looks up in the shared cache; its resolver builds a
		 * BundleScreenImpl through BundlePresenterFactoryImpl.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE =
			new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new BundlePresenterFactoryImpl();
			}
		};

		public BundlePresenter( Resolvers.Cache cache )
		{
			super(cache);
		}

		public abstract void setListener( PageListenerWrapper wrapper );

		public abstract void setHost( ManagerSet host );

		public abstract void refresh();

		public abstract void bind( BundleBinding binding, ScreenMode mode );

		public abstract void filter( BundleFilter.Query source, String text, Boolean desiredState, int w, int h );

		public static interface Callback
		{
		}
	}

	/**
	 * bind gives PLAY_CAMPAIGN and VIEW their own handling; PLAY takes the expandable-rows path.
	 */
	public static enum ScreenMode
	{	
		VIEW(),
		PLAY(),
		PLAY_CAMPAIGN();

		ScreenMode()
		{
		}
	}

	/**
	 * onAction receives the entry key of the row whose button was pressed; onRefresh fires when
	 * the expand button opens the rows.
	 */
	public static interface BundleListener
	{
		void onSelected( BundleBinding binding );
		void onAction( BundleBinding binding, Index tab );
		void onRefresh();
	}
}
