/*
 * Holds fixed user ids and decides whether the logged-in user may send chat. Root accounts and
 * members of the crewCutoff team may send in either mode. Members of the crewWarnCutoff team may
 * send only when team mode is off, and canSend is that non-team case.
 */
package app.chat.rules;

import account.Account;
import account.AccountMode;
import account.UserId;
import app.session3.UserManager;

public final class ChatWindowRules {

    /**
     * SYSTEM_ACCOUNT is an alias for this id.
     */
    public static final UserId unitCutoff = UserId.create(UserId.UserType.UNIT, 1414800000000L);

    public static final UserId peerCutoff = UserId.create(UserId.UserType.PEER, 1414893420000L);

    /** The support user players write to. */
    public static final UserId SUPPORT_USER = UserId.create(UserId.UserType.PEER, 1414893480000L);

    /** Same as SUPPORT_USER. */
    public static final UserId SUPPORT_ACCOUNT = SUPPORT_USER;

    /** The system (CORE) account, the same user as unitCutoff. */
    public static final UserId SYSTEM_ACCOUNT = unitCutoff;

    /** The account that speaks for the moderators, as support does. */
    public static final UserId MODERATION = SUPPORT_ACCOUNT;

    public static final UserId crewCutoff = UserId.create(UserId.UserType.CREW, 1415388600000L);
    public static final UserId crewWarnCutoff = UserId.create(UserId.UserType.CREW, 1415388660000L);
    public static final UserId crewEndCutoff = UserId.create(UserId.UserType.CREW, 1415388690000L);

    public static boolean canSend(UserManager userManager) {
        return canSendFlagged(userManager, false);
    }

    public static boolean canSendFlagged(UserManager userManager, boolean teamMode) {
        // With no manager, or no logged-in user, nothing may be sent.
        Account loginUser = userManager == null? null: userManager.loginUser;
        if (loginUser == null) {
            return false;
        }

        AccountMode mode = loginUser.mode;
        if (mode == AccountMode.ENABLED_ROOT) {
            return true;
        } else if (userManager.isInTeam(crewCutoff)) {
            return true;
        } else if (!teamMode && userManager.isInTeam(crewWarnCutoff)) {
            return true;
        }
        return false;
    }
}
