/*
 * Hosts a TextMenu popup for settings and forwards its lifecycle to the owning SettingsPanel. The
 * constructor gives the base two back-links: a SettingsPanelWrapper used by the menu's hooks, and
 * a SettingsPanelOptions that becomes a PopupCloseCallback on the menu. Title, content view and
 * source pass straight through to the menu. draw renders a given widget at a point onto the menu.
 */
package app.ui5;

import app.avatar.AppearanceHolder;
import app.font.StyleParser;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import ui.RenameNationDialog;
import ui.layout2.PanelButtonLayout;
import ui.menu.TextMenu;

public class SettingsPanel extends PainterDelegate {

    public abstract static class SettingsPanelBase extends PainterDelegate.DrawLookup {
        /**
         * A SettingsPanelBaseTypeFactory, whose resolver is OptionsMenuFactory;
         * SettingsPanelType.getType returns this key.
         */
        public static final SettingsPanelBaseTypeFactory TYPE =
            new SettingsPanelBaseTypeFactory();

        public SettingsPanelBase(Resolvers.Cache factory) {
            super(factory);
        }

        public abstract void refresh();
        public abstract void setListener(SettingsPanelWrapper listener);
        public abstract void setOptions(SettingsPanelOptions settings);
        public abstract void setContent(ContainerWidget view);
        public abstract void setHeading(String title);
        public abstract void setSource(RenameNationDialog source);

        public interface SettingsPanelBaseHeaderListener {

        }

        public interface SettingsPanelBaseFooterListener {

        }
    }

    public static final class SettingsPanelContent extends SettingsPanelBase {
        public SettingsPanelBaseHeaderListener listener;
        public final TextMenu menu;

        public SettingsPanelContent(Resolvers.Cache factory, AppearanceHolder resources) {
            super(factory);

            PanelButtonLayout layout;
            // With resources, the layout comes from their appearance spec. Without them,
            // CommonUtils.createFourth builds it from the StyleParser given by resolveType, passed
            // as both arguments.
            if (resources != null) {
                PanelButtonLayout.ButtonSpec style = resources.appearance;
                layout = new PanelButtonLayout<>(style);
            } else {
                StyleParser dd = resolveType();
                layout = CommonUtils.createFourth(dd, dd);
            }

            // Every hook below casts listener to SettingsPanelWrapper and dereferences it, so
            // setListener must run before the menu is shown, painted, hovered, opened or hidden.
            // SettingsPanel's constructor does so right after super.
            this.menu = new TextMenu(layout, null, null, null) {
                @Override
                public final void onHide() {
                    // Focus is dropped before the panel's onClosed hook runs.
                    setFocused(false);
                    ((SettingsPanelWrapper) SettingsPanelContent.this.listener).panel.onClosed();
                }

                @Override
                public final void paint(Canvas canvas) {
                    // only requires the panel to be set
                    ((SettingsPanelWrapper) SettingsPanelContent.this.listener).panel.getClass();
                    super.paint(canvas);
                }

                @Override
                public final void show() {
                    super.show();
                    ((SettingsPanelWrapper) SettingsPanelContent.this.listener).panel.getClass();
                }

                // Opening the menu calls the panel's onHidden hook.
                @Override
                public final void onOpened() {
                    ((SettingsPanelWrapper) SettingsPanelContent.this.listener).panel.onHidden();
                }

                @Override
                public final void updateHover(FrameEvent g) {
                    ((SettingsPanelWrapper) SettingsPanelContent.this.listener).panel.getClass();
                    super.updateHover(g);
                }
            };
        }

        @Override
        public final void setOptions(SettingsPanelOptions settings) {
            // Each call wraps the options in a new PopupCloseCallback and replaces the menu's
            // listener.
            PopupCloseCallback cb = new PopupCloseCallback(settings);
            menu.listener = cb;
        }

        @Override
        public final void draw(Widget view, int x, int y) {
            // The widget draws itself at (x, y), with the menu passed as the drawing target.
            view.drawAt(menu, x, y);
        }

        @Override
        public final void refresh() {
            menu.dispatchAction();
        }

        @Override
        public final void setListener(SettingsPanelWrapper listener) {
            this.listener = listener;
        }

        @Override
        public final void setContent(ContainerWidget view) {
            menu.setContentView(view);
        }

        @Override
        public final void setHeading(String title) {
            // Stored on the menu's title field; SettingsPanel.setTitle reaches here.
            menu.title = title;
        }

        @Override
        public final void setSource(RenameNationDialog source) {
            menu.parent = source;
        }
    }

    public interface SettingsPanelListener {
        void run();
    }

    public abstract static class SettingsPanelType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SettingsPanelBase.TYPE;
        }
    }

    /** Header listener given to the content; links it back to this panel. */
    public static final class SettingsPanelWrapper implements SettingsPanelBase.SettingsPanelBaseHeaderListener {
        public final SettingsPanel panel;

        public SettingsPanelWrapper(SettingsPanel panel) {
            this.panel = panel;
        }
    }

    /** Footer listener given to the content; links it back to this panel. */
    public static final class SettingsPanelOptions implements SettingsPanelBase.SettingsPanelBaseFooterListener {
        public final SettingsPanel panel;

        public SettingsPanelOptions(SettingsPanel panel) {
            this.panel = panel;
        }
    }

    public SettingsPanelListener listener;

    /**
     * setListener runs before setOptions; both wrappers hold this panel, and the menu's hooks
     * depend on the first.
     */
    public SettingsPanel(SettingsPanelBase base) {
        super(base);
        base.setListener(new SettingsPanelWrapper(this));
        base.setOptions(new SettingsPanelOptions(this));
    }

    public final void setTitle(String title) {
        ((SettingsPanelBase) delegate).setHeading(title);
    }

    /**
     * Returns the base given to the constructor, typed as a draw lookup.
     */
    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (SettingsPanelBase) delegate;
    }

    /**
     * Empty hook, called from the menu's onHide after focus is dropped; subclasses may override
     * it.
     */
    public void onClosed() {

    }

    /**
     * Empty hook, called when the menu's onOpened fires.
     */
    public void onHidden() {

    }
}
