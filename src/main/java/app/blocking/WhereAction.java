/*
 * When the Where link is clicked, builds rich text with a {LINE}-marked FREE Maps title and a
 * two-point list of steps. It wraps that text in an inset link button inside a scroll row of 300,
 * puts the row in a new scroll panel and draws the panel from the link row.
 */
package app.blocking;

import app.markup.RichText;
import app.menu3.LinkButton;
import app.menu3.LinkText;
import ui.menu.ScrollPanel;
import app.ui6.Layouts;
import app.scroll.PlainInsetLayout;
import markup.Translations;

public final class WhereAction implements LinkText.LinkListener
{

    public final LinkText row;

    public WhereAction(LinkText row)
    {
        this.row = row;
    }

    @Override
    public final void onLinkClicked(String link) {
        RichText sb = RichText.create(4, null);

        sb.appendRaw("{LINE}" + Translations.translate("FREEMaps[i18n]: FREE Maps") + ":{/LINE}");

        sb.appendList(new String[]{
                Translations.translate("FREEMapsPoint01ETC[i18n]: go to \"Maps & Modding\"."),
                Translations.translate("FREEMapsPoint02ETC[i18n]: select the button for FREE maps.")
        }, 4,1);


        ScrollPanel panel = new ScrollPanel();
        panel.setContentView(Layouts.scrollRow(300, new PlainInsetLayout(new LinkButton(sb))));

        row.drawSelf(panel);
    }

}
