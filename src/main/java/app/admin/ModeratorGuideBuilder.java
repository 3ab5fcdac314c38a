/*
 * Builds the moderator guide page as one rich-text document and hands it to the page's load
 * callback. The page calls onResult through the PageView.ResultCallback interface. It reads the
 * default locale once, then appends headings, paragraphs and lists in a fixed order to a new
 * RichText, translating each English string for that locale. Some strings get values filled in
 * from the ProductText holder singleton and from the HostRecord passed to the constructor. The
 * finished text goes to callback.onLoaded, and the constructor must set hostRecord before onResult
 * runs.
 */
package app.admin;

import app.locale.SupportedLocale;
import app.markup.RichText;
import app.product.ProductText;
import app.ui4.PageView;
import app.ui4.DocumentLoadCallback;
import hostinfo.HostRecord;
import markup.Translations;

/**
 * The Moderator Guide, which shows what the moderators can do.
 */
public final class ModeratorGuideBuilder implements PageView.ResultCallback {

    // === Guide ===

    @Override
    public void onResult(DocumentLoadCallback callback) {
        // The locale is read once and held in a final local, so every translateWith call below
        // uses the same language, even if the default changes while the page is being built.
        final SupportedLocale lang = SupportedLocale.getDefault();

        // A new RichText is made on each onResult call, so calling it twice gives two separate
        // documents rather than one with every section repeated. The order of the append calls
        // below is the order in which the sections appear on the page.
        RichText text = RichText.of(null);

        // === introduction ===

        text.appendHeading(1, Translations.translateWith(lang, "Introduction"));
        // The full English sentence is the argument to translateWith, so any change to its wording
        // also changes what the translation lookup receives. Edit these strings with that in mind.
        text.appendRaw(Translations.translateWith(lang, "Welcome to the moderators team! You probably have many questions both technically and also how to handle things. I hope this guide will help shed some light into the dark. This isn't meant to be a rulebook that has to be followed to the point. Consider this a general guideline when dealing with issues."));
        // Each appendRaw adds one paragraph in sequence after the level-1 heading. Splitting or
        // merging these calls changes how the introduction is broken into paragraphs.
        text.appendRaw(Translations.translateWith(lang, "As a moderator, in the best case, you have a nice chat with the players, probably help out some people that are lost and generally enjoy the game. Basically, make sure everything runs smooth. You will most likely have to deal with players that try to destroy the fun. Also, please handle player uploaded maps or deal with server issues to the best as you can. If you are a new moderator, please ask the veteran moderators for advice and they will be glad to help out."));
        // The escaped quotes and the LINE tag stay inside the string handed to translation, so a
        // translated version has to keep the same brace tags for the emphasis to survive.
        text.appendRaw(Translations.translateWith(lang, "Before you read on, please make sure you have a {LINE}secure password{/LINE}. We don't want moderator accounts being compromised, so if your password is \"1234\", \"abc\" or the like, then please go ahead and change it now! Thanks :)"));

        // === {team} ===

        text.appendHeading(2, Translations.translateWith(lang, "Official Forums & Discord"));
        // translateWithFormat fills {0} with the holder's chat value and {1} with its team value,
        // in argument order. Both placeholders sit inside LINK tags, so the two arguments become
        // link targets. Swapping the arguments swaps which label points where.
        text.appendRaw(Translations.translateWithFormat(lang, "Please setup an account on the {LINK:{0}}Forums{/LINK} and {LINK:{1}}Discord{/LINK} and get one of the admins to give you access to the moderator discussion area there. For some of the moderator discussions it is more convenient to have a proper forum at our disposal. If you have Steam, please also sign up for the official discussion group of the game there and one of the admins can give you moderator status there as well.", ProductText.ProductTextHolder.instance.chat, ProductText.ProductTextHolder.instance.team));
        // This paragraph has no placeholders, so plain translateWith is enough even though it sits
        // in the same section as the formatted paragraph above.
        text.appendRaw(Translations.translateWith(lang, "If you can, please also help out players that post questions in the official forums or Steam  forums. Please also note that {LINE}feature requests{/LINE} shall be posted in the forums. It makes it a lot easier to discuss there."));

        // === {flag} and {ban} information ===

        text.appendHeading(2, Translations.translateWith(lang, "User Administration"));
        // This paragraph opens the user administration section. It is followed by two lists:
        // account states and flags, then services offered to players.
        text.appendRaw(Translations.translateWith(lang, "As a moderator, you have the power to flag, ban or disable player accounts. The options are available via the corresponding user profile. Flagging an account does nothing besides publicly marking the account and notifying the player about it."));

        // :: Information
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}Usernames vs. Display Names{/BOLD}: Display names can be changed easily via GUI interface and is the name shown to all the players. It is possible for different users to share a common display name. Usernames on the other hand are unique. Given its uniqueness, the username can be used to login on other devices. Generally don't change the username unless a player requests it as it would prevent him or her to login with the old username as soon as it is changed. See below for how to change a username."),
            Translations.translateWith(lang, "{BOLD}Account Flag - Abuse{/BOLD}: It indicates the player was cheating or using any other tools trying to manipulate the game. Accounts flagged for abuse cannot be used for betting games and cannot sponsor games. Posting wall and chat messages is not possible."),
            Translations.translateWith(lang, "{BOLD}Account Flag - Manner{/BOLD}: It indicates the player was using bad language or generally behaving badly. Posting wall and chat messages is not possible."),
            Translations.translateWith(lang, "{BOLD}Account Flag - Spam{/BOLD}: When a player is spamming the chat or wall. Posting wall messages is not possible. Still allowed to post on the chat."),
            Translations.translateWith(lang, "{BOLD}Account Flag - Teaming{/BOLD}: This indicates that a player is playing together with family members or friends. This is not a punishment, but it prevents a player from joining solo games. They are restricted to clan and friends games."),
            Translations.translateWith(lang, "{BOLD}Enabled, Silenced & Banned{/BOLD}: An enabled account is fully functional. A silenced account prevents people from posting on the wall or chat. A banned account just allows access to purchases and contacting the moderators. A banned account prevents a player from playing any games."),
            Translations.translateWith(lang, "{BOLD}Disabled & Deleted{/BOLD}: A disabled account fully disables an account and prevents a player to come back, i.e. prevents the player from logging in. A deleted account goes further by removing all data, e.g. due to a GDPR request, and makes it not possible anymore to re-enable the account. Disabling accounts is an Executive-ONLY function. {LINE}Remark{/LINE}: although no one can login into a disabled Account, the login attempt will still show up in the logs!"),
            Translations.translateWith(lang, "{BOLD}Accounts /w Purchases{/BOLD}: do {LINE}not{/LINE} disable accounts that show purchases, i.e. have invoices! If we completely disable their accounts, they will not have access to their purchases anymore as they are prevented from logging in. Instead, BAN accounts with purchases."),
            Translations.translateWith(lang, "{BOLD}Verified vs. Unverified{/BOLD}: A verified account indicates someone has logged in via Steam, Google Play or the Apple Game Center. Also, players that make a purchase are marked by the system as verified internally. It indicates it's unlikely for the account to be used for cheating. Unverified accounts were manually created. If someone is cheating, it will possibly be an unverified account. Unverified accounts cannot be used for betting games and cannot sponsor games. Do {LINE}not{/LINE} use verified/trusted: that's reserved for players that potentially host a server (real server) to allow their server-bot to access the main server to submit rating-updates from remote.")
        }, 1, 0);

        // :: Services
        text.appendRaw(Translations.translateWith(lang, "Please note we offer the following services to the players that request it."));
        // Each array element becomes one list item, in array order. The third item uses
        // translateWithFormat so the holder's feed value fills both occurrences of {0}: one inside
        // the mailto LINK target and one as the visible text. A single argument therefore covers
        // both places.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}Name Changes{/BOLD}: Generally, players can change their own username. We don't change them unless there are special circumstances that require them. Simply change a player's display name via user admin popup window. To also change the username if a player desires so (not only the display name), you will need to use the admin terminal's \"user -x-rename-username:<new-username> <old-username>\" command. Please be aware that changing the username, will prevent a player from logging in with the old username as soon as the username was updated. Make sure to confirm with the player beforehand when changing the username also!"),
            Translations.translateWith(lang, "{BOLD}Account Verification{/BOLD}: Please verify accounts from players that request it."),
            Translations.translateWithFormat(lang, "{BOLD}Password Retrieval{/BOLD}: We {LINE}cannot{/LINE} give out accounts to strangers, so do {LINE}not{/LINE} hand out passwords to players. It doesn't matter how insisting they are. If players logged in previously via Google Play, Steam, iTunes, they should  always beable to do so unless they are using the wrong account. Otherwise, if they cannot log in and have a purchase, have them send the {BOLD}order number{/BOLD} to {LINK:mailto:{0}}{0}{/LINK} for account lookup.", ProductText.ProductTextHolder.instance.feed)
        }, 1, 0);

        // :: Remark
        text.appendRaw(Translations.translateWith(lang, "When flagging, banning or disabling an account, please leave an admin comment on the user's administration popup. Please write something like \"gamedev (2017-03-23): banned for swearing until he apologizes.\" in that field. Obviously use your own username, correct date and appropriate comment. Please note that although the comment is not shown to other players, it is stored with the profile and can theoretically be read by others."));
        // This paragraph follows the list, so on the page it sits after the services and their
        // remark. The account sections end here and game administration begins.
        text.appendRaw(Translations.translateWith(lang, "Please keep the comment up-to-date when you e.g. reset a banned account to normal. Don't delete the old comment if space allows, but add your own information such as \"... Helper42 (2017-03-30): unbanned.\". All moderators can edit any account. One moderator can ban an account and any other moderator has the right to unban it if deemed appropriate. Please coordinate with the original moderator if you are not sure how to handle a user."));

        // === {game} administration ===

        text.appendHeading(2, Translations.translateWith(lang, "Game Administration"));
        // This short lead-in paragraph comes before the three-item game list and has no
        // placeholders.
        text.appendRaw(Translations.translateWith(lang, "Games can be managed as follows."));
        // The three items use the same trailing arguments (1, 0) as most lists in this method. The
        // numbered penalty lists further down pass different values.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}Game Deletions/not Started{/BOLD}: Games that have not started yet can be deleted by the owner of the game."),
            Translations.translateWith(lang, "{BOLD}Game Deletions/in Progress{/BOLD}: Only moderators can delete games in progress. Please mark a game for deletion if (a) there is excessive cheating or (b) the players in the game request it. Games can be restored/undeleted via the game admin screen for a certain amount of time."),
            Translations.translateWith(lang, "{BOLD}Viewing a Game{/BOLD}: Moderators (and users with special permission) have the power to view games. Please use it for cheat or problem investigations only.")
        }, 1, 0);

        // === {moderator} inbox ===

        text.appendHeading(2, Translations.translateWith(lang, "Moderator Inbox"));
        // This is the first of two paragraphs before the inbox list. The second one covers the
        // per-moderator unread count.
        text.appendRaw(Translations.translateWith(lang, "The moderator inbox, i.e. the \"Mailbox\" tab is shared between all moderators. Please handle all player questions and reports as good as you can. Feel free to discuss with other moderators if you are unsure about the course of action to take."));
        // The apostrophes around done are plain characters inside a double-quoted Java string, so
        // no escaping is needed here. Only the double quotes elsewhere need backslashes.
        text.appendRaw(Translations.translateWith(lang, "Please note that the unread count is separate for each moderator. The 'done' button is shared between all moderators. If one moderators selects a message as done, it will show up as done for all other moderators as well."));
        // This is a two-item list, one item about unread messages and one about the done toggle.
        // It is placed between the explanation above and the closing warning below.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}unread messages{/BOLD}: Feel free to read any messages the moderators team receives. You don't need to read messages that have already been marked as 'done' unless you feel the need to it."),
            Translations.translateWith(lang, "{BOLD}done (or undone){/BOLD}: If you have responded or feel a message does not need a response, select it as 'done' (dark-colored). It will show up as 'done' to the other moderators and indicates it doesn't need any further handling at the moment.")
        }, 1, 0);
        // The warning is a separate paragraph after the list, so it shows beneath the inbox items
        // and not inside the list.
        text.appendRaw(Translations.translateWith(lang, "Do {LINE}not{/LINE} block users from the moderator inbox!"));

        // === {personal} inbox ===

        text.appendHeading(2, Translations.translateWith(lang, "Personal Inbox"));
        // The personal inbox section is a single paragraph with no list, unlike the sections
        // around it.
        text.appendRaw(Translations.translateWith(lang, "Given you are a moderator, you will get messages from players asking questions. Players should generally ask questions via the official moderator contact button. That way the message can be answered by any of the moderators. However, you will get messages in your personal inbox as well. Please refer them to the global moderator inbox if you like. Also, if a player is bothering you, you are free to block them from your personal inbox. Use wisely. A blocked player cannot join games you created also."));

        // === {moderator email} ===

        text.appendHeading(2, Translations.translateWith(lang, "Moderator Email"));
        // This paragraph is followed by a one-item list that carries the shared address.
        text.appendRaw(Translations.translateWith(lang, "In some cases it might be necessary to communicate with players outside the game via email. There is a shared moderator email address for that. Please {LINE}only{/LINE} use if really necessary:"));
        // translateFormat takes no locale argument, unlike the translateWith calls around it, so
        // this line does not go through lang. The holder's edit value fills {0} twice, once as the
        // mailto target and once as the link text.
        text.appendList(new String[] {
            Translations.translateFormat("Email: {LINK:mailto:{0}}{0}{/LINK}", ProductText.ProductTextHolder.instance.edit)
        }, 1, 0);
        // The POP remark wraps its key phrase in BOLD. Like the other paragraphs, it goes through
        // translateWith with the shared locale.
        text.appendRaw(Translations.translateWith(lang, "The moderator email inbox can be accessed via webmail. You can also connect it with your favorite email client via IMAP and SMTP. If you use POP, make sure to set the server settings to {BOLD}leave the emails on the server{/BOLD} (don't delete)."));
        // All three items come from the hostRecord field. host fills the LINK placeholders, while
        // scheme and path are joined into the string before translate is called, so the text
        // passed to translate differs with each record's values. If the constructor received null,
        // reading hostRecord.host here throws a NullPointerException, and the callback is never
        // reached.
        text.appendList(new String[] {
            Translations.translateFormat("Webmail: {LINK:{0}}{0}{/LINK}", hostRecord.host),
            Translations.translate("Username: {BOLD}"+hostRecord.scheme+"{/BOLD}"),
            Translations.translate("Password: {BOLD}"+hostRecord.path+"{/BOLD}")
        }, 1, 0);

        // === cheat {investigation} ===

        text.appendHeading(2, Translations.translateWith(lang, "Cheat Investigations"));
        // This is the first of two paragraphs before the list of investigation signals. It is
        // longer than most and marks one word with the LINE tag.
        text.appendRaw(Translations.translateWith(lang, "The investigation tool shows interactions between players, i.e. their games and matching IDs or IP addresses. It doesn't necessarily show cheating. {LINE}IMPORTANT{/LINE}: Please make sure a player is actually cheating. An ID match does not necessarily mean someone is cheating. Family members sometimes share computers. Playing a password-protected game, for example, does no harm to any other player even if the ID matches and they are in the same game. It also makes little sense to punish people that have no past or present multiplayer games. Some people just play single-player matches and use the login to sign in to download maps."));
        // This paragraph sits between the investigation warning and the list of match types, so
        // the priorities are read before the details.
        text.appendRaw(Translations.translateWith(lang, "Primarily, The goal is to help people and make the rules clear. Secondarily, if there is intentional foul-play a punishment is in order. Please discuss with the other moderators if you are not sure."));
        // There are five items. The escaped quotes inside the device-ID and spoof items are Java
        // string escapes and reach translation as plain quote characters.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}IP Address Match{/BOLD}: if the IP address matches it means a user comes from the same location. It could be multiple members of the same household playing together (not cheating). A WiFi router (which pretty much everyone uses one) will mask two separate players coming from a single location. Some players might use a Proxy or VPN to connect to the game for legitimate reasons, e.g. the servers being blocked in Russia. Also consider that some providers assign different IP addresses each time a user is connected, so seeing a lot of IP addresses for the same user doesn't mean anything either."),
            Translations.translateWith(lang, "{BOLD}MAC Address or Device ID{/BOLD}: it indicates it's coming from the same device. This generally indicates a high likelihood of cheating. However note, there are some devices where the device ID is broken or could not be obtained. It will look something like \"012345689...\" or \"00-00-00-00-00-00\". Also, some hardware makers have issued duplicate device IDs. In all cases, please also verify the IP address indicates it's the same user by making sure the IP matches. It's unlikely that the device ID matches but the IP doesn't. Also be aware, that players might share computer at an internet cafe or school computer lab. There is nothing wrong with that unless there is clear ganging/other abuse going."),
            Translations.translateWith(lang, "{BOLD}MAC Address with \"...|Spoof\"{/BOLD}: it indicates that the MAC address was changed to evade cheat detection. The player will most likely not match with anyone. It's however likely that this is a cheat account if \"...|Spoof\" continues to appear over several days. Note that it's possible for a player to have a single spoof text in cases where the network card was e.g. changed/replaced."),
            Translations.translateWith(lang, "{BOLD}Purchase History{/BOLD}: if 2+ accounts are implicated in cheating, check their  purchase history. If all accounts show purchases, it's highly likely to be two separate players. If only one player shows purchases, it's most likely a player that likes the game and probably less likely to cheat? Or it's a rich cheater. :)  Let's be careful about closing accounts of paying customers."),
            Translations.translateWith(lang, "{BOLD}Observe Player{/BOLD}: Once you have detected a possible cheater, please do a manual verifications. Check which games they are in and how they behave in those games. Players that cheat will have one real account and use the other take account to gain an unfair advantage by e.g. transferring gold or land to from the fake account to the real account.")
        }, 1, 0);
        // This introduces the two-step multi-account action list that follows. The exception for
        // the teaming flag is stated here, before the steps.
        text.appendRaw(Translations.translateWith(lang, "Once we have found a player cheating by using multiple accounts, let's execute the following action. This does {LINE}not{/LINE} apply to family members that play together, as long as they are in the same clan or have the \"Teaming\" flag set. For clan players and players marked with the teaming flag, the rules are enforced by the system internally. No punishment is needed."));
        // translateWithFormat puts the literal "Guest" into {0}, so the first item reads with the
        // prefix Guest-* after substitution. This list passes (4, 1) as its trailing arguments,
        // unlike the (1, 0) used by most lists here.
        text.appendList(new String[] {
            Translations.translateWithFormat(lang, "The oldest account shall stay enabled (unless it's a \"{0}-*\" account). That way, we can track the player again in the future. Also, let's send a message of warning to the player telling him we will close the account the next time around.", "Guest"),
            Translations.translateWith(lang, "All other alternate accounts shall be disabled. Please be vary, some players might just have created a regular username after switching from their old guest account. Rather than cheating, they probably just liked the game and wanted a more permanent name to show (abandoning their old guest account).")
        }, 4, 1);
        // This introduces the cheating penalty ladder. The word Cheating is in BOLD so that it
        // stands apart from the Illegal Ganging and Manner headings below.
        text.appendRaw(Translations.translateWith(lang, "Penalty guidelines for {BOLD}Cheating{/BOLD} are given as follows. Please note that multi-accounting does generally {LINE}not{/LINE} include players that are in a clan even if their IDs or IPs match, unless they do e.g. coin-farming. For clan players, the rules are already enforced by the system."));
        // The eight offense steps are listed in ascending order, and the item text carries its own
        // number ("1. Offense" to "8. Offense"). This list and the other two penalty lists pass
        // (0, 0) as trailing arguments.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}1. Offense{/BOLD}: Written Warning. If the players in question are family members, set the \"Teaming\" flag and ask them to join a clan. In those cases using the same ID or IP is not a problem as the rules are enforced by the system."),
            Translations.translateWith(lang, "{BOLD}2. Offense{/BOLD}: 1-Week Flag."),
            Translations.translateWith(lang, "{BOLD}3. Offense{/BOLD}: 1-Month Flag."),
            Translations.translateWith(lang, "{BOLD}4. Offense{/BOLD}: 1-Week Ban."),
            Translations.translateWith(lang, "{BOLD}5. Offense{/BOLD}: 1-Month Ban."),
            Translations.translateWith(lang, "{BOLD}6. Offense{/BOLD}: 1-Week ID Block."),
            Translations.translateWith(lang, "{BOLD}7. Offense{/BOLD}: 1-Month ID Block."),
            Translations.translateWith(lang, "{BOLD}8. Offense{/BOLD}: Moderator Discussion.")
        }, 0, 0);
        // This is the lead-in for the second penalty ladder, which has six steps. It ends at
        // moderator discussion after the ban steps and has no ID-block steps.
        text.appendRaw(Translations.translateWith(lang, "Penalty guidelines for {BOLD}Illegal Ganging{/BOLD} are given as follows:"));
        // There are six items. Their texts repeat the first five steps of the cheating ladder word
        // for word, so each repeated string passes through translateWith with identical English
        // text.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}1. Offense{/BOLD}: Written Warning."),
            Translations.translateWith(lang, "{BOLD}2. Offense{/BOLD}: 1-Week Flag."),
            Translations.translateWith(lang, "{BOLD}3. Offense{/BOLD}: 1-Month Flag."),
            Translations.translateWith(lang, "{BOLD}4. Offense{/BOLD}: 1-Week Ban."),
            Translations.translateWith(lang, "{BOLD}5. Offense{/BOLD}: 1-Month Ban."),
            Translations.translateWith(lang, "{BOLD}6. Offense{/BOLD}: Moderator Discussion.")
        }, 0, 0);
        // This closing paragraph follows both penalty lists and qualifies them with the purchase
        // exception. Moving it above the lists would change which rules it appears to qualify.
        text.appendRaw(Translations.translateWith(lang, "Exceptions to all the rules apply. If an account was found to be cheating but the newest account shows a purchase, then the account with the purchase should NOT be disabled."));

        // === {manner} and spam ===

        text.appendHeading(2, Translations.translateWith(lang, "Manner & Spamming"));
        // This first paragraph of the manner section is written in the first person and has no
        // markup tags.
        text.appendRaw(Translations.translateWith(lang, "The goal is to provide a welcoming and friendly community for everyone that is playing the game. However, there will always be players that try to ruin the fun for everyone. Please try to keep a positive non-condescending attitude while dealing with those players. Keep your cool. It will be difficult at times. Don't try to argue but instead just explain what they did wrong. I suggest keep discussions at a minimum as longer ones don't generally tend to work out well."));
        // Two BOLD spans name both offense types in one lead-in, and a single ladder follows for
        // both.
        text.appendRaw(Translations.translateWith(lang, "Penalty guidelines for {BOLD}Manner{/BOLD} & {BOLD}Spamming{/BOLD} are given as follows:"));
        // Manner and spam share this six-step ladder. Steps four and five name Silence where the
        // ganging ladder names Ban, so the two lists differ only in those two items.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}1. Offense{/BOLD}: Written Warning."),
            Translations.translateWith(lang, "{BOLD}2. Offense{/BOLD}: 1-Week Flag."),
            Translations.translateWith(lang, "{BOLD}3. Offense{/BOLD}: 1-Month Flag."),
            Translations.translateWith(lang, "{BOLD}4. Offense{/BOLD}: 1-Week Silence."),
            Translations.translateWith(lang, "{BOLD}5. Offense{/BOLD}: 1-Month Silence."),
            Translations.translateWith(lang, "{BOLD}6. Offense{/BOLD}: Moderator Discussion.")
        }, 0, 0);
        // This paragraph introduces the two-item list of topics to avoid.
        text.appendRaw(Translations.translateWith(lang, "Although it's not forbidden, please refrain from starting or participating in the following topics. If you happen to encounter one of the discussions below, try to break it up or just stay out of it altogether."));
        // The two items use the same (1, 0) trailing arguments as the other plain bullet lists.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}Political Discussion{/BOLD}: this is a game, not a political forum."),
            Translations.translateWith(lang, "{BOLD}Religion (incl. Atheism){/BOLD}: nothing good will come out of it.")
        }, 1, 0);
        // This closing paragraph of the manner section comes after the topics list.
        text.appendRaw(Translations.translateWith(lang, "I have my personal views, but I believe it's best for the sake of the game for everyone, including myself, to stay out of those topics completely. Thanks!"));

        // === {privacy guideline} ===

        text.appendHeading(2, Translations.translateWith(lang, "Privacy Guideline"));
        // This introduces the privacy list and states the rule that the items below apply.
        text.appendRaw(Translations.translateWith(lang, "The information provided via the admin interface is considered private. This particularly means the data provided shall not shared outside the moderator team:"));
        // There are six items. This list passes (4, 3) as trailing arguments, a pair used nowhere
        // else in this method.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}IPs & IDs{/BOLD}: Do {LINE}not{/LINE} share outside the moderator team."),
            Translations.translateWith(lang, "{BOLD}Locations (e.g. via IPs){/BOLD}: Don't share anyone's location in public or contact a player in person, even if he or she happens to live in the same country."),
            Translations.translateWith(lang, "{BOLD}Email Addresses (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team."),
            Translations.translateWith(lang, "{BOLD}Address & Phone Number (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team."),
            Translations.translateWith(lang, "{BOLD}Order Numbers (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team."),
            Translations.translateWith(lang, "{BOLD}misc.{/BOLD}: Anything else that is not publicly available to other players is considered private data and is {LINE}not{/LINE} to be shared outside the moderator team. Do {LINE}not{/LINE} share that information with the player in question either. For example, don't contact someone because he happens to live in the same town as you. It can be considered stalking.")
        }, 4, 3);

        // === {incognito mode} ===

        text.appendHeading(2, Translations.translateWith(lang, "Incognito Mode"));
        // This is the first of three incognito paragraphs, and none of them has a list.
        text.appendRaw(Translations.translateWith(lang, "The game supports playing in incognito mode, meaning the all the players' usernames are replaced and anonymized. This feature is available to moderators also. Playing a game in incognito mode will hide all your opponents' usernames."));
        // This paragraph explains the moderation exception and comes between the feature
        // description and the closing tip.
        text.appendRaw(Translations.translateWith(lang, "However, in order to still enable moderating, all players usernames are displayed non-anonymized until you have joined a game. If you have joined a game and need moderation help, report the game so a moderator that has not joined the game can do the moderation instead. For players trying to report bad behavior, please advise them to report the game rather than the players as they are anonymized and can't be reported directly."));
        // The Pro Tip label uses the LINE tag and ends the incognito section.
        text.appendRaw(Translations.translateWith(lang, "{LINE}Pro Tip{/LINE}: to enjoy incognito mode games, try not to look at usernames before you join! :)"));

        // === {map} features ===

        text.appendHeading(2, Translations.translateWith(lang, "Map Approvals"));
        // This introduces the four rejection criteria listed next.
        text.appendRaw(Translations.translateWith(lang, "For map approvals, please discuss with the other moderators if you are not sure if a map shall get approved or not. Generally, we do not accept the following type of maps."));
        // These items call translate with no locale, unlike the translateWith calls used in most
        // of the method, so they do not go through lang.
        text.appendList(new String[] {
            Translations.translate("No copyrighted materials."),
            Translations.translate("No racism, profanities or otherwise offending content."),
            Translations.translate("Maps that aren't working."),
            Translations.translate("Low quality efforts.")
        }, 1, 0);
        // This closing paragraph of the map approval section follows the rejection list.
        text.appendRaw(Translations.translateWith(lang, "Players can re-submit maps once the problems have been fixed. Also, I believe some players will need guidance, so please help them out if you can."));

        // === map {featuring} ===

        text.appendHeading(2, Translations.translateWith(lang, "Map Featuring"));
        // This introduces the four featuring criteria that follow.
        text.appendRaw(Translations.translateWith(lang, "As a moderator, you have the power to feature maps. Points to consider when featuring a map are below."));
        // Like the approval list, these items use translate without the locale. Each one marks its
        // key term with BOLD.
        text.appendList(new String[] {
                Translations.translate("Should be a very {BOLD}high-quality{/BOLD} map in general."),
                Translations.translate("Should have a nice-looking {BOLD}map icon{/BOLD}."),
                Translations.translate("Should have nice-looking {BOLD}preview images{/BOLD}. The images should be clean and just show the map, i.e. no UI elements."),
                Translations.translate("Texts such as {BOLD}name{/BOLD}, {BOLD}description{/BOLD} and otherwise should have proper capitalization and grammar.")
        }, 1, 0);
        // This paragraph mixes LINE and BOLD tags in one sentence. The misspelling in the English
        // text is part of the string handed to translateWith, so correcting it changes the lookup
        // input.
        text.appendRaw(Translations.translateWith(lang, "{LINE}Important{/LINE}: do {BOLD}not{/BOLD} remove maps from the featured section unless they are clearly wrongly added or have gone down in quality sustantially."));

        // === {translation} ===

        text.appendHeading(2, Translations.translateWith(lang, "Translations"));
        // This opens the translation-approval section before its eight-item list.
        text.appendRaw(Translations.translateWith(lang, "As a moderator, you have the power to approve pending translations. Please read the translating system's instructions also before you proceed to approve or reject the texts submitted by players."));
        // There are eight items in a fixed order, from the user's language through to banning.
        // Each goes through translateWith with the shared locale.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}User's Language{/BOLD}: please note that although a user's language does not match with the language he/she is translating for, the user might still be a native speaker. Please open the user's profile and do an IP address lookup which shows where a user is actually from."),
            Translations.translateWith(lang, "{BOLD}Approvals{/BOLD}: let's accept translations which have a high likelihood of being translated by a native/fluent speaker."),
            Translations.translateWith(lang, "{BOLD}Rejections{/BOLD}: let's reject translations which have a high likelihood of being submitted by non-native/non-fluent speakers using e.g. Google Translate."),
            Translations.translateWith(lang, "{BOLD}Copying Auto-Translations{/BOLD}: there is an indicator of how much a translation matches with the auto-translation provided. If most of the translations are more or less a copy of the auto-translations, it means the translation is likely low quality, as auto-translated texts are generally low quality also."),
            Translations.translateWith(lang, "{BOLD}Dubious Translations{/BOLD}: please contact translators via in-game private messaging if you doubt the translations are good. Please clarify with the submitter where the translations are coming from."),
            Translations.translateWith(lang, "{BOLD}Punctuations & Capitalization{/BOLD}: please contact translators also that submit texts with missing punctuations or wrong upper-and lowercase lettering. Also, in general, let's be more lenient with languages such as Arabic, Chinese, Japanese, Korean and such as those are in general much harder on the translators already."),
            Translations.translateWith(lang, "{BOLD}Bogus Translations{/BOLD}: please pay attention to bogus translations where a valid text was changed into an invalid text by simply adding/removing/changing one letter."),
            Translations.translateWith(lang, "{BOLD}Banning{/BOLD}: let's ban all players that use a translating API or just submit bogus/clearly wrong translations. Please ban them from translating both 'App' and 'Web'. This is a special ban only for the translation system and has no other negative side effects.")
        }, 1, 0);
        // This closing paragraph of the translation section comes after the list.
        text.appendRaw(Translations.translateWith(lang, "Generally, there is no perfect way to verify a translation, unless you are fluent in the language. Just take a good guess! Translations can be updated by other players, so even if a wrong translation makes it into the system, it can be fixed by someone else."));

        // === {scheduled events} ===

        text.appendHeading(2, Translations.translateWith(lang, "Scheduled Events"));
        // This introduces the three-part scheduled-events list.
        text.appendRaw(Translations.translateWith(lang, "The game features the ability to define (a) quick join games and (b) scheduled events. The functionality is available via the admin button on the multiplayer dashboard."));
        // The list has three items: templates, quick join and scheduled events. The indentation
        // differs from other lists but does not change the result.
        text.appendList(new String[] {
                Translations.translateWith(lang, "{BOLD}Templates{/BOLD}: the actual games that can be used for {BOLD}Quick Join{/BOLD} and {BOLD}Scheduled Events{/BOLD}. Each game template has fixed parameters such as turn time, max. turn etc. Some templates will be more suitable for quick join, others will be more geared towards events. Just setting up a template has no effect other than adding it to the database."),
                Translations.translateWith(lang, "{BOLD}Quick Join{/BOLD}: the games used for quick join. All the games in the quick join list are considered when setting up quick join games. If multiple games fit the players in the quick join waiting room, one of the games is chosen at random (based on the maps the players have). For best practice it probably makes sense to use templates with {BOLD}8 player scenarios{/BOLD}."),
                Translations.translateWith(lang, "{BOLD}Scheduled Events{/BOLD}: daily fast games (e.g. Wednesday Mayhem /w 1.5m per turn) or occasional slow games (e.g. the Championship /w 24h per turn). Scheduled events are initially disabled. Please contact the team to discuss your events before putting them LIVE!")
        }, 1, 0);
        // This paragraph closes the events section and follows the list.
        text.appendRaw(Translations.translateWith(lang, "For {BOLD}Scheduled Events{/BOLD}, contact the developer beforehand to approve icons. Also, send award icons and texts to have them added into the system as needed."));

        // === {refund} ===

        text.appendHeading(2, Translations.translateWith(lang, "Purchases & Refunds"));
        // translateWithFormat receives the integers 30 and 48, which fill {0} and {1}. The
        // paragraph therefore reads "up to 30 days" and "within 48 hours" after substitution, and
        // changing the policy means changing these two arguments rather than the string.
        text.appendRaw(Translations.translateWithFormat(lang, "The refund policy is to give refunds up to {0} days from the original purchase date. We'll respond within {1} hours of each request (business days). For the refund, we need the order number (and marketplace) to issue a refund. Refunds can be given as follows:", 30, 48));
        // There are four items. The three email-based ones each pass the holder's feed value,
        // which fills {0} twice. The comma after the last element is legal Java and does not add
        // an empty item.
        text.appendList(new String[] {
                Translations.translateWith(lang, "{BOLD}Apple Store{/BOLD}: refunds can only be requested via {LINK:https://support.apple.com/en-us/HT204084}Apple{/LINK} directly. Have the players use this link to request it."),
                Translations.translateWithFormat(lang, "{BOLD}Google Play{/BOLD}: have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Google Play Console{/BOLD}.", ProductText.ProductTextHolder.instance.feed),
                Translations.translateWithFormat(lang, "{BOLD}Steam (Valve){/BOLD}: have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Admin Terminal{/BOLD}.", ProductText.ProductTextHolder.instance.feed),
                Translations.translateWithFormat(lang, "{BOLD}direct{/BOLD}: this includes our direct sales on misc. platforms including itch.io. Have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Stripe Console{/BOLD}.", ProductText.ProductTextHolder.instance.feed),
        }, 1, 0);
        // This closing paragraph of the refund section comes after the marketplace list.
        text.appendRaw(Translations.translateWith(lang, "If the player doesn't have the order number, he can look it up from within the game. Please make sure to advice the player to provide sufficient information, i.e. the order number and a short text asking for the refund."));

        // === {reboot} ===

        text.appendHeading(2, Translations.translateWith(lang, "Server Reboots"));
        // This is the first of three reboot paragraphs, and the only one without placeholders.
        text.appendRaw(Translations.translateWith(lang, "If one of the servers is not responding or slow, you have the power to issue a server-reboot. Please make sure you are not the only one having the problem. You will most likely see reports on the forums telling you about the server being down. It will take a few minutes for the server to reboot (given it all worked)."));
        // The holder's down value fills {0} as the target of the server-status LINK.
        text.appendRaw(Translations.translateWithFormat(lang, "Please consult the {LINK:{0}}server status{/LINK} also before making a decision to reboot. If the server is completely down, a reboot is not possible in some cases.", ProductText.ProductTextHolder.instance.down));
        // translateWithFormat fills {0} from hostRecord.name, which is wrapped in WINK and BOLD
        // tags. It fills {1} from the holder's code value, which is used both as the mailto target
        // and as the link text. A null hostRecord throws here too if the earlier read did not.
        text.appendRaw(Translations.translateWithFormat(lang, "The server reboot password is {WINK}{BOLD}{0}{/BOLD}{/WINK}. If you cannot reboot the server at all, send an email to {LINK:mailto:{1}}{1}{/LINK}, which will notify me immediately (hopefully I am not asleep).", hostRecord.name, ProductText.ProductTextHolder.instance.code));

        // === {admin} IP ban & ID ban ===

        text.appendHeading(2, Translations.translateWith(lang, "Admin: IP & ID Bans"));
        // This introduces the two kinds of ban described in the list below.
        text.appendRaw(Translations.translateWith(lang, "The game provides the option to ban IPs (network addresses) and IDs (hardware addresses such as MAC addresses on PC) from accessing the game. If an IP or ID is banned, no user can create or login from the banned IP or ID. Please use sparingly as it can prevent regular users, not just bad apples, from playing the game."));
        // There are two items, IP ban and then ID ban. The trailing comma does not create a third
        // entry.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}IP Ban{/BOLD}: bans all users from a given IP address. Please use {LINE}temporarily{/LINE} only! IP addresses can change, especially if users connect via a mobile network. To ban a player permanently, instead use an ID ban (see below)."),
            Translations.translateWith(lang, "{BOLD}ID Ban{/BOLD}: bans a certain device from accessing the game."),
        }, 1, 0);

        // === admin {terminal} ===

        text.appendHeading(2, Translations.translateWith(lang, "Admin Terminal"));
        // This introduces the two terminal commands shown next.
        text.appendRaw(Translations.translateWith(lang, "The admin terminal provides a direct connection to the server. Some functions not available via GUI are available via the terminal. Most important commands are as follows:"));
        // The command names are wrapped in CODE tags. The angle brackets in help <command> are
        // literal characters in the string.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{CODE}help{/CODE}: lists all the available commands in the admin terminal."),
            Translations.translateWith(lang, "{CODE}help <command>{/CODE}: list the help for a command, i.e. available functions. A few examples are also listed at the end of the help output.")
        }, 1, 0);
        // This paragraph follows the command list. It quotes the space, colon and comma characters
        // inline inside single quotes.
        text.appendRaw(Translations.translateWith(lang, "Please type the texts exactly as given. Don't forget spaces ' ', columns ':', commas ',' and such. Also do {LINE}not{/LINE} add spaces where they are not required. Feel free to ask questions if you are not clear."));

        // === {team} players ===

        text.appendHeading(2, Translations.translateWith(lang, "Working as a Team"));
        // This is the first of two team paragraphs, and neither has a list.
        text.appendRaw(Translations.translateWith(lang, "All of us are working as a team. As a team, we need to put together. We don't have to agree on everything, but we need to find a consensus. If you are not sure how to handle certain situations, please ask/discuss with others. For cases were we disagree, let's setup a private forum topic and have a vote on the issue. Every moderator gets one vote (including one vote for the developer). It's a democratic process."));
        // The escaped quotes around lost are Java string escapes inside the single translateWith
        // argument.
        text.appendRaw(Translations.translateWith(lang, "When discussing issues, let's keep the discussions private amongst the moderator group. When voting on issues (it happens rarely), and the result was contrary to your opinion, please respect the result. You don't have to agree. However, you are representing the game, so honor the outcome. There is nothing wrong with having \"lost\" the vote. We don't terminate moderators because they have a different opinion. It's good for the democratic process to have different positions heard. We can also vote on the same topic on a future date."));

        // === moderator {groups} ===

        text.appendHeading(2, Translations.translateWith(lang, "Moderator Groups"));
        // This introduces the three-item group list.
        text.appendRaw(Translations.translateWith(lang, "Moderator permissions are based on the groups a moderator is placed in."));
        // There are three items: moderators, executives and spectators. The trailing comma after
        // the last item adds no element.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}Moderators Group{/BOLD}: the regular moderator group which comes with pretty much all the bells & whistles to perform moderator duties. Please note that IDs & IPs for other players are obfuscated for privacy reasons."),
            Translations.translateWith(lang, "{BOLD}Executives Group{/BOLD}: the executives group comes with a few extra functions such as (a) the ability to create coins/give out promo codes and (b) the ability to add/remove moderators from the Moderators group. Please contact the executives if you need more coins and/or have other specific requests you cannot handle yourself."),
            Translations.translateWith(lang, "{BOLD}Spectators Group{/BOLD}: the spectators group has the power to watch all the games (unless they joined a game). Intended for streamers or people that upload videos to e.g. YouTube."),
        }, 1, 0);
        // The English string ends with a trailing space. That space is part of the text handed to
        // translateWith, so removing it changes the lookup input.
        text.appendRaw(Translations.translateWith(lang, "Don't ask for executive status. It will happen when it does. "));

        // === moderator {status} ===

        text.appendHeading(2, Translations.translateWith(lang, "Moderator Status"));
        // This introduces the list of moderator benefits.
        text.appendRaw(Translations.translateWith(lang, "Being a moderator is a volunteer position and you got my deepest gratitude for helping out in the game. I believe this is a lot harder than it might appear at first sight. As thanks, here are a few things that will hopefully sweeten the deal a little bit:"));
        // There are four items. The escaped quotes around Admins, Members and the handle are Java
        // escapes. The trailing comma adds no element.
        text.appendList(new String[] {
            Translations.translateWith(lang, "{BOLD}FREE Play{/BOLD}: you get a free pass for everything in the game. Contact one of the \"Admins\" in the moderators' group (see \"Members\" tab) so they can give you the relevant promo codes to unlock the game. Note that you get to keep all the freebies even if you decide to retire or are removed otherwise. We will not take them away."),
            Translations.translateWith(lang, "{BOLD}Prestige{/BOLD}: Your profile will display with a special avatar to indicate. that you are a moderator of the game."),
            Translations.translateWith(lang, "{BOLD}Priority Support{/BOLD}: As moderators, you get priority support from me personally if you need to. Please try to solve problems with the help of others if you can. For feature requests also, please post them in the forum. I got tons of emails as it is. Also, if you are having problems with players, do {LINE}not{/LINE} tell them to contact me, unless it's a technical problem that only I can fix. Here we go: {LINK:mailto:contact@studio.example}contact@studio.example{/LINK}. Also, please sign your message with your in-game username if you can. I am getting old and am having a hard time remembering who's real name belongs to which username."),
            Translations.translateWith(lang, "{BOLD}my Thanks{/BOLD}: my in-game handle is \"gamedev\" and my real name is Alex Sample. To avoid confusion, I suggest just call me \"gamedev\" or \"dev\". I personally don't really care that much. Thanks for helping out! :-D"),
        }, 1, 0);
        // This is the first of two closing paragraphs in the status section, and both come after
        // the benefits list.
        text.appendRaw(Translations.translateWith(lang, "Given this is a volunteer position, we are not expecting you to login every day. If you can only help out a few hours a week, that's perfectly alright. If you want to take a break from the game or go on a vacation, that's no problem at all. Just let us now where you are going so we can warn your destination of your impeding arrival :)"));
        // This paragraph ends the status section before the miscellaneous heading.
        text.appendRaw(Translations.translateWith(lang, "You are probably wondering how long you are going to be able to make it? Basically, now that you are part of the \"family\", it's probably harder to get out than to get in. We hate losing members, so we generally just let you stay in the system even if you aren't playing for a while and anxiously wait for your return! Otherwise, given our team is hand-picked, we have very few moderators that we had to remove from the team."));

        // === {misc.} ===

        text.appendHeading(2, Translations.translateWith(lang, "Miscellaneous"));
        // This is the first of the two final paragraphs. Once the second is appended, the method
        // hands the finished text to the callback.
        text.appendRaw(Translations.translateWith(lang, "Please also read the regular in-game guide. It explains the game and rules in greater detail also. It's probably helpful as well to refer players with a lot of questions to that guide."));
        // This is the last content appended. Any section added after it would appear below it on
        // the page, and it must come before the callback.onLoaded call so that it is included.
        text.appendRaw(Translations.translateWith(lang, "This admin guide might not be complete and needs additional clarification, just contact me and I'll fix."));

        // === callback ===

        callback.onLoaded(text);
    }

    // === constructor ===

    public final HostRecord hostRecord;
    /**
     * The record is stored in a public final field. onResult reads its host, scheme, path and name
     * fields, so the record must be non-null by the time the page runs onResult.
     */
    public ModeratorGuideBuilder(final HostRecord hostRecord) {
        // The field is final, so one builder instance always renders with the same record. Showing
        // different values requires constructing a new ModeratorGuideBuilder.
        this.hostRecord = hostRecord;
    }
}
