/*
 * Holds the store metadata for one product key and renders it, for a given locale, into a single
 * plain-text report. Callers fill the public fields, and render reads them at call time. The
 * report lists key = value metadata lines, then fixed feature descriptions, then three keyword
 * lists, then the main description rendered in six markup formats. DLC sections follow the BB_CODE
 * and MARKDOWN_MIN renderings. toString produces the same report for the default locale.
 */
package app.product;

import app.contact.PhoneNumberList;
import app.locale.SupportedLocale;
import app.markup.RichText;
import app.store2.ObjectList;
import com.android.billingclient.api.StoreCatalog;
import layout.TileGrid;
import markup.MarkupUtils;
import markup.Translations;
import markup2.MarkupFormat;

/**
 * A product metadata text.
 */
public final class ProductText {
    /**
     * A static slot for one shared ProductText; it starts as null until a caller assigns it.
     */
    public final static class ProductTextHolder {
        public static ProductText instance = null;
    }

    // the text owner (the product)
    public final Product.Key owner;

    // The localized names and descriptions.
    public String pageTitle;
    public String pageSubtitle;
    /**
     * Render passes every String field from name through notice to Translations.translateWith, so
     * these may hold markup or translatable text; year is appended as a plain number.
     */
    public String name;
    public String info;
    public String desc;
    public String hype;
    public String type;
    public int year;
    public String link;
    public String feed;
    public String talk;
    public String chat;
    public String team;
    public String edit;
    /**
     * Render calls hasNumber() and writes the first number's text, or "n/a" when there is none, so
     * this must be set before render is called because the constructor leaves it null.
     */
    public PhoneNumberList stat;
    public String down;
    public String code;
    public String prox;
    public String term;
    public String notice;

    // The keywords...
    public final ObjectList<String> keywords;
    // The in-app billing items...
    public final ObjectList<StoreCatalog> billingItems;

    // the render session containing the description text
    public final RichText renderer;

    // the dlc session texts
    public final ObjectList<RichText> dlcs;

    public final TileGrid pendingUpdates;
    public final TileGrid pendingRemovals;
    public final TileGrid pendingAdds;

    public final ObjectList<String> bundleNames;

    /**
     * Only owner comes from the argument. The renderer, lists and tile grids are created here with
     * the sizes shown, while the text fields stay null and year stays 0 until a caller sets them.
     */
    public ProductText(Product.Key owner) {
        this.owner = owner;
        this.renderer = RichText.create(8, null);
        this.dlcs = new ObjectList<RichText>(3, 0);
        this.keywords = new ObjectList<String>(32, 0);
        this.billingItems = new ObjectList<StoreCatalog>(16, 0);
        this.pendingUpdates = new TileGrid(32);
        this.pendingRemovals = new TileGrid(64);
        this.pendingAdds = new TileGrid(64);
        this.bundleNames = new ObjectList<String>(8, 0);
    }

    /**
     * Builds the whole report on each call, rendering the description and every DLC in all six
     * formats, so the cost grows with the number of DLCs.
     */
    public String render(SupportedLocale locale) {
        // The main description is rendered once per format, and these six results are appended at
        // the end in this same order.
        String text0 = renderer.render(MarkupFormat.TEXT, locale);
        String text1 = renderer.render(MarkupFormat.TEXT_UPPER, locale);
        String text2 = renderer.render(MarkupFormat.BB_CODE, locale);
        String text3 = renderer.render(MarkupFormat.MARKDOWN_MIN, locale);
        String text4 = renderer.render(MarkupFormat.HTML_BASIC, locale);
        String text5 = renderer.render(MarkupFormat.HTML, locale);

        // add dlc text(s)
        String dlcText0 = "";
        String dlcText1 = "";
        String dlcText2 = "";
        String dlcText3 = "";
        String dlcText4 = "";
        String dlcText5 = "";
        // For each DLC, each format string gets a heading with the zero-based index, then that DLC
        // rendered in the matching format; two DLCs give headings [0] and [1], one after the
        // other.
        for (int i = 0; i < dlcs.size(); i++) {
            dlcText0 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText1 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText2 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText3 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText4 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText5 += "# DLC INFORMATION [" + i + "]:\n\n";
            dlcText0 += dlcs.get(i).render(MarkupFormat.TEXT, locale);
            dlcText1 += dlcs.get(i).render(MarkupFormat.TEXT_UPPER, locale);
            dlcText2 += dlcs.get(i).render(MarkupFormat.BB_CODE, locale);
            dlcText3 += dlcs.get(i).render(MarkupFormat.MARKDOWN_MIN, locale);
            dlcText4 += dlcs.get(i).render(MarkupFormat.HTML_BASIC, locale);
            dlcText5 += dlcs.get(i).render(MarkupFormat.HTML, locale);
        }

        // create keyword lists (limited to 100 and 127 chars, and unlimited)
        String list100Result = "";
        String list127Result = "";
        String listAllResult = "";
        // Each keyword is translated and joined with ", ". The 100 and 127 lists take a word only
        // if the joined result stays within the limit, so a word that does not fit is skipped
        // while later shorter words can still be added. For example, a 95-character list plus ",
        // arcade" reaches 103, which is left out of the 100 list but kept in the 127 list. The
        // separator depends on the index, not on whether the list is still empty.
        for (int i = 0; i < keywords.size(); i++) {
            String word = Translations.translateWith(locale, keywords.get(i));
            if ((list100Result + ((i != 0) ? ", " : "") + word).length() <= 100) {
                list100Result = list100Result + ((i != 0) ? ", " : "") + word;
            }
            if ((list127Result + ((i != 0) ? ", " : "") + word).length() <= 127) {
                list127Result = list127Result + ((i != 0) ? ", " : "") + word;
            }
            listAllResult += ((i != 0) ? ", " : "") + word;
        }

        // Every metadata line after the first begins with "\n", so the lines end up separated
        // without a trailing newline.
        StringBuilder sb = new StringBuilder();

        // append meta data
        sb.append("software.name = ").append(Translations.translateWith(locale, name));
        sb.append("\nsoftware.info = ").append(Translations.translateWith(locale, info));
        sb.append("\nsoftware.desc = ").append(Translations.translateWith(locale, desc));
        sb.append("\nsoftware.hype = ").append(Translations.translateWith(locale, hype));
        sb.append("\nsoftware.type = ").append(Translations.translateWith(locale, type));
        sb.append("\nsoftware.year = ").append(year);
        sb.append("\nsoftware.link = ").append(Translations.translateWith(locale, link));
        sb.append("\nsoftware.mail = ").append(Translations.translateWith(locale, feed));
        sb.append("\nsoftware.feed = ").append(Translations.translateWith(locale, talk));
        sb.append("\nsoftware.talk = ").append(Translations.translateWith(locale, chat));
        sb.append("\nsoftware.chat = ").append(Translations.translateWith(locale, team));
        sb.append("\nsoftware.team = ").append(Translations.translateWith(locale, edit));
        // This is the only metadata value that is not translated; it comes from stat as described
        // on that field.
        sb.append("\nsoftware.edit = ").append((stat.hasNumber()) ? stat.firstNumber().number : "n/a");
        sb.append("\nsoftware.stat = ").append(Translations.translateWith(locale, down));
        sb.append("\nsoftware.down = ").append(Translations.translateWith(locale, code));
        sb.append("\nsoftware.code = ").append(Translations.translateWith(locale, prox));
        sb.append("\nsoftware.prox = ").append(Translations.translateWith(locale, term));
        sb.append("\nsoftware.term = ").append(Translations.translateWith(locale, notice));

        // product descriptions
        sb.append("\ndescribe.coin.min = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "GameCoinsForFeaturesETC[i18n]: Game coins to spend on ONLINE-features.")));
        // These fixed feature texts are translated for the locale and then passed through
        // MarkupUtils.escapeMarkup before being appended.
        sb.append("\ndescribe.coin = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "GameCoinInformationETC[i18n]: Game coins are the game's currency. You receive FREE coins through {BOLD}sponsored games{/BOLD} or by {BOLD}logging in daily{/BOLD}. You can {BOLD}purchase{/BOLD} them also.")));
        sb.append("\ndescribe.coin.ext = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "GameCoinInfoExtraETC[i18n]: Game coins can be spent on {BOLD}maps{/BOLD}, {BOLD}map packs{/BOLD}, {BOLD}avatars{/BOLD}, multiplayer games and more. ")));
        sb.append("\ndescribe.clan.min = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "ClanManager[i18n]: Clan Manager")));
        sb.append("\ndescribe.clan = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "ClanManagerAccessETC[i18n]: Access to create your own clan.")));
        sb.append("\ndescribe.clan.ext = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "ClanManagerAccessDetailsETC[i18n]: The clan manager provides a private group for friends and family.")));
        sb.append("\ndescribe.idol.min = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "AvatarGenerator[i18n]: Avatar Generator")));
        sb.append("\ndescribe.idol = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "AvatarGeneratorInGameETC[i18n]: An in-game avatar generator.")));
        sb.append("\ndescribe.idol.ext = ").append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, "AvatarGeneratorDetailsETC[i18n]: An avatar generator supporting 10'000'000'000'000+ combinations.")));

        // The three keyword lists come from the loop above, in the order the keywords were added.
        sb.append("\nkeywords.list.100 = ").append(list100Result);
        sb.append("\nkeywords.list.127 = ").append(list127Result);
        sb.append("\nkeywords.list.all = ").append(listAllResult);

        // Each section opens with a dashed header line and is followed by its rendered text; only
        // the BB_CODE and MARKDOWN_MIN sections are followed by DLC text.
        sb.append("\n\n-- text --------------------------------------------------------------------------------------------\n\n");
        sb.append(text0);
        sb.append("\n-- text /w UPPER (iOS) -----------------------------------------------------------------------------\n\n");
        sb.append(text1);
        sb.append("\n-- text /w BB-Code (Steam) -------------------------------------------------------------------------\n\n");
        sb.append(text2);
        sb.append(dlcText2);
        sb.append("\n-- text /w HTML (Epic Games) -----------------------------------------------------------------------\n\n");
        sb.append(text3);
        sb.append(dlcText3);
        sb.append("\n-- text /w HTML (Google Play) ----------------------------------------------------------------------\n\n");
        sb.append(text4);
        sb.append("\n-- text /w HTML incl. Lists (itch.io) --------------------------------------------------------------\n\n");
        sb.append(text5);

        String result = sb.toString();
        return result;
    }

    /**
     * Appends to the end with no duplicate check, so a keyword added twice shows up twice in each
     * list where it fits.
     */
    public void addKeyword(String keywords) {
        this.keywords.add(keywords);
    }

    /**
     * Runs the full render with SupportedLocale.getDefault(), so the output follows the current
     * default locale.
     */
    public String toString() {
        return render(SupportedLocale.getDefault());
    }
}
