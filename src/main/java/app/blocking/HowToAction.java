/*
 * When the How to link is clicked, opens login help for the link row; the link argument is
 * ignored.
 */
package app.blocking;

import app.channels.LoginHelp;
import app.menu3.LinkText;

public final class HowToAction implements LinkText.LinkListener
{

    public final LinkText row;

    public HowToAction(LinkText row)
    {
        this.row = row;
    }


    @Override
    public final void onLinkClicked(String link) {
        LoginHelp.show(row);
    }

}
