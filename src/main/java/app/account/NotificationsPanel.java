/*
 * Builds the notifications toggle row. NotificationsPanel fetches a NotificationsPanelBase from
 * the shared cache by its TYPE key and at once asks it to show notifications for a request. The
 * implementation owns an inset layout made in its constructor. showNotifications fills that layout
 * with a connect panel acting as the switch, beside a title and a dimmed note, and getTarget
 * exposes the layout as the widget. Resolvers for this type are keyed on the base's TYPE.
 */
package app.account;

import app.daemon.ManagerSet;
import app.menu3.BoundTextElement;
import app.menu3.TextElement;
import app.font.StyleParser;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class NotificationsPanel extends ViewDelegate {
    public NotificationsPanel(ManagerSet request) {
        // The cached lookup must be a NotificationsPanelBase or the cast throws. The content for
        // this request is built before the constructor returns.
        super((NotificationsPanelBase) Resolvers.sharedCache.get(NotificationsPanelBase.TYPE));
        ((NotificationsPanelBase) delegate).showNotifications(request);
    }

    public static final class NotificationsPanelImpl extends NotificationsPanelBase {
        public final PlainInsetLayout view;

        public NotificationsPanelImpl() {
            super(Resolvers.sharedCache);
            // One style is resolved and passed for both arguments of createFirst.
            final StyleParser style = resolveType();
            view = new PlainInsetLayout(CommonUtils.createFirst(style, style));
        }

        @Override
        public void showNotifications(ManagerSet request) {
            // A new connect panel is built on each call. The request and the flag true are passed
            // through to it.
            final ConnectPanel bell = new ConnectPanel((ConnectPanel.ConnectPanelBase) resolve(
                    ConnectPanel.ConnectPanelBase.TYPE), request, true);
            final StyleParser labelStyle = resolveType();
            final StyleParser noteStyle = resolveType();
            // Row layout: the 50 by 50 connect panel, a 5-wide gap, then a left-aligned column
            // holding the title, a 3-high gap and the dimmed note.
            final ContainerWidget text = new Layouts.HorizontalSpannedBox("..-",
                    Layouts.sized(50, 50, bell), Layouts.spacerWidth(5), Layouts.alignLeft(new Layouts.VerticalSpannedBox("...",
                    new TextElement(CommonUtils.createSecond(
                            labelStyle, labelStyle), Translations.translate("NotificationsONOFF[i18n]: Notifications ON/OFF")),
                    Layouts.spacerHeight(3),
                    Layouts.dimmedBox(new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(
                            noteStyle, noteStyle), Translations.translate("NotificationsONOFFETC[i18n]: NOTE: notifications show on the status bar!"))))));
            // Replaces the inset layout's child; that layout is what getTarget hands out.
            this.view.setChild(text);
        }

        @Override
        public ContainerWidget getTarget() {
            return view;
        }
    }

    public static abstract class NotificationsPanelBase extends ViewDelegate.ChildLookup {
        /**
         * Key the cache resolves this base under. Each createResolver call returns a new
         * AccountScreenProvider.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {

            @Override
            public Resolvers.Resolver createResolver() {
                return new AccountScreenProvider();
            }
        };

        public NotificationsPanelBase(Resolvers.Cache c) {
            super(c);
        }

        public abstract void showNotifications(ManagerSet request);
    }

    /**
     * Resolvers extending this register under the same TYPE key as NotificationsPanelBase.
     */
    public static abstract class NotificationsType implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return NotificationsPanelBase.TYPE;
        }
    }
}
