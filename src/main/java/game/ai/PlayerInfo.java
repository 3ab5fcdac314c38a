/*
 * Builds the name, team and difficulty for a player index from a chain of sources, taking the
 * first one that yields a name. Only index 0 uses the logged-in account and the local name
 * sources; every index may get a stored player from the managers, and otherwise gets a generic
 * "Player" label. Equality compares all four fields, while the hash uses the name alone.
 */
package game.ai;

import account.Account;
import app.engine.AbstractApplication;
import app.account.ArrayUtil;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.profile2.Gender;
import app.runtime.AppRegistry;
import app.platform2.AndroidGoogleProvider;
import app.factory.SceneHost;
import geo.Country;

public final class PlayerInfo {
    public String name;
    public Country team;
    public Gender difficulty;
    public PictImage view;

    /**
     * Order for index 0: the login account, then firstPart.getPlayer, then the login username,
     * then the root layer's display name, then the system username, then "Player". For other
     * indexes: firstPart.getPlayer, then "Player {n}".
     */
    public static PlayerInfo forIndex(int index) {
        String name = null;
        Country team = null;
        Gender difficulty = null;
        final ManagerSet managers = SceneHost.SceneGlobals.gameService;
        // Each switch on a 1 or 0 value acts as an if on the given condition.
        switch (managers != null ? 1 : 0) {
            case 1:
                final ManagerSetImpl impl = (ManagerSetImpl) managers;
                switch (index == 0 ? 0 : 1) {
                    case 0:
                        // Only for index 0; team and difficulty come from the same account as the
                        // name.
                        final Account account = impl.network.userManager.loginUser;
                        switch ((account != null) ? 1 : 0) {
                            case 1:
                                name = account.name;
                                team = account.profile;
                                difficulty = account.preferences;
                                break;
                        }
                        break;
                }
                switch (name == null ? 1 : 0) {
                    case 1:
                        // Reached only when no name was found; a stored player is returned as is,
                        // replacing any team or difficulty taken from a nameless account.
                        final PlayerInfo known = impl.firstPart.getPlayer(index);
                        switch ((known != null) ? 1 : 0) {
                            case 1:
                                return known;
                            default:
                                break;
                        }
                        break;
                }
                break;
        }
        // The local fallbacks below run only for index 0, and each runs only if the one before it
        // left the name null.
        switch (index) {
            case 0: {
                switch ((name == null) ? 1 : 0) {
                    case 1:
                        switch ((managers != null) ? 1 : 0) {
                            case 1:
                                name = ((ManagerSetImpl) managers).firstPart.getLoginUsername();
                                break;
                        }
                        break;
                }
                switch ((name == null) ? 1 : 0) {
                    case 1:
                        // The root layer object is cast to AndroidGoogleProvider, so any other
                        // type would throw here.
                        Object accountInfo = AppRegistry.ResourceAccess.getRootLayer();
                        if (accountInfo != null) {
                            name = ((AndroidGoogleProvider) accountInfo).displayName;
                        }
                        break;
                }
                switch ((name == null) ? 1 : 0) {
                    case 1:
                        name = ((AbstractApplication) AppRegistry.getInstance()).getSystemInfo().getUsername();
                        break;
                }
                break;
            }
        }
        // When every source fails, a literal key is used; translation happens later, in toString.
        switch ((name == null) ? 1 : 0) {
            case 1:
                switch (index == 0 ? 0 : 1) {
                    case 0:
                        name = "Player[i18n]: Player";
                        break;
                    default:
                        // The number is one-based: index 2 gives "Player 3".
                        name = Translations.translateFormat("PlayerX[i18n]: Player {0}", String.valueOf(index + 1));
                        break;
                }
                break;
        }
        PlayerInfo info = new PlayerInfo();
        info.name = name;
        info.team = team;
        info.difficulty = difficulty;
        // Pictures are never set here; view stays null until a caller sets it.
        info.view = null;
        return info;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof PlayerInfo) {
            final PlayerInfo other = (PlayerInfo) o;
            // Names, teams and difficulties are compared with ArrayUtil.equal, but the view is
            // compared by reference.
            return ArrayUtil.equal(name, other.name) && ArrayUtil.equal(team, other.team) &&
                    ArrayUtil.equal(difficulty, other.difficulty) && view == other.view;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects that are equal have the same name, so hashing on the name alone stays consistent
        // with equals.
        return ArrayUtil.hash(name);
    }

    @Override
    public final String toString() {
        // Translated for the current locale on each call, so fallback keys such as "Player[i18n]:
        // Player" are shown as translated text.
        return Translations.translateWith(SupportedLocale.current(), name);
    }
}
