package app.product;

import markup.Translations;

/**
 * A product link.
 */
public final class ProductLink {
    // The name, e.g. twitter.
    public final String name;
    
    // The subtitle, e.g. an account handle.
    public final String subtitle;
    
    // The http url.
    public final String url;
    
    // The additional markup note or null.
    public final String note;

    // Constructor.
    public ProductLink(String name, String subtitle, String url, String note) {
        this.name = name;
        this.subtitle = subtitle;
        this.url = url;
        this.note = note;
    }

    public ProductLink() {
        throw null;
    }
    
    /**
     * Creates a string output of this item with configuration params.
     * 
     * @param isMarkup if this is for markup output.
     * @param hasLink if a website link is supported (in markup).
     * @return a string output.
     */
    public String format(boolean isMarkup, boolean hasLink) {
        String subName = subtitle;
    
        // document link(s)
        if ((isMarkup) && (hasLink) && (url != null)) { // markup with a link
            // The link wraps only the subtitle and is added only for markup output with links
            // enabled and a non-null url.
            subName = "{LINK:" + url + "}" + subName + "{/LINK}";
        }
        // A null note adds nothing, so the output then ends with the subtitle.
        subName += ((note != null) ? " - " + note : "");

        // Only the name goes through translation. Subtitle, url and note are copied in unchanged.
        return Translations.translate(name) + " - " + subName;
    }
    
    public String toString() {
        // Plain output with no link markup.
        return format(false, false);
    }

}
