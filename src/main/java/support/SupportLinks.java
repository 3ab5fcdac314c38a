/*
 * Appends a further-information section to a RichText: a level-2 heading, an introductory
 * sentence, a list of five links and the product's page subtitle. All of these draw on the given
 * ProductText and are translated for the given locale. The whole section is skipped when the
 * environment reports a restricted build, and a null environment counts as unrestricted, so the
 * links are then added.
 */
package support;

import app.locale.SupportedLocale;
import markup.Translations;
import app.product.ProductText;
import app.runtime.AppRegistry;
import app.env.AppConfig;
import app.markup.RichText;

public final class SupportLinks{

    /** Add links to the given RichText. */
    public static void addSupportLinks(RichText text, SupportedLocale language, ProductText productText){
        // Only the build's restricted flag decides whether this whole
        // block is added.
        final AppConfig sys = AppRegistry.SystemAccess.getEnvironment();
        // no links in a restricted build
        if ((sys == null) || !sys.restricted){
            // more information
            text.appendHeading(2, Translations.translateWith(language, "FurtherInformation[i18n]: Further Information"));
            // After this intro sentence comes the list. Each entry joins a translated prefix to
            // markup of the form {LINK:target}label{/LINK}. The email entry puts mailto: in front
            // of the address and shows the bare address as its label. The news-feed entry uses a
            // fixed handle as its label instead of a translated word.
            text.appendRaw(Translations.translateWith(language, "FurtherInformationETC[i18n]: Please visit those links for assistance and further information."));

            // links
            text.appendList(new String[]{
                    Translations.translateWith(language, "Official[i18n]: Official") + ": {LINK:" + productText.link + "}" + Translations.translateWith(language, "Homepage[i18n]: Homepage") + "{/LINK}",
                    Translations.translateWith(language, "Official[i18n]: Official") + ": {LINK:" + productText.chat + "}" + Translations.translateWith(language, "Forums[i18n]: Forums") + "{/LINK}",
                    Translations.translateWith(language, "Official[i18n]: Official") + ": {LINK:" + productText.team + "}" + Translations.translateWith(language, "Discord[i18n]: Discord") + "{/LINK} (Chat & VoIP)",
                    Translations.translateWith(language, "Email[i18n]: Email") + ": {LINK:mailto:" + productText.feed + "}" + productText.feed + "{/LINK}",
                    Translations.translateWith(language, "NewsFeed[i18n]: News Feed") + ": {LINK:" + productText.talk + "}@examplestudio{/LINK}",
            }, 1, 0);

            // page subtitle
            text.appendRaw(productText.pageSubtitle);
        }
    }

} // class
