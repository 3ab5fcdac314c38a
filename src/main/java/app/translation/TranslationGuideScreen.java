/*
 * Account page that shows the translation guide inside a TextMenu dialog. The constructor builds
 * the dialog from the page's resolved style and gives it a translated title. Its content is a
 * fixed-width preview whose builder assembles the whole guide, section by section, as one RichText
 * and hands it to callback.load. draw only asks the parent widget to draw that dialog, and
 * populateAccount reads nothing, because the guide's content is fixed apart from values taken from
 * PluralCategory, Gender and the app environment.
 */
package app.translation;

import session.Workbench;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import app.plural.PluralCategory;
import app.profile2.Gender;
import app.markup.RichText;
import app.runtime.AppRegistry;
import app.text.markup.IconCodes;
import ui.menu.TextMenu;
import app.ui4.PageView;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;

public final class TranslationGuideScreen extends AccountPageBase {
    
    
    /**
     * This dialog is the only thing the page draws; it is built once in the constructor and reused
     * on every draw.
     */
    public final TextMenu dialog;


    public TranslationGuideScreen(final Resolvers.Cache cache) {
        // resolveType is not declared here, so it comes from the AccountPageBase hierarchy and
        // runs after super(cache) has set up the base.
        super(cache);

        // The same resolved StyleParser is passed as both arguments to CommonUtils.createFourth,
        // and the other three TextMenu constructor arguments are left null.
        StyleParser content = resolveType();
        this.dialog = new TextMenu(CommonUtils.createFourth(content, content), null, null, null);
        // Only the title goes through Translations.translate; every heading, paragraph and list
        // item below is a literal string passed directly to RichText.
        dialog.title = Translations.translate("Instructions[i18n]: Instructions");
        
        // The guide is built inside the builder given to PageView.buildPreview, and the result is
        // placed in a cell from Layouts.fixedWidthCell with the arguments 480 and 800.
        dialog.setContentView(Layouts.fixedWidthCell(480, 800, PageView.buildPreview(callback -> {
            RichText text = RichText.create(8, null);
            // Level 1 is used once, for the page title; each later section starts with a level 2
            // heading, and sections appear in the order they are appended.
            text.appendHeading(1, "Translation Guide");
            text.appendRaw("Thank you for helping out with translations. To translate, (a) select your language in the dropdown list, then (b) choose a phrase and (c) enter your translation in the input field. Once you are done, (d) click [Submit] to send it for approval. Pending coins will be applied to your account once approved.");
            text.appendRaw("You are encouraged to both do the following:");
            // Item lists pass 1 as the second appendList argument, while the two single-example
            // lists for plural and gender syntax pass 0.
            text.appendList(new String[]{
                "{BOLD}Untranslated{/BOLD}: Please translate missing texts.",
                "{BOLD}Fix Existing{/BOLD}: Fix existing translations, even if just a period '{CODE}.{/CODE}' is missing. Please note that making the translation worse by simply adding or removing periods for example will get you banned from translations."
            }, 1, 0);

            text.appendHeading(2, "Formatting");
            text.appendRaw("Please follow the following formatting rules when translating.");
            final IconCodes formatter = MarkupUtils.formatter;
            // These strings mix raw BOLD, CODE and LINE tags with literal text, while the sample
            // TAG markup is wrapped in MarkupUtils.escape before it is embedded.
            text.appendList(new String[] {
                "{BOLD}Parameters{/BOLD}: {CODE}{0}{/CODE}, {CODE}{1}{/CODE}, etc. are used for parameters. Those can be numbers or names. Preserve them when you are translating.",
                "{BOLD}Markup{/BOLD}: Please preserve markup for texts enclosed in {CODE}" + MarkupUtils.escape("{TAG}") + "{/CODE} and {CODE}" + MarkupUtils.escape("{/TAG}") + "{/CODE}. Do {LINE}not{/LINE} translate the tag. Also make sure the curly brackets are the regular characters, not some specific unicode alternative forms.",
                "{BOLD}Uppercase/Lowercase{/BOLD}: Please preserver capitalization (if your language supports it. For example \"eat\" \u2260 \"Eat\".",
                "{BOLD}Keep it Short{/BOLD}: Some UI components such as buttons don't look nice with long texts. Use short texts if possible, i.e. \"Info\" rather than \"Information\".",
                "{BOLD}Punctuations{/BOLD}: Don't forget the punctuation. If a sentence ends in a question mark '{CODE}?{/CODE}', make sure your translation does so too (unless you language doesn't have them.",
                "{BOLD}Spaces{/BOLD}: Don't add unnecessary spaces or line breaks. "
            }, 1, 0);

            text.appendHeading(2, "Characters");
            text.appendRaw("Please take note of the following characters.");
            // Each entry begins with a Java Unicode escape for the marker glyph itself, so every
            // glyph appears next to its meaning; the paragraph after the list says these glyphs
            // show only during text input.
            text.appendList(new String[] {
                "\u2423 = Character cannot be rendered. Please contact us to have the character added. If this is a rarely used character try to replace it with something more common.",
                "\u2300 = Do not use that character. This is a special character that we won't support.",
                "\u2348 = Marker for LTR text.",
                "\u2347 = Marker for RTL text.",
                "\u2344 = Embedded LTR text start (push).",
                "\u2343 = Embedded RTL text start (push).",
                "\u2341 = Embedded LTR or RTL text end (pop).",
            }, 1, 0);
            text.appendRaw("Please note that the above characters are only rendered during text input and won't appear in the final output.");

            text.appendHeading(2, "Plural Forms");
            text.appendRaw("Plural forms are supported for all types of numbers and languages. Rather than writing \"You finished 3 game(s).\", the text can be encoded into both \"You finished 3 games.\" or \"You finished 1 game.\" In order to do so, the text has to be written as follows:");
            // The paragraph that follows explains this example's syntax part by part, so the two
            // must change together.
            text.appendList(new String[]{
                "You finished ^[{CODE}0{/CODE}, {CODE}plural{/CODE}, {CODE}one{/CODE}{{CODE}#{/CODE} game} {CODE}other{/CODE}{{CODE}#{/CODE} games}^]."
            }, 0, 0);
            text.appendRaw("The first part with '{CODE}0{/CODE}' indicates the argument, i.e. the inputted number. The '{CODE}#{/CODE}' parameter is the place where the number is written to. {CODE}plural{/CODE} indicates it's a plural text. Please take care to properly format the string. The following plural forms are supported:");
            // Category keywords are read from PluralCategory rather than typed in, so the list
            // shows the same keywords the plural code uses; OTHER is listed first, and its entry
            // marks it as required.
            text.appendList(new String[]{
                    "{CODE}" + PluralCategory.OTHER.keyword + "{/CODE} = General plural form. ALWAYS add to the list.",
                    "{CODE}" + PluralCategory.ZERO.keyword + "{/CODE} = Zero.",
                    "{CODE}"  + PluralCategory.ONE.keyword + "{/CODE} = One (or Singular).",
                    "{CODE}" + PluralCategory.TWO.keyword + "{/CODE} = Two (or Dual).",
                    "{CODE}" + PluralCategory.FEW.keyword + "{/CODE} = Few (or Paucal).",
                    "{CODE}"+ PluralCategory.MANY.keyword + "{/CODE} = Many (also used for fractions, e.g. {CODE}3.1415{/CODE})."
            }, 1, 0);
            text.appendRaw("You can lookup the plural forms available for your language via Unicode's {LINK:http://cldr.unicode.org/index/cldr-spec/plural-rules}Plural Rules Table{/LINK}.");
            // This reuses the OTHER and ONE keywords from PluralCategory for the same reason as
            // the list above.
            text.appendRaw("IMPORTANT: do {LINE}not{/LINE} translate {CODE}plural{/CODE}, {CODE}" + PluralCategory.OTHER.keyword + "{/CODE}, {CODE}" + PluralCategory.ONE.keyword + "{/CODE} and such. Those are special markers that have to stay untranslated in English exactly as written above.");

            text.appendHeading(2, "Genders");
            text.appendRaw("Genders are implemented to make a text valid for e.g. both male and female forms. It allows encoding a text into e.g. both \"He plays games.\" or \"She plays games.\". In order to do so, the text has to be written as follows:");
            text.appendList(new String[]{
                "^[{CODE}0{/CODE}, {CODE}select{/CODE}, {CODE}male{/CODE}" + MarkupUtils.escape("{He}") + " {CODE}female{/CODE}" + MarkupUtils.escape("{She}") + " {CODE}other{/CODE}" + MarkupUtils.escape("{It}") + "^] plays games."
            }, 0, 0);
            text.appendRaw("The first part with '{CODE}0{/CODE}' indicates the argument, i.e. if male or female. {CODE}select{/CODE} indicates it's a text with gender-specific input. Please take care to properly format the string. The following gender forms are supported:");
            // Each Gender constant is joined into the string by concatenation, so what appears is
            // String.valueOf of the constant rather than a name typed here.
            text.appendList(new String[]{
                    "{CODE}"  + Gender.O + "{/CODE} = Neutral/Unspecified form. ALWAYS add to the list.",
                    "{CODE}" + Gender.M + "{/CODE} = Male form.",
                    "{CODE}" + Gender.F + "{/CODE} = Female form."
            }, 1, 0);
            text.appendRaw("IMPORTANT: gender forms only work if the original string that you are translating has the gender forms! Do {LINE}not{/LINE} use gender formatting if the original string does not have them.");

            text.appendHeading(2, "Code Sections");
            text.appendRaw("Code sections enclosed in {CODE}^[CODE^]{/CODE} ... {CODE}^[/CODE^]{/CODE} should generally not be translated. They indicate specific values that should stay as written.");

            text.appendHeading(2, "Auto Translation");
            text.appendRaw("If you need assistance, the system offers help via {LINE}[Translate...]{/LINE} button. It will generate an automatic translation via e.g. Google Translate API or MyMemory API. Please note that the auto-translated texts can be wrong/very different from the actual meaning. Please use only for reference.");
            text.appendRaw("The auto translation APIs might also break all the formatting rules described in the previous section, i.e. parameters missing, markup wrong, punctuations wrong etc. Use carefully.");

            text.appendHeading(2, "Translation Keys");
            text.appendRaw("If you are not sure where the various keys are used when you are translating, the game allows displaying the translation keys in the interface. To enable (1) go to the game's settings and (2) enable the checkbox for \"Translation Keys\".");
            text.appendRaw("Translation keys generally have the following ending.");
            // These key endings are descriptive text only; nothing in this class checks
            // translation keys.
            text.appendList(new String[]{
                "{CODE}ETC{/CODE}: Usually a sentence ending in a period '{CODE}.{/CODE}'.",
                "{CODE}TIP{/CODE}: Usually a tooltip.",
                "{CODE}ABB{/CODE}: Usually an abbreviation."
            }, 1, 0);

            text.appendHeading(2, "Approval & Rejection");
            text.appendRaw("Please don't translate for languages which you are not fluent in. We'll reject if we find your texts to be deficient. You will not receive any coins and we might just ban you from the game. Please discuss with the moderator team beforehand if you are in doubt. Accepted translations will have the corresponding pending coins applied to the user's account.");
            text.appendRaw("The following behaviors will get you banned from translating and/or the game (depending on severity). Please use common sense when submitting translations. You are not doing the translation for us or for yourself, you are doing it for other players. It's quality over quantity.");
            text.appendList(new String[]{
                "Submitting obviously bogus texts such as \"sdf\" or the like.",
                    "Making existing translations worse by e.g. appending random texts.",
                    "Using any type of automatic translation systems such as Google Translate.",
                    "Non-native speakers trying to translate a language they don't understand.",
                    "Submitting low quality translations (punctuation wrong, formatting problems, etc.).",
                    "Other submissions with malicious intent."
            }, 1, 0);
            text.appendRaw("Please note, although your translations are accepted, they will not be available in the game until a new update has been released. Sorry for the delay.");

            text.appendHeading(2, "Troubleshooting");
            text.appendRaw("If you cannot find your language, contact the developer/moderators and they will add it to the system.");
            text.appendRaw("It is possible that some or even all glyphs for your language are missing/not rendering. We can fix that. Send us the list of characters that don't display. Message us also if your language is not rendering correctly. Arabic/Hebrew are rendered from right-to-left which might not work correctly on all screens. Please contact us as follows.");
            final Workbench config = AppRegistry.defaultInstance;
            // The only contact entry is a LINK tag whose mail subject is a fixed prefix followed
            // by the app name from AppRegistry.SystemAccess.getEnvironment(), upper-cased by
            // TextUtils2.toUpperString and read each time the builder runs.
            text.appendList(new String[]{
                "{LINK:mailto:contact@company.example?subject=Translate:%20" + TextUtils2.toUpperString(AppRegistry.SystemAccess.getEnvironment().appName) + "}contact@company.example{/LINK}"
            }, 1, 0);
            text.appendRaw("Feel free to contact us also for general inquiries about the translation system.");

            // This is called once, after the last section, so the callback receives the complete
            // guide as a single RichText.
            callback.load(text);
        })));
    }


    /**
     * drawWidth and drawHeight are not used; size and layout come from the dialog and its
     * fixed-width content cell.
     */
    @Override
    public void draw(final Widget parent, final int drawWidth, final int drawHeight) {
        // draw window
        parent.drawSelf(this.dialog);
    }


    /**
     * The guide needs no account data, so managerSet is not read.
     */
    @Override
    public void populateAccount(final ManagerSet managerSet) {
        // ignore
    }

}
