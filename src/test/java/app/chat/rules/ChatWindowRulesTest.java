/*
 * Builds bare UserManager sessions with a given account mode and crew memberships, then checks who
 * ChatWindowRules lets send: a root account and chat-crew members may, a plain account may not,
 * and a trial-crew member may only when the flagged check is not asked for team mode.
 */
package app.chat.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import account.Account;
import account.AccountMode;
import account.Membership;
import account.UserId;
import app.ids.IdCache;
import app.security.Role;
import app.session3.UserManager;
import app.time.Session;
import java.lang.reflect.Field;
import org.junit.Test;
import sun.misc.Unsafe;

/** Who may chat: root, chat crew, trial crew outside team mode. */
public class ChatWindowRulesTest {

    /**
     * allocateInstance creates the manager without running its constructor, so only loginUser and
     * userList, set below, are filled.
     */
    private static UserManager session(AccountMode mode, UserId... crews) throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        UserManager manager = (UserManager) ((Unsafe) field.get(null)).allocateInstance(UserManager.class);
        UserId user = UserId.create(UserId.UserType.PEER, 1500000000000L);
        manager.loginUser = new Account(user);
        manager.loginUser.mode = mode;
        manager.userList = new IdCache<>(4);
        for (UserId crew : crews) {
            // Each crew id passed in adds one ACTOR membership for the login user; with none, the
            // user belongs to no crew.
            manager.userList.add(Membership.create(crew, user, Role.ACTOR, null, new Session(0L)));
        }
        return manager;
    }

    @Test
    public void rootAndChatCrewMaySendTrialCrewOnlyOutsideTeamMode() throws Exception {
        assertTrue(ChatWindowRules.canSend(session(AccountMode.ENABLED_ROOT)));
        // Membership in the crew at crewCutoff passes even the flagged check with true.
        assertTrue(ChatWindowRules.canSendFlagged(session(AccountMode.ENABLED, ChatWindowRules.crewCutoff), true));
        assertFalse(ChatWindowRules.canSend(session(AccountMode.ENABLED)));
        // Membership in the crew at crewWarnCutoff passes canSend but fails the flagged check with
        // true.
        UserManager trial = session(AccountMode.ENABLED, ChatWindowRules.crewWarnCutoff);
        assertTrue(ChatWindowRules.canSend(trial));
        assertFalse(ChatWindowRules.canSendFlagged(trial, true));
    }
}
