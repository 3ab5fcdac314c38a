/*
 * Builds the ranking guide as a titled text menu whose content is a preview. When the preview asks
 * for its document, the page assembles a rich-text explanation of game categories, what is rated,
 * who is rated and ranked, classification levels and the algorithm, and passes it to the load
 * callback. Headings and paragraphs are translated for the default locale. Whether a play-speed
 * section appears depends on the game-type registry reached through the manager set. setSession
 * must store that manager set before the preview requests its document, because the document
 * builder reads it and casts it to ManagerSetImpl. Drawing passes the menu to the parent widget.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.markup.RichText;
import app.font.StyleParser;
import markup.Translations;
import app.locale.SupportedLocale;
import app.progression.GameTypeResolver;
import app.session4.CoreRegistry;
import app.session4.RatingLevel;
import app.text.markup.IconCodes;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import game.lobby.GameSummary;
import ui.layout2.PanelButtonLayout;
import ui.menu.TextMenu;

public final class RankingGuidePage extends RankingBasePage {
    public final TextMenu content;
    /**
     * Set only by setSession and null until then; onResult dereferences it, so a document request
     * before setSession ends in a NullPointerException.
     */
    public ManagerSet managers;

    public RankingGuidePage(Cache cache) {
        super(cache);
        // The exit layout is built from the resolved style parser, passed as both arguments, in
        // the same way LiveListingPage builds its menu.
        StyleParser style = resolveType();
        PanelButtonLayout exit = CommonUtils.createFourth(style, style);
        this.content = new TextMenu(exit, null, null, null);
        this.content.title = Translations.translate("RankingGuide[i18n]: Ranking Guide");
        // The preview is wrapped in a cell sized with 480 and 600, and the anonymous
        // ResultCallback is the only place the guide document is built.
        this.content.setContentView(Layouts.fixedWidthCell(480, 600, PageView.buildPreview(new PageView.ResultCallback() {
            @Override
            public final void onResult(DocumentLoadCallback callback) {
                // Headings and paragraphs pass this locale to translateWith or
                // translateWithFormat, while the category and sub-category list items use
                // translate, which takes no locale argument.
                SupportedLocale locale = SupportedLocale.getDefault();
                // Both registry scans below use this resolver's cache; getting it needs managers
                // to be set and to be a ManagerSetImpl.
                GameTypeResolver gameTypes = ((ManagerSetImpl) RankingGuidePage.this.managers).fourthPart.getDataSource();

                int s = 8;
                // Every append below adds to this document in the order written, so reordering the
                // calls reorders the sections the reader sees.
                RichText doc = RichText.create(s, null);
                // This is the only level 1 heading; every later section opens with a level 2
                // heading.
                doc.appendHeading(1, Translations.translateWith(locale, "RatingsAndRankings[i18n]: Ratings & Rankings"));
                doc.appendRaw(Translations.translateWith(locale, "RatingsAndRankingsOverviewETC[i18n]: This document outlines the basic workings of the rating and ranking system. This is suggested reading for ranked players."));

                doc.appendHeading(2, Translations.translateWith(locale, "GameCategories[i18n]: Game Categories"));
                doc.appendRaw(Translations.translateWith(locale, "GameCategoriesETC[i18n]: The games are categorized as follows."));
                // Each category line joins the label, a translated "or", the short form and a
                // description, so it reads like "LABEL or SHORT : description"; every list in this
                // document passes 1 and 0 as its last two arguments.
                doc.appendList(new String[]{
                        GameSummary.LONE_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.LONE_SHORT + " : " + Translations.translate("GameLoneTagInfoETC[i18n]: solo game without clans (no friends allowed)."),
                        GameSummary.SOLE_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.SOLE_SHORT + " : " + Translations.translate("GameSoloTagInfoETC[i18n]: solo game with maximum one player per clan (still no friends allowed)."),
                        GameSummary.HERD_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.HERD_SHORT + " : " + Translations.translate("GameBandTagInfoETC[i18n]: everyone can join including friends playing together. A setup where playing together is desired, e.g. a team or 1 vs. 1 match."),
                        GameSummary.GANG_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.GANG_SHORT + " : " + Translations.translate("GameGangTagInfoETC[i18n]: everyone can join including friends playing together. Ganging is expected."),
                        GameSummary.CLAN_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.CLAN_SHORT + " : " + Translations.translate("GameClanTagInfoETC[i18n]: a balanced clan-only game."),
                        GameSummary.CLAN_GANG_LABEL + " " + Translations.translate("or[i18n]: or") + " " + GameSummary.CLAN_GANG_SHORT + " : " + Translations.translate("GameClanBadInfoETC[i18n]: An unbalanced clan-only game where ganging is expected.")
                }, 1, 0);
                doc.appendRaw(Translations.translateWith(locale, "FAQGameCategoriesLowerETC[i18n]: Sub-categories for games."));
                // Sub-category lines leave out the short form and read "LABEL : description".
                doc.appendList(new String[]{
                        GameSummary.DUEL_LABEL + " : " + Translations.translate("GameDualTagInfoETC[i18n]: A two-player game, i.e. a 1 vs. 1."),
                        GameSummary.TEAM_LABEL + " : " + Translations.translate("GameTeamTagInfoETC[i18n]: A game played in teams."),
                        GameSummary.HUGE_LABEL + " : " + Translations.translate("GameHugeTagInfoETC[i18n]: A game with large number of players.")
                }, 1, 0);

                doc.appendHeading(2, Translations.translateWith(locale, "RankingSystemWhatIsRated[i18n]: What is Rated"));
                doc.appendRaw(Translations.translateWith(locale, "RankingSystemWhatIsRatedOverviewETC[i18n]: All rated games that finish will produce a rating update for the corresponding category they are for."));
                // Each rated-game line fills its {0} placeholder with an icon code, so the icon
                // appears inside the square brackets of the translated text.
                doc.appendList(new String[]{
                        Translations.translateWithFormat(locale, "RatingForRatedGameETC[i18n]: {LINE}Rated Game{/LINE} [{0}]: regular rated game.", IconCodes.icon(":play-rate:")),
                        Translations.translateWithFormat(locale, "RatingForRankedEventETC[i18n]: {LINE}Ranked Event{/LINE} [{0}]: a rated game specially designed for TOP-ranked players.", IconCodes.icon(":play-dare:"))
                }, 1, 0);
                doc.appendRaw(Translations.translateWith(locale, "RankingSystemWhatIsRatedScoresETC[i18n]: The following ratings are recorded. For clarity, the actual rating recorded is also displayed for each game in the information panel."));

                // Each score line fills {0} with a tag followed by a space and {1} with a category
                // label; the trailing comma in the array initializer adds no element.
                doc.appendList(new String[] {
                        Translations.translateWithFormat(locale, "RankingSystemScoreSOLOETC[i18n]: {0}: played solo incl. {1}.", GameSummary.SOLO_TAG + " ", GameSummary.HUGE_LABEL),
                        Translations.translateWithFormat(locale, "RankingSystemScoreTEAMETC[i18n]: {0}: a {1} game.", GameSummary.TEAM_TAG + " ", GameSummary.TEAM_LABEL),
                        Translations.translateWithFormat(locale, "RankingSystemScoreDUELETC[i18n]: {0}: a {1} game.", GameSummary.DUEL_TAG + " ", GameSummary.DUEL_LABEL),
                        Translations.translateWithFormat(locale, "RankingSystemScoreGANGETC[i18n]: {0}: a {1} or unbalanced clan-only game.", GameSummary.GANG_TAG + " ", GameSummary.GANG_LABEL),
                }, 1, 0);

                doc.appendRaw(Translations.translateWith(locale, "RankingSystemWhatIsRatedUsersETC[i18n]: The following user types recorded."));

                // User-type lines fill only {0}, with the tag and a trailing space.
                doc.appendList(new String[] {
                        Translations.translateWithFormat(locale, "RankingSystemTypeUserETC[i18n]: {0}: user rankings.", GameSummary.USER_TAG + " "),
                        Translations.translateWithFormat(locale, "RankingSystemTypeClanETC[i18n]: {0}: clan rankings.", GameSummary.CLAN_TAG + " "),
                        Translations.translateWithFormat(locale, "RankingSystemTypeBotsETC[i18n]: {0}: AI rankings.", GameSummary.BOTS_TAG + " "),
                }, 1, 0);

                // play speeds are listed only if some entry reaches this threshold
                boolean bool = false;
                // The scan walks the registry entries by index and stops at the first entry whose
                // limit reaches the threshold; with an empty registry the loop never runs and bool
                // stays false.
                CoreRegistry coreRegistry = gameTypes.cache;
                int index = 0;
                int count = coreRegistry.registry.list.size;
                while (index < count) {
                    long stamp = coreRegistry.registry.valueAt(index).limit;
                    // The comparison is inclusive, so a limit exactly equal to the threshold also
                    // enables the speed section.
                    if (stamp >= 13392000000L) {
                        bool = true;
                        break;
                    } else {
                        index++;
                    }
                }

                // When no entry qualifies, neither the speed paragraph nor its list is appended,
                // and the "Who is Rated" heading follows the user-type list directly.
                if (bool) {
                    doc.appendRaw(Translations.translateWith(locale, "RankingSystemWhatIsRatedSpeedETC[i18n]: The following play-speeds are recorded."));
                    doc.appendList(new String[] {
                            Translations.translateWithFormat(locale, "RankingSystemTypeFastETC[i18n]: {0}: fast games played real-time.", GameSummary.FAST_LABEL + " "),
                            Translations.translateWithFormat(locale, "RankingSystemTypeSlowETC[i18n]: {0}: slow games with daily turns and such.", GameSummary.SLOW_LABEL + " "),
                    }, 1, 0);
                }

                doc.appendHeading(2, Translations.translateWith(locale, "RankingSystemWhoIsRated[i18n]: Who is Rated"));
                doc.appendRaw(Translations.translateWith(locale, "RankingSystemUserRatingsETC[i18n]: A {BOLD}user's{/BOLD} rating is updated every time a player finishes a rated game."));
                // The clan paragraph introduces the rule list that follows it, so the two must
                // stay next to each other.
                doc.appendRaw(Translations.translateWith(locale, "RankingSystemClanRatingsETC[i18n]: The {BOLD}clan{/BOLD} rating is based on the {BOLD}average rating{/BOLD} of selected clan members. The following clan rating rules apply."));

                // The minimum member count 4 and the averaged top-member count 8 are formatted
                // into their texts by translateFormat first, and the result then goes through
                // translateWith; the third rule has no placeholder and uses translate.
                doc.appendList(new String[] {
                        Translations.translateWith(locale, Translations.translateFormat("RankingSystemClanRatingMinMembersETC[i18n]: {LINE}Clan Members{/LINE}: a clan needs to have {0} or more members to receive a rating.", 4)),
                        Translations.translateWith(locale, Translations.translateFormat("RankingSystemClanRatingAverageETC[i18n]: {LINE}Average Rating{/LINE}: the clan's average rating is calculated using the average of the top {0} rated members of a clan (or less if the clan doesn't have that many players).", 8)),
                        Translations.translateWith(locale, Translations.translate("RankingSystemClanRatingUpdateETC[i18n]: {LINE}Rating Update{/LINE}: a clan's average rating is updated every time a clan member finished a rated game.")),
                }, 1, 0);

                doc.appendHeading(2, Translations.translateWith(locale, "RankingSystemWhoIsRanked[i18n]: Who is Ranked"));
                // The number of ranked players goes into {0} as the long value 1000.
                doc.appendRaw(Translations.translateWithFormat(locale, "RankingSystemWhoIsRankedETC[i18n]: The ranking system ranks the {0} highest rated players. The following rules apply.", 1000l));
                doc.appendList(new String[] {
                        Translations.translateWith(locale, Translations.translate("RankingSystemOldRatingsETC[i18n]: {LINE}Expired Ratings{/LINE}: Old ratings that have not been updated for a while will not be considered.")),
                        Translations.translateWith(locale, Translations.translate("RankingSystemSortingETC[i18n]: {LINE}Sorting{/LINE}: Ratings are sorted by (1) the score, (2) volatility, where lower is better and (3) by competitions, where more is better.")),
                        Translations.translateWith(locale, Translations.translate("RankingSystemRefreshETC[i18n]: {LINE}Refresh Interval{/LINE}: the rankings are not refreshed live, rather they are updated several times a day.")),
                }, 1, 0);

                // entries are fetched here but their values are not used
                CoreRegistry coreRegistry1 = gameTypes.cache;
                int count1 = coreRegistry1.registry.list.size;
                for (int index1 = 0; index1 < count1; index1++) {
                    coreRegistry1.registry.valueAt(index1);
                }

                doc.appendHeading(2, Translations.translateWith(locale, "RankingSystemClassification[i18n]: Classification"));
                // The competition count below which a player counts as unclassified goes into {0}
                // as the long value 7.
                doc.appendRaw(Translations.translateWithFormat(locale, "RankingSystemClassificationETC[i18n]: A player is considered 'unclassified' if less than {0} competitions have been completed. The following classification levels are defined.", 7l));

                // Nine entries, from UNCLASSIFIED through LEVEL_7, each described with true; the
                // levels are named one by one here, so a new level only appears if it is added to
                // this array.
                doc.appendList(new String[] {
                        RatingLevel.UNCLASSIFIED.describe(true),
                        RatingLevel.LEVEL_0.describe(true), RatingLevel.LEVEL_1.describe(true), RatingLevel.LEVEL_2.describe(true), RatingLevel.LEVEL_3.describe(true),
                        RatingLevel.LEVEL_4.describe(true), RatingLevel.LEVEL_5.describe(true), RatingLevel.LEVEL_6.describe(true), RatingLevel.LEVEL_7.describe(true)
                }, 1, 0);

                doc.appendHeading(2, Translations.translateWith(locale, "RankingSystemAlgorithm[i18n]: Algorithm"));
                // The article address is passed as {0} inside the LINK markup, so it is filled
                // into the translated text and is not part of the translation key.
                doc.appendRaw(Translations.translateWithFormat(locale, "RankingSystemAlgorithmETC[i18n]: The rating system is similar to the {LINK:{0}}Elo Rating System (Wikipedia){/LINK}. In laymen's terms, the rating shows your skill level relative to other players. You get larger rating increases winning against higher rated players and smaller increases winning against lower rated players. Vice versa for losing games. The volatility represents by how much your rating is adjusted when you lose or win. The higher the volatility the bigger the rating change.", "https://en.wikipedia.org/wiki/Elo_rating_system"));
                doc.appendRaw(Translations.translateWith(locale, "RankingSystemAlgorithmMoreETC[i18n]: The rating doesn't care about how long you play the game. New players can gain a high rating by playing just a few games against top rated players. Also note, your rating only represents your calculated skill level. Your actual skill level will be similar but not be an exact match to your calculated skills."));
                // The document reaches the callback only after every section is appended, within
                // this same onResult call.
                callback.onLoaded(doc);
            }
        })));
    }

    @Override
    public final void draw(Widget parent, int x, int y) {
        // x and y are ignored; the whole menu is drawn through the parent.
        parent.drawSelf(this.content);
    }

    @Override
    public final void setSession(ManagerSet managers) {
        // The stored value is read when onResult runs, so it must be set before the preview
        // requests its document.
        this.managers = managers;
    }
}
