/*
 * Builds a heading and four translated login steps as rich text, places it in a scroll panel, and
 * hands that panel to the row that asked so the row draws it.
 */
package app.channels;

import app.markup.RichText;
import app.menu3.LinkButton;
import app.menu3.LinkText;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import markup.Translations;
import ui.menu.ScrollPanel;

/**
 * Pops up the steps for logging in on other devices, anchored to the row that asked for them.
 */
public final class LoginHelp
{

    /**
     * Private so the class is used only through its static show method.
     */
    private LoginHelp()
    {
    }

    public static void show(final LinkText row)
    {
        RichText sb = RichText.create(4, null);

        // The heading goes in as raw markup between {LINE} tags, ahead of the step list.
        sb.appendRaw("{LINE}" + Translations.translate("LoginCrossPlatform[i18n]: Login Cross-Platform") + ":{/LINE}");

        sb.appendList(new String[]{
                Translations.translate("LoginOtherPlatformStep01[i18n]: Open the app & login with your account."),
                Translations.translate("LoginOtherPlatformStep02[i18n]: Click the account button above the chat."),
                Translations.translate("LoginOtherPlatformStep03[i18n]: Set a new password"),
                Translations.translate("LoginOtherPlatformStep04[i18n]: Use the \"Login Username\" displayed there and your newly created password to login on any other devices.")
        }, 4, 1);

        ScrollPanel panel = new ScrollPanel();
        panel.setContentView(Layouts.scrollRow(300, new PlainInsetLayout(new LinkButton(sb))));

        // Handing the panel to the asking row keeps the popup tied to that row.
        row.drawSelf(panel);
    }
}
