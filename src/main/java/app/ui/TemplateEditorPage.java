/*
 * Builds the template editor dialog. TemplateEditorPage fetches its descriptor from the shared
 * cache, installs a listener adapter and then binds the template and stop. TemplateEditorPanel
 * builds a choice menu with Apply and Delete around a scrolling GameInfoPage, and
 * TemplateActionListener handles the choices. The page's own listener, set by the caller, is what
 * the apply and delete callbacks use to update the map view afterwards.
 */
package app.ui;

import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.model.Stop;
import app.plan.PoolService;
import app.scroll.FlingScroller;
import ui.menu.ChoiceMenu;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

public final class TemplateEditorPage extends PainterDelegate {

    /**
     * Null until the caller sets it; ApplyTemplateCallback and DeleteTemplateCallback skip their
     * map updates while it is null but still fire the menu action.
     */
    public TemplateEditorListener listener;

    public interface TemplateEditorListener {}

    public abstract static class TemplateEditorDescriptor extends PainterDelegate.DrawLookup {

        /**
         * Cache key for the editor descriptor; its resolver is MapPanelType.
         */
        public static final Resolvers.Lookup.TypeKey TYPE =
                new Resolvers.Lookup.TypeKey() {
                    @Override
                    public final Resolvers.Resolver createResolver() {
                        return new MapPanelType();
                    }
                };

        public TemplateEditorDescriptor(Resolvers.Cache resolver) {
            super(resolver);
        }

        public abstract void setListener(TemplateEditorListenerAdapter listener);

        /**
         * Takes the template view that later apply and clear requests go through and the stop to
         * show; the page calls it once, after setListener.
         */
        public abstract void bind(PoolService template, Stop eventTemplate);

        public interface Listener {}
    }

    public static final class TemplateEditorPanel extends TemplateEditorDescriptor {

        public final ChoiceMenu view;
        public final GameInfoPage infoPage;
        public TemplateEditorDescriptor.Listener listener;
        /**
         * Template view whose delegate receives the apply and clear requests; it stays null until
         * bind.
         */
        public PoolService template;

        public TemplateEditorPanel(Resolvers.Cache resolver) {
            super(resolver);
            // Vertical container with a gap of 4 that holds the info page; it scrolls inside an
            // area sized 420 by 310.
            WeightedLinearLayout abilityContainer = Layouts.verticalBoxWithGap(4);
            infoPage = new GameInfoPage((GameInfoPage.GameInfoDescriptor)
                    resolve(GameInfoPage.GameInfoDescriptor.TYPE));
            // Lets the info page's name edits reach this panel's menu, so they can re-enable
            // Apply.
            infoPage.listener = new InfoListener(this);
            abilityContainer.addLastChild(infoPage, true);

            StyleParser skin;
            view = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(skin = (StyleParser) resolveType(), skin));
            view.title = Translations.translate("TemplateEditor[i18n]: Template Editor");

            final FlingScroller content = new FlingScroller(
                    androidx.activity.result.ScreenHelpers.createScrollBar(skin = (StyleParser) resolveType(), skin),
                    abilityContainer);
            view.setContentView(Layouts.sized(420, 310, content));

            // Item order fixes the indexes TemplateActionListener switches on: 0 is Apply and 1 is
            // Delete.
            view.setItems(new CharSequence[] {Translations.translate("Apply[i18n]: Apply"),
                    Translations.translate("Delete[i18n]: Delete")});
            view.listener = new TemplateActionListener(this);
        }

        @Override
        public final void draw(Widget target, int offX, int offY) {
            target.drawSelf(view);
        }

        @Override
        public final void setListener(TemplateEditorListenerAdapter listener) {
            this.listener = listener;
        }

        @Override
        public final void bind(PoolService template, Stop eventTemplate) {
            this.template = template;
            ((GameInfoPage.GameInfoDescriptor) infoPage.delegate).showInfo(eventTemplate);
            // Apply starts disabled after each bind; the info page's onActivate turns it back on
            // when the name is edited.
            view.setItemState(0, EnabledState.DISABLED);
        }

        /** Listener given to the info page; lets it reach this panel's menu. */
        public static final class InfoListener implements GameInfoPage.GameInfoListener {

            public final TemplateEditorPanel owner;

            public InfoListener(TemplateEditorPanel owner) {
                this.owner = owner;
            }
        }

    }

    /**
     * Ties subclass resolvers to TemplateEditorDescriptor.TYPE, so they only supply resolve2.
     */
    public abstract static class TemplateEditorProvider implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TemplateEditorDescriptor.TYPE;
        }
    }

    public TemplateEditorPage(PoolService template, Stop eventTemplate) {
        // The descriptor always comes from the shared cache, not from a cache the caller chooses.
        super((TemplateEditorDescriptor) Resolvers.sharedCache.get(TemplateEditorDescriptor.TYPE));
        final TemplateEditorDescriptor descriptor = (TemplateEditorDescriptor) delegate;
        // The listener is set before bind, so the descriptor already has it when the stop is
        // shown.
        descriptor.setListener(new TemplateEditorListenerAdapter(this));
        descriptor.bind(template, eventTemplate);

    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (TemplateEditorDescriptor) delegate;
    }
}
