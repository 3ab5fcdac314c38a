package app.bundle;

import static markup.Translations.translate;

import app.render4.Callback.MainThreadCallback;
import app.network.CachingManager;
import ui.menu.ChoiceMenu;
import ui.menu.ChoiceMenu.OnChoiceListener;
import app.widget2.Widget;
import graphics.FrameEvent;
import app.scroll.PlainInsetLayout;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers;
import app.view2.Resolvers.Resolver;
import app.view2.PainterDelegate;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import game.room.MatchLoader;
import app.contact3.PackUri;
import app.contact3.Record;
import app.contact3.Contact;
import media.TrackQuery;
import app.standings.PlayLocator;
import app.standings.TournamentEntry;
import app.profile.ProfileId;
import app.pack.PackManager;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.ui6.Layouts.VerticalSpannedBox;
import app.util.CommonUtils;
import app.version.SimpleVersion;

/** A popup showing information about a bundle before it is downloaded. */
public final class DownloadInfoPopup extends PainterDelegate
{
    /** The optional listener for the popup. */
    public DownloadInfoListener listener;
    
    /** Callback interface. */
    public interface DownloadInfoListener
    {
        /** Called when download should continue. */
        void onConfirm();
        
        /** Called when the popup is cancelled. */
        void onCancel();
    }
    
    /** A listener that ignores cancelling. */
    public static abstract class NoOpListenerBase implements DownloadInfoListener
    {
        @Override
        public final void onCancel()
        {
            // No-op.
        }
    }
    
    /** The base of the popup's page. */
    public static abstract class DownloadInfoPageBase extends DrawLookup
    {
        /** The page type key. */
        public static final Lookup.TypeKey factory = 
            new Lookup.TypeKey()
            {
                @Override
                public final Resolver createResolver()
                {
                    return new DownloadInfoFactory();
                }
            };
        
        /** Marker for the page's callback. */
        public interface DownloadInfoMarker
        {
            // No methods.
        }
        
        /** Switches the button between continue and close. */
        public abstract void updateButtons(boolean add);
        
        /** Loads the bundle information. */
        public abstract void loadBundle(
            PackUri bundle, SimpleVersion context, PlayLocator request);
        
        /** Sets the listener. */
        public abstract void setPopup(MapInfoCallback popup);
        
        /** Sets the managers. */
        public abstract void setApp(ManagerSet arg);
        
        /** Constructor. */
        public DownloadInfoPageBase(Cache cache)
        {
            super(cache);
        }
    }
    
    /** Implementation of the dialog. */
    public final static class DownloadInfoPage extends DownloadInfoPageBase
    {
        /** The callback. */
        public DownloadInfoMarker popup;
        /** The managers. */
        public ManagerSet app;
        /** The pack. */
        public PackUri bundle;
        /** The version. */
        public SimpleVersion context;
        /** The play locator. */
        public PlayLocator request;
        /** The content. */
        public final AlignedCell content;
        /** The dialog. */
        public final ChoiceMenu dialog;
        /** Whether this is the continue mode or not. */
        public boolean continueMode;
        
        /** @param cache The cache. */
        public DownloadInfoPage(Cache cache)
        {
            super(cache);
            
            // The frame hook re-checks availability every frame, so the single button leaves its
            // disabled state only once the bundle becomes available; it stays highlighted in
            // continue mode and plain in close mode.
            WeightedLinearLayout box = new VerticalSpannedBox(6)
            {
                /** @param event The event. */
                @Override
                public final void updateHover(FrameEvent event) 
                {
                    super.updateHover(event);
                    // Casts to ManagerSetImpl, so any other ManagerSet implementation fails here
                    // with a ClassCastException on the first frame.
                    if (((ManagerSetImpl)app).checkout.canPurchase(bundle, context, request))
                    {
                        dialog.setItemState(0, 
                            continueMode ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED);
                    }
                }  
            };
            
            // The content cell holds a placeholder text until loadBundle swaps in the record view
            // or an error message.
            content = Layouts.blankPanel();
            box.addLastChild(content, true);
            
            StyleParser style = resolveType();
            PlainText text = new PlainText(
                CommonUtils.createThird(style, style), null);
            content.setChild(text);
            
            // Create dialog.
            StyleParser dialogStyle = resolveType();
            dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(dialogStyle, dialogStyle));
            dialog.title = translate("DownloadInformation[i18n]: Download Information");
            dialog.setContentView(Layouts.sized(400,200,box));
            dialog.listener = new OnChoiceListener() 
            { 
                @Override
                public final void onChoose(int choice) 
                { 
                    // Item 0 is the only item; dispatchAction runs before the listener, so the
                    // dialog is already acted on when onConfirm fires.
                    if (choice == 0)
                    {
                        dialog.dispatchAction();
                        
                        // popup must have been set via setPopup with a MapInfoCallback before any
                        // choice, or this cast or dereference fails.
                        DownloadInfoListener confirmListener = ((MapInfoCallback)popup).owner.listener;
                        if (confirmListener != null)
                        {
                            confirmListener.onConfirm();
                        }
                    }
                }

                @Override
                public final void onAction() 
                {
                    DownloadInfoListener cancelListener = ((MapInfoCallback)popup).owner.listener;
                    if (cancelListener != null)
                    {
                        cancelListener.onCancel();
                    }
                }
            };
            
            // Starts in continue mode; openDialog calls updateButtons again with the real mode
            // after construction.
            updateButtons(true);
        }
        
        /** Switches the button between continue and close. 
         * @param add Whether to show continue. */
        @Override
        public final void updateButtons(boolean add)
        {
            // The flag is read on every frame to pick the enabled state of item 0.
            continueMode = add;
            ChoiceMenu dialog2 = dialog;
            
            if (add)
            {
                dialog2.setItems(new CharSequence[] { translate("Continue[i18n]: Continue") });
            }
            else
            {
                dialog2.setItems(new CharSequence[] { translate("Close[i18n]: Close") });
            }
            
            // Always disabled after switching; only the frame check in the constructor can enable
            // it again.
            dialog2.setItemState(0, EnabledState.DISABLED);
        }
        
        /** Loads the bundle information.
         * 
         * @param bundle2 The pack.
         * @param version The version.
         * @param request2 The play locator. */
        @Override
        public final void loadBundle(
            PackUri bundle2, SimpleVersion version, final PlayLocator request2)
        {
            bundle = bundle2;
            context = version;
            request = request2;
            
            // app must already be set, since this dereferences it; the constructor of
            // DownloadInfoPopup calls setApp before loadBundle.
            PackManager packs = ((ManagerSetImpl)app).network.packManager;
            MainThreadCallback<Record> callback = new MainThreadCallback<Record>()
            {
                /** @param e The error. */
                @Override
                public final void dispatchFailure(Exception e)
                {
                    Log2.debugError("Error loading bundle information.", e);
                    
                    StyleParser insetStyle;
                    StyleParser textStyle;
                    content.setChild(new PlainInsetLayout(
                        CommonUtils.createFirst(insetStyle = resolveType(), insetStyle),
                        new TextElement(
                            CommonUtils.createSecond(textStyle = resolveType(), textStyle),
                            translate("Cannotloadbundleinformation[i18n]: Cannot load bundle information."))));
                }

                /** @param record The loaded record. */
                @Override
                public final void dispatchSuccess(Record record)
                {
                    // A null record counts as a failure and shows the same message as
                    // dispatchFailure.
                    if (record != null)
                    {
                        MapDownloadView view = new MapDownloadView(
                            (MapDownloadView.BasePresenter)resolve(MapDownloadView.BasePresenter.TYPE), app);
                        view.bind((Contact) record, false, request2, null, null);
                        // The view is shown read-only; its listener throws if any selection or
                        // deselection reaches it.
                        view.selectionListener = new ReadOnlyBundleListener();
                        content.setChild(view);
                    }
                    else
                    {
                        StyleParser insetStyle;
                        StyleParser textStyle;
                        content.setChild(new PlainInsetLayout(
                            CommonUtils.createFirst(insetStyle = resolveType(), insetStyle),
                            new TextElement(
                                CommonUtils.createSecond(textStyle = resolveType(), textStyle),
                                translate("Cannotloadbundleinformation[i18n]: Cannot load bundle information."))));
                    }
                }
            };
            ((TrackQuery)packs.service).fetchTracks((app.render4.Callback) callback, bundle2, true);
        }
        
        /** @param widget The widget.
         * @param width The width.
         * @param height The height. */
        @Override
        public final void draw(Widget widget, int width, int height)
        {
            widget.drawSelf(dialog);
        }
        
        /** @param callback The callback. */
        @Override
        public final void setPopup(MapInfoCallback callback)
        {
            popup = callback;
        }
        
        /** @param managers The managers. */
        @Override
        public final void setApp(ManagerSet managers)
        {
            app = managers;
        }
    }
    
    /** Factory base providing the page type. */
    public static abstract class DownloadInfoFactoryBase implements Resolver
    {
        /** @return The type. */
        @Override
        public final Lookup.TypeKey getType()
        {
            return DownloadInfoPageBase.factory;
        }
    }
    
    /** @param listener The listener.
     * @param managers The managers.
     * @param pack The pack.
     * @param version The version.
     * @param entry The tournament entry.
     * @param profile The profile. */
    public static void openFromBundle(NoOpListenerBase listener, 
        ManagerSet managers, PackUri pack, SimpleVersion version, TournamentEntry entry, ProfileId profile)
    {
        PlayLocator locator = null;
        // A locator is built only when the entry has tiebreak options enabled; otherwise null is
        // passed on.
        if ((entry != null) && (entry.tiebreaks.inventory.enabled))
        {
            locator = new PlayLocator();
            locator.game = profile;
            locator.play = entry.key;
        }
        
        openDialog(listener, managers, pack, version, locator);
    }
    
    /** @param listener The listener.
     * @param managers The managers.
     * @param pack The pack.
     * @param version The version.
     * @param match The match. */
    public static void openFromJob(NoOpListenerBase listener, 
        ManagerSet managers, PackUri pack, SimpleVersion version, MatchLoader match)
    {
        PlayLocator locator = null;
        // Same rule as openFromBundle, taking the profile from the match's session owner.
        if ((match != null) && (match.worldInfo.tiebreaks.inventory.enabled))
        {
            locator = new PlayLocator();
            locator.game = match.session.roomInfo.roomId;
            locator.play = match.worldInfo.key;
        }
        
        openDialog(listener, managers, pack, version, locator);
    }
    
    /** @param listener The listener.
     * @param managers The managers.
     * @param pack The pack.
     * @param version The version.
     * @param locator The play locator. */
    public static void openDialog(
        DownloadInfoListener listener, ManagerSet managers, PackUri pack, SimpleVersion version, PlayLocator locator)
    {
        // Without a listener, the popup is always shown in close mode. With one, it is skipped and
        // onConfirm called straight away when the bundle is already available.
        if ((listener == null) || (!((ManagerSetImpl)managers).checkout.canPurchase(pack, version, locator)))
        {
            DownloadInfoPopup popup = new DownloadInfoPopup(managers, pack, version, locator);
            popup.listener = listener;
            
            DownloadInfoPageBase page = ((DownloadInfoPageBase)popup.delegate);
            // A null listener gives close mode, a non-null one continue mode.
            page.updateButtons(listener != null);
            Layouts.debugOverlay.show(popup);
        }
        else
        {
            listener.onConfirm();
        }
    }
    
    /** @param managers The managers.
     * @param pack The pack.
     * @param version The version.
     * @param locator The play locator. */
    public DownloadInfoPopup(ManagerSet managers, PackUri pack, SimpleVersion version, PlayLocator locator)
    {
        // The page comes from the registry; callback, managers and bundle must be set in this
        // order, since loadBundle uses the managers.
        super((DownloadInfoPopup.DownloadInfoPageBase)Resolvers.sharedCache.get(DownloadInfoPageBase.factory));
        
        DownloadInfoPageBase xxx = (DownloadInfoPageBase)delegate;
        
        xxx.setPopup(new MapInfoCallback(this));
        xxx.setApp(managers);
        xxx.loadBundle(pack, version, locator);
    }
    
    /** @return The page. */
    @Override
    public final DrawLookup resolveType()
    {
        return (DownloadInfoPageBase)delegate;
    }
}
