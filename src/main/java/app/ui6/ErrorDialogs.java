package app.ui6;

import app.error.ServerException;
import app.markup.RichText;
import app.menu3.LinkButton;
import app.menu3.TextElement;
import app.scroll.PlainInsetLayout;
import app.ui9.MessageType;
import app.wall.MessageLogger;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.menu.ChoiceMenu;
import ui.menu.TextMenu;

/**
 * Message, error, choice and please-wait dialogs shown over the current screen.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    /**
     * Told which button of a choice dialog was pressed, or that it was closed without a choice.
     */
    public interface Callback {
        void onChoice(int choice);

        void onCancel();
    }

    /**
     * Told once when a message dialog goes away, whichever way it was closed.
     */
    public abstract static class OnceListener {
        public boolean resolved;

        public abstract void onResolved();

        public final void resolve() {
            if (!this.resolved) {
                this.resolved = true;
                this.onResolved();
            }
        }
    }

    /**
     * Please-wait text in a menu of its own, shown from construction until dismiss().
     */
    public static final class LabelPanel extends TextElement {
        public final TextMenu menu;

        public LabelPanel(final CharSequence text, final boolean cancelable) {
            super(text);
            this.menu = new TextMenu();
            // Without cancel the header stays disabled, so no key closes the panel.
            this.menu.setDisabled(!cancelable);
            this.menu.setContentView(this);
            Layouts.debugOverlay.show(this.menu);
        }

        /**
         * A status panel with its menu built but not shown; the owner shows and dismisses it.
         */
        public LabelPanel(final CharSequence text) {
            super(text);
            this.menu = new TextMenu();
            this.menu.setDisabled(true);
            this.menu.setContentView(this);
        }

        public void dismiss() {
            this.menu.hide();
        }
    }

    public static LabelPanel showPleaseWait(final CharSequence text, final boolean cancelable) {
        return new LabelPanel(text, cancelable);
    }

    public static void showErrorPopup(final Exception error, final OnceListener listener) {
        // Keyed exceptions are translated with their arguments; any other one shows its own text.
        showErrorMessage(ServerException.wrap(error).getLocalizedMessage(), listener);
    }

    public static void showErrorMessage(final CharSequence message, final OnceListener listener) {
        showMessageWithListener(MessageType.FAILURE, Translations.translate("Error[i18n]: Error"), message, listener);
    }

    public static ChoiceMenu showMessage(final MessageType type, final CharSequence title, final CharSequence message) {
        return showMessageWithListener(type, title, message, null);
    }

    public static ChoiceMenu showMessageWithListener(final MessageType type, final CharSequence title, final CharSequence message,
            final OnceListener listener) {
        return showAlertWithCallback(type, title, message, new Callback() {
            @Override
            public void onChoice(final int choice) {
                if (listener != null) {
                    listener.resolve();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.resolve();
                }
            }
        }, Translations.translate("OK[i18n]: OK"));
    }

    /**
     * A message holding links, shown as a document whose links open as those of a text do.
     */
    static ContainerWidget linkText(final CharSequence message) {
        final RichText text = RichText.create(1, null);
        text.appendRaw(message.toString());
        final LinkButton view = new LinkButton(text);
        view.listener = new MessageLogger();
        // 300 wide, as high as the text wraps at that width
        final PlainInsetLayout box = new PlainInsetLayout(view);
        return Layouts.sized(300, box.getMinHeight(300), box);
    }

    public static ChoiceMenu showAlertWithCallback(final MessageType type, final CharSequence title, final CharSequence message,
            final Callback callback, final CharSequence... choices) {
        final ChoiceMenu menu = new ChoiceMenu();
        menu.style = type;
        menu.title = title;
        // The message goes in before the buttons, so it sits between the header and the choices.
        menu.setContentView(message.toString().contains("{LINK:") ? linkText(message) : new TextElement(markup.MarkupUtils.sanitize(message.toString())));
        menu.setItems(choices);
        menu.listener = new ChoiceMenu.OnChoiceListener() {
            @Override
            public void onChoose(final int id) {
                menu.dispatchAction();
                if (callback != null) {
                    callback.onChoice(id);
                }
            }

            @Override
            public void onAction() {
                // The header closed the menu without a choice.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        Layouts.debugOverlay.show(menu);
        return menu;
    }

    public static TextElement createTextCard(final CharSequence text) {
        return new TextElement(text);
    }
}
