package app.bundle;

import static markup.Translations.translate;

import ui.menu.ChoiceMenu;
import app.widget2.Widget;
import app.layout2.WeightedLinearLayout;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers;
import app.view2.Resolvers.Resolver;
import app.view2.PainterDelegate;
import app.contact3.Record;
import app.pack.PackManager;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.util.CommonUtils;

/** Popup to manage bundles. */
public final class BundleActionPopup extends PainterDelegate
{
    /** The optional listener for the popup. */
    public BundleActionPopupListener listener;
    
    /** The base of the popup's page. */
    public static abstract class BundleActionPageBase extends DrawLookup
    {
        /** The page type key. */
        public static final Lookup.TypeKey factory = 
            new Lookup.TypeKey()
            {
                @Override
                public final Resolver createResolver()
                {
                    return new BundleActionFactory();
                }
            };
        
        /** Callback interface. */
        public interface BundleActionPageListener
        {
            // No methods.
        }
        
        /** @param adapter The listener. */
        public abstract void setListener(BundleActionListenerAdapter adapter);
        
        /** @param packs The backend. */
        public abstract void setService(PackManager packs);
        
        /** @param record The bundle record. */
        public abstract void setBundle(Record record);
        
        /** @param cache The cache. */
        public BundleActionPageBase(Cache cache)
        {
            super(cache);
        }
    }
    
    /** Implementation of the dialog. */
    public final static class BundleActionPage extends BundleActionPageBase
    {
        /** The callback. */
        public BundleActionPageListener listener;
        /** The backend. */
        public PackManager service;
        /** The bundle. */
        public Record bundle;
        /** The dialog. */
        public final ChoiceMenu dialog;
        
        /** @param cache The cache. */
        public BundleActionPage(Cache cache)
        {
            super(cache);
            
            WeightedLinearLayout box = Layouts.verticalBoxWithGap(8);
            
            StyleParser textStyle = resolveType();
            TextElement text = new TextElement(
                CommonUtils.createSecond(textStyle, textStyle),
                  "Below are your admin-options to handle bundles"
                + " uploaded by other others. Please note that [Delete] will only" +
                  " delete the map locally on your computer and has no" +
                  " effect on the approval process.\n" + 
                  "\n" + 
                  "IMPORTANT: Please make sure that maps you approve are solid" +
                  " in design! Removing and re-adding maps can cause problems, e.g. crashes.");
            box.addLastChild(text, false);
            
            // Create space.
            box.addLastChild(Layouts.spacer(), true);
            
            // Create dialog.
            StyleParser dialogStyle = resolveType();
            // The dialog is built before the items, and the choice listener reads this page's
            // fields.
            dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(dialogStyle, dialogStyle));
            dialog.title = translate("BundleAction[i18n]: Bundle Action");
            dialog.setContentView(Layouts.sized(500,240,box));
            dialog.setItems(new CharSequence[] { translate("Inspect[i18n]: Inspect"),
                translate("Approve[i18n]: Approve"), 
                translate("Reject[i18n]: Reject"), 
                translate("Delete[i18n]: Delete") });
            // Items 0 to 2 are highlighted; item 3, Delete, keeps its default state.
            EnabledState highlighted = EnabledState.ENABLED_HIGHLIGHTED;
            dialog.setItemState(0, highlighted);
            dialog.setItemState(1, highlighted);
            dialog.setItemState(2, highlighted);
            dialog.listener = new BundleActionMenuListener(this);
        }
        
        /** @param widget The widget.
         * @param width The width.
         * @param height The height. */
        @Override
        public final void draw(Widget widget, int width, int height)
        {
            widget.drawSelf(dialog);
        }
        
        /** @param adapter The listener. */
        @Override
        public final void setListener(BundleActionListenerAdapter adapter)
        {
            this.listener = (adapter);
        }
        
        /** @param packs The backend. */
        @Override
        public final void setService(PackManager packs)
        {
            service = packs;
        }
        
        /** @param record The bundle record. */
        @Override
        public final void setBundle(Record record)
        {
            bundle = record;
        }
    }
    
    /** Factory base providing the page type. */
    public static abstract class BundleActionFactoryBase implements Resolver
    {
        /** @return The type. */
        @Override
        public final Lookup.TypeKey getType()
        {
            return BundleActionPageBase.factory;
        }
    }
    
    /** @param packs The back end to use.
     * @param record The bundle record. */
    public BundleActionPopup(PackManager packs, Record record)
    {
        super((BundleActionPageBase)Resolvers.sharedCache.get(BundleActionPageBase.factory));
        
        BundleActionPageBase page = (BundleActionPageBase)delegate;
        
        // The adapter links page actions back to this popup's optional listener.
        page.setListener(new BundleActionListenerAdapter(this));
        page.setService(packs);
        page.setBundle(record);
    }
    
    /** @return The page. */
    @Override
    public final DrawLookup resolveType()
    {
        return (BundleActionPageBase)delegate;
    }
    
    /** Listener of the popup. */
    public interface BundleActionPopupListener
    {
        // No methods.
    }
}
