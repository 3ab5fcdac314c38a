/*
 * Builds a pressable button for one action mode. The one-argument constructor fetches its
 * ButtonFactory from the shared resolver cache under ButtonFactory.TYPE, whose resolver
 * (ButtonResolver) builds a ButtonView. Either constructor then calls bind, which sets the
 * translated label for the mode and hooks the highlight widget's deactivation to the owner's
 * listener field. That field may be assigned at any time after construction.
 */
package app.ui4;

import app.ui8.HighlightWidget;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Button for one action (create, edit, download, ...); its view comes from the lookup and its
 * label from the mode.
 */
public final class ActionButton extends ViewDelegate<ActionButton.ButtonFactory> {
    /**
     * Null until assigned; a press while it is null does nothing.
     */
    public Listener listener;

    /**
     * PLAY has no case in ButtonView.label, so it falls to the default branch and reads as Start.
     */
    public enum Mode {
        MAKE,
        EDIT,
        LOAD,
        LOAD_AGAIN,
        KILL,
        JOIN,
        PLAY,
        VIEW,
    }

    public interface Listener {
        void onClick();
    }

    public ActionButton(final Mode mode) {
        // The cast throws ClassCastException if the entry under TYPE is not a ButtonFactory.
        this((ButtonFactory) Resolvers.sharedCache.get(ButtonFactory.TYPE), mode);
    }

    public ActionButton(final ButtonFactory view, final Mode mode) {
        super(view);
        // bind runs after super(view), so the delegate is already set. A second bind on the same
        // view replaces the click handler, and presses then go to the newer owner.
        view.bind(this, mode);
    }

    /**
     * The view of an action button; it reports presses to the owner's listener.
     */
    public abstract static class ButtonFactory extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                return new ButtonResolver();
            }
        };

        public ButtonFactory(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(ActionButton owner, Mode mode);
    }

    public static final class ButtonResolver implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return ButtonFactory.TYPE;
        }

        @Override
        public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new ButtonView(cache);
        }
    }

    /**
     * A highlighted button labelled after the mode.
     */
    public static final class ButtonView extends ButtonFactory {
        public final HighlightWidget button;

        public ButtonView(final Resolvers.Cache cache) {
            super(cache);
            this.button = new HighlightWidget(null, null, true);
        }

        @Override
        public void bind(final ActionButton owner, final Mode mode) {
            this.button.setLabel(label(mode));
            // The listener is read at the press, so one set after construction is still called.
            this.button.listener = new HighlightWidget.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // The field is read once into a local so that the null check and the call see
                    // the same listener.
                    final Listener listener = owner.listener;
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            };
        }

        @Override
        public ContainerWidget getTarget() {
            return this.button;
        }

        /**
         * Returns the translated text for each mode; for example EDIT gives the translation of
         * "Edit[i18n]: Edit", and PLAY gives the Start text.
         */
        public static String label(final Mode mode) {
            switch (mode) {
                case MAKE:
                    return Translations.translate("Create[i18n]: Create");
                case EDIT:
                    return Translations.translate("Edit[i18n]: Edit");
                case LOAD:
                    return Translations.translate("Download[i18n]: Download");
                case LOAD_AGAIN:
                    return Translations.translate("Update[i18n]: Update");
                case KILL:
                    return Translations.translate("Delete[i18n]: Delete");
                case JOIN:
                    return Translations.translate("Join[i18n]: Join");
                case VIEW:
                    return Translations.translate("View[i18n]: View");
                default:
                    return Translations.translate("Start[i18n]: Start");
            }
        }
    }
}
