package app.product;

import app.contact.ContactCard;
import app.locale.SupportedLocale;
import markup.Translations;

/**
 * A name which is localized. The name is specified using markup and it gets 
 * translated into a localized string on output.
 */
public final class LocalizedName {
    // The title name. If it's markup text and not just a simple string, the
    // markup text is translated also.
    public final String title;

    // The style.
    public final ContactCard style;

    // Constructor. The title can be specified using markup, and it will be localized
    // into a string on output.
    public LocalizedName(String title, ContactCard style) {        
        // The title is kept as given and translated only in toString, so the default locale is
        // read at output time rather than at construction.
        this.title = title;
        this.style = style;
    }

    @Override
    public String toString() {
        // Each call translates again, so a change of the default locale shows up on the next call.
        return Translations.translateWith(SupportedLocale.getDefault(), title);
    }

}
