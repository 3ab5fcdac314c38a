/*
 * Shows the details of one plan in a panel: a header row with icon, name, player count and an edit
 * button, then four captioned rows of facts. The screen's constructor gives the panel a
 * CityDetailOwner, which is the only route the panel's click handler has back to the screen's
 * content field. The caller feeds data through updateInfo, which fills each label or clears them
 * all when the plan is null. updateVisibility shows or hides the edit button from a permission
 * check. PanelType subclasses all report BasePanel.factory as their type key, and that key builds
 * a DefaultViewFactory resolver.
 */
package app.ui;

import app.chat.rules.ChatWindowRules;
import app.components.Handler17;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.game3.GameRowLayout;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.model.Plan;
import app.model.Stop;
import app.profile.Room;
import app.font.StyleParser;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.ui.ScheduleScreen.ScheduleScreenImpl.ScheduleScreenImplCallback;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

public final class CityDetailScreen extends ViewDelegate {

    /**
     * Null until set elsewhere; while null, a click on the edit button does nothing. When set, it
     * must be a ScheduleScreenImplCallback, because the click handler casts it to that type.
     */
    public ScreenContent content;
    
    public Plan item;

    public CityDetailScreen(BasePanel view) {
		super(view);
		
		// The owner must be set here, before any click, because the panel's click handler casts
		// its owner field to CityDetailOwner to reach this screen.
		view.setOwner(new CityDetailOwner());
	}
	
	/**
	 * Owner handed to the panel so it can reach this screen.
	 */
	public final class CityDetailOwner implements BasePanel.PanelOwner {
		
		/**
		 * Back reference the panel follows to read the screen's content field.
		 */
		final CityDetailScreen outer = CityDetailScreen.this;
		
	}
	
	/**
	 * Marker type with no members; at runtime the click handler expects a
	 * ScheduleScreenImplCallback behind it.
	 */
	public interface ScreenContent {

	}
	

	public static abstract class BasePanel extends ViewDelegate.ChildLookup {

		/**
		 * Shared key for every panel resolver type; each createResolver call returns a new
		 * DefaultViewFactory.
		 */
		public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new DefaultViewFactory();
			}
		};
		
		public BasePanel(Resolvers.Cache cache) {
			super(cache);
		}
		
		public abstract void setOwner(CityDetailOwner owner);
		
		/**
		 * Implementations decide from the manager set whether editing is allowed.
		 */
		public abstract void updateVisibility(final ManagerSet manager);
		
		/**
		 * A null info clears the panel; with non-null info, building is read directly while
		 * category may be null.
		 */
		public abstract void updateInfo(final Plan info, Stop building, Room category);

		
		public interface PanelOwner {
			
		}

	}
	/**
	 * Every subclass reports the same BasePanel key, and getType is final so subclasses can't
	 * change it.
	 */
	public static abstract class PanelType implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BasePanel.factory;
        }
        
    }
	
    public static final class CityDetailPanel extends BasePanel {
    	
    	/**
    	 * Null until setOwner runs; the click handler casts it to CityDetailOwner.
    	 */
    	public BasePanel.PanelOwner owner;
    	
    	/**
    	 * Root widget returned by getTarget, a vertical box with a gap of 8 holding the header row
    	 * and then the details block.
    	 */
    	public final WeightedLinearLayout buttonGroup;
    	
    	public final ComponentWrapper					iconView;
		public final TextElement				nameLabel;
		public final TextElement					countLabel;
        public final ActionButton        		editButton;
        
		public final TextElement				typeLabel;
		public final TextElement					detailLabel;
		public final TextElement					descriptionLabel;
		public final TextElement					flagLabel;
		public final TextElement					kindLabel;
		public final TextElement					iterLabel;
		public final TextElement					idLabel;
    	    

		/**
		 * The cure argument only supplies zone3, which is wrapped and placed in the header row
		 * between the name and the count.
		 */
		public CityDetailPanel(Resolvers.Cache cache, GameRowLayout cure) {
			super(cache);
			
			this.buttonGroup = Layouts.verticalBoxWithGap(8);
			this.iconView = new ComponentWrapper();
			
			// Each label resolves its own skin, and the same skin is passed twice to createSecond.
			StyleParser iconSkin = this.resolveType();
			Handler17 h = new Handler17(iconSkin);
			
            // The icon is fixed at 40 by 40 inside a ShadedBackground, which paints a slightly
            // larger rectangle behind it.
            ShadedBackground iconBox = new ShadedBackground(h, Layouts.sized(40, 40, this.iconView));

            StyleParser nameSkin = this.resolveType();
            this.nameLabel = new TextElement(CommonUtils.createSecond(nameSkin, nameSkin), null);
            StyleParser countSkin = this.resolveType();
            this.countLabel = new TextElement(CommonUtils.createSecond(countSkin, countSkin), null);
            ActionButton actionButton = new ActionButton((ActionButton.ButtonFactory) this.resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.EDIT);
            this.editButton = actionButton;
            actionButton.listener = new ActionButton.Listener() {
				
				@Override
				public void onClick() {
					// The click handler walks owner, then outer screen, then content, so it
					// depends on setOwner having received a CityDetailOwner.
					ScreenContent sc = ((CityDetailOwner) CityDetailPanel.this.owner).outer.content;
					if (sc != null) {
						ScheduleScreenImplCallback ssic = (ScheduleScreenImplCallback) sc;
						PanelListener panelListener = new PanelListener(ssic);
						// The editor is built from the callback's owner fields and its detail
						// item, and the PanelListener wrapping the same callback receives the
						// editor's events.
						EventEditorScreen eventEditorScreen = new EventEditorScreen(ssic.owner.screen, ssic.owner.templates, ssic.owner.eventTypes, ssic.owner.categories, ssic.detail.item);
						
						eventEditorScreen.listener = panelListener;
						
						// Shown through Layouts.debugOverlay rather than added to this panel.
						Layouts.debugOverlay.show(eventEditorScreen);
					}
				}
			};
            
            final ContainerWidget buildingIcon = Layouts.alignLeft(iconBox);
            final ContainerWidget nameLabel = CommonUtils.resolveList(this.nameLabel, this.nameLabel);
            final ContainerWidget spacerHorizontal1 = Layouts.spacerWidth(10);
            final ContainerWidget aligner1 = Layouts.alignLeft(new ComponentWrapper(cure.zone3));
            final ContainerWidget spacerHorizontal2 = Layouts.spacerWidth(3);
            final ContainerWidget countLabel = Layouts.scrollRow(110, Layouts.alignLeft(this.countLabel));
            final ContainerWidget spacerHorizontal3 = Layouts.spacerWidth(5);
            final ActionButton editButton = this.editButton;
            
            // The header row has eight children, and the pattern string has one character for each
            // of them.
            Layouts.HorizontalSpannedBox horizontalSpannedBox1 = new Layouts.HorizontalSpannedBox(".-......", 
            		buildingIcon, nameLabel, spacerHorizontal1, aligner1, spacerHorizontal2, 
            		countLabel, spacerHorizontal3, editButton);
            buttonGroup.addLastChild(horizontalSpannedBox1, false);
            
            
            StyleParser typeSkin = this.resolveType();
            this.typeLabel = new TextElement(CommonUtils.createSecond(typeSkin, typeSkin), null);
            StyleParser detailSkin = this.resolveType();
        	this.detailLabel = new TextElement(CommonUtils.createSecond(detailSkin, detailSkin), null);
        	StyleParser descriptionSkin = this.resolveType();
            this.descriptionLabel = new TextElement(CommonUtils.createSecond(descriptionSkin, descriptionSkin), null);
            StyleParser flagSkin = this.resolveType();
            this.flagLabel = new TextElement(CommonUtils.createSecond(flagSkin, flagSkin), null);
            StyleParser kindSkin = this.resolveType();
        	this.kindLabel = new TextElement(CommonUtils.createSecond(kindSkin, kindSkin), null);
        	StyleParser iterSkin = this.resolveType();
        	this.iterLabel = new TextElement(CommonUtils.createSecond(iterSkin, iterSkin), null);
        	StyleParser idSkin = this.resolveType();
        	this.idLabel = new TextElement(CommonUtils.createSecond(idSkin, idSkin), null);
        	
        	// These four skins style only the dimmed captions, so they are not kept as fields.
        	StyleParser wareSkin = this.resolveType();
        	StyleParser wareModeSkin = this.resolveType();
        	StyleParser roomSkin = this.resolveType();
        	StyleParser formSkin = this.resolveType();
        	 
         	 // Each of the four rows starts with a 52-wide spacer and a dimmed caption. Ware pairs
         	 // with typeLabel; Ware Mode pairs with flagLabel and kindLabel; Room pairs with
         	 // descriptionLabel and iterLabel; Form pairs with detailLabel and idLabel. The side
         	 // column is editButton.getWidth() + 115 wide and each label's scroll height is read
         	 // here, so both values come from the widgets as they are at construction, before any
         	 // text is set.
         	 final Layouts.VerticalSpannedBox verticalSpannedBox1 = new Layouts.VerticalSpannedBox(".....",
         			new Layouts.HorizontalSpannedBox("..-", Layouts.spacerWidth(52), Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(wareSkin, wareSkin), Translations.translate("Ware[i18n]: Ware") + ": ")),  CommonUtils.resolveSingle(this.typeLabel, this.typeLabel)),
         			new Layouts.HorizontalSpannedBox("..-.", Layouts.spacerWidth(52), Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(wareModeSkin, wareModeSkin), Translations.translate("WareMode[i18n]: Ware Mode") + ": ")),  CommonUtils.resolveSingle(this.flagLabel, this.flagLabel), Layouts.scrollRow(this.editButton.getWidth() + 115, Layouts.verticalScroll(this.kindLabel.getHeight(), this.kindLabel))),
         			new Layouts.HorizontalSpannedBox("..-.", Layouts.spacerWidth(52), Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(roomSkin, roomSkin), Translations.translate("Room[i18n]: Room") + ": ")),  CommonUtils.resolveSingle(this.descriptionLabel, this.descriptionLabel), Layouts.scrollRow(this.editButton.getWidth() + 115, Layouts.verticalScroll(this.iterLabel.getHeight(), this.iterLabel))),
         			new Layouts.HorizontalSpannedBox("..-.", Layouts.spacerWidth(52), Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(formSkin, formSkin), Translations.translate("Form[i18n]: Form") + ": ")),  CommonUtils.resolveSingle(this.detailLabel, this.detailLabel), Layouts.scrollRow(this.editButton.getWidth() + 115, Layouts.verticalScroll(this.idLabel.getHeight(), this.idLabel))),
         			Layouts.spacerHeight(8)
         	 );
            // The negative top padding of 8 equals the box's gap of 8.
            buttonGroup.addLastChild(Layouts.withPaddingTop(-8, verticalSpannedBox1),  false);
        }
    	        
        @Override
        public void updateVisibility(final ManagerSet manager) {
            VisibilityState vs;
            // The manager must be a ManagerSetImpl because of this cast; the user manager from its
            // network decides the result.
            if (ChatWindowRules.canSendFlagged(((ManagerSetImpl)manager).network.userManager, false)) {
                vs = VisibilityState.VISIBLE;
            }
            else {
                // INVISIBLE is used for the hidden state instead of removing the button from the
                // header row.
                vs = VisibilityState.INVISIBLE;
            }
            this.editButton.setVisibility(vs);
        }
        
        @Override
        public void updateInfo(final Plan info, Stop building, Room category) {
             if (info != null) {
	        	this.iconView.setModel(info.pict);
	            String city = Translations.translate(info.name);
	            // Names of plans without a prize are passed through parseOptionF after
	            // translation.
	            if (!info.hasPrize) {
	            	city = MarkupUtils.parseOptionF(city);
                }

	            this.nameLabel.setText(city);
	            
	            String playerCount = String.valueOf(building.info.playerCount);
	            String teamSuffix;
	            // With playerCount 12 and teamCount 3 the label reads "12 (3 Teams)"; with a null
	            // teamCount it reads just "12".
	            if (building.info.teamCount != null) {
	            	teamSuffix = " (" + building.info.teamCount.longValue() + " Teams)";
	            }
	            else {
	            	teamSuffix = "";
	            }
	            
	            this.countLabel.setText((playerCount + teamSuffix));
	            this.typeLabel.setText(Translations.translate(building.title));
	            String status = info.form
	            					.getStatus()
	            					.toString();
				String playerSuffix;
	            // The player count is added in parentheses only for multi-game formats.
	            if (info.form
	            		.getStatus()
	            		.isMultiGame()) {
		            // For a multi-game status with form.playerCount 4, the text becomes the status
		            // string followed by " (4)".
		            playerSuffix = (new StringBuilder(" (")).append(info.form.playerCount).append(")").toString();
	            }
	            else {
	                playerSuffix = "";
	            }
	        	this.detailLabel.setText((status + playerSuffix));
	            
	            CharSequence description;
	            if (category != null) {
	            	description = Translations.translate(category.name);
	            }
	            else {
	            	// A missing room shows the translated "unavailable" text passed through
	            	// parseOptionF, so the label is never left empty on this path.
	            	description = MarkupUtils.parseOptionF(Translations.translate("unavailable[i18n]: unavailable"));
	            }
	            this.descriptionLabel.setText(description);
	            
	            String str = building.info.timing
	            					.describe(true);
	            this.flagLabel.setText(str);

	            // The category label comes from Plan.DEFAULT_CATEGORY, and the markup-wrapped text
	            // is sanitized before it is shown.
	            String kind = "{LINE}Kind{/LINE}: " + Translations.translate(Plan.DEFAULT_CATEGORY.labelFor(info.category));
	            this.kindLabel.setText(MarkupUtils.sanitize(kind));
	            
	            // An endTime of Long.MAX_VALUE gives null, which clears the label. If startTime is
	            // at or past endTime the label reads "done". Otherwise, with startTime 100 and
	            // endTime 130, it reads "30 more".
	            CharSequence iter = (info.endTime != Long.MAX_VALUE) ? 
	            		MarkupUtils.sanitize("{LINE}Iter{/LINE}: " + ((info.startTime >= info.endTime) ? "done" : (info.endTime - info.startTime) + " more")) 
	            		: null;
	            this.iterLabel.setText(iter);
	            
	            String id = info.schedule.toString();
	            this.idLabel.setText(id);
            }
            else {
            // All nine text labels and the icon model are cleared, so a panel reused for an empty
            // selection keeps nothing from the previous plan.
            this.iconView.setModel(null);
            this.nameLabel.setText(null);
            this.countLabel.setText(null);
            this.typeLabel.setText(null);
            this.detailLabel.setText(null);
            this.descriptionLabel.setText(null);
            this.flagLabel.setText(null);
            this.kindLabel.setText(null);
            this.iterLabel.setText(null);
            this.idLabel.setText(null);
            }
            
        }
        
		@Override
		public ContainerWidget getTarget() {
			// Always the same vertical box built in the constructor.
			return this.buttonGroup;
		}

		@Override
		public void setOwner(CityDetailOwner owner) {
			this.owner = owner;
		}
	

	}
	
}
