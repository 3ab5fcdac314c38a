/*
 * Lists the AI difficulty levels. Each level holds a translation key for display and a fixed
 * Account, built from a UNIT-type UserId, two names and an AiDifficultyProvider picture. fromGame
 * maps a user id back to its level by linear search, and isAiGame also accepts ids that pass
 * PlayerChecks.isUnitPlayer. The declaration order carries meaning: isAtMost compares ordinals,
 * and AiDifficultySerializer stores the ordinal as a byte, so reordering the constants changes
 * both comparisons and saved data.
 */
package game.ai;

import graphics.Canvas2;
import markup.Translations;
import app.image.RenderSurface;
import app.locale.SupportedLocale;
import app.movie.ProxyPict;
import app.decor.NullElement;
import account.Account;
import account.UserId;

public enum AiDifficulty {
    /**
     * Each constant needs a distinct UserId for fromGame to find it; the provider index equals the
     * ordinal, 0 to 5, and selects the slot in AiDifficultyTable.instances.
     */
    STATIC("PlaceholderOnly[i18n]: Placeholder *only*", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725400000L),
            "AIPlaceholder",
            "AIPlaceholder[i18n]: AI (Placeholder)",
            new AiDifficultyProvider(0))),
    CASUAL("Casual[i18n]: Casual", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725460000L),
            "AICasual",
            "AICasual[i18n]: AI (Casual)",
            new AiDifficultyProvider(1))),
    NORMAL_EASY("NormalEasy[i18n]: Normal (on Easy)", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725520000L),
            "AINormalEasy",
            "AINormalonEasy[i18n]: AI (Normal on Easy)",
            new AiDifficultyProvider(2))),
    NORMAL("Normal[i18n]: Normal", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725580000L),
            "AINormal",
            "AINormal[i18n]: AI (Normal)",
            new AiDifficultyProvider(3))),
    NORMAL_HARD("NormalHard[i18n]: Normal (on Hard)", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725640000L),
            "AINormalHard",
            "AINormalOnHard[i18n]: AI (Normal on Hard)",
            new AiDifficultyProvider(4))),
    SAVAGE("Inhuman[i18n]: Inhuman", Account.create(
            UserId.create(UserId.UserType.UNIT, 1422725700000L),
            "AIInhuman",
            "AIInhuman[i18n]: AI (Inhuman)",
            new AiDifficultyProvider(5))),
    ;

    public final static AiDifficultySerializer SERIALIZER = new AiDifficultySerializer();
    /**
     * Cached once; the serializer indexes this array with a stored byte.
     */
    public final static AiDifficulty[] VALUES = values();
    public final String displayName;
    public final Account aiSettings;

    AiDifficulty(String displayName, Account account) {
        this.displayName = displayName;
        aiSettings = account;
    }

    /**
     * Compares each level's account user with equals and returns the first match; a null id or an
     * id with no match gives null.
     */
    public static /* Nullable */ AiDifficulty fromGame(UserId id) {
        if (id != null) {
            for (int i = 0; i < VALUES.length; i++) {
                if (VALUES[i].aiSettings.user.equals(id)) {
                    return VALUES[i];
                }
            }
        }
        return null;
    }

    /**
     * True for any id that fromGame recognises, such as NORMAL's fixed id, and also for a UNIT id
     * that passes PlayerChecks even when it matches no level.
     */
    public static boolean isAiGame(UserId id) {
        return fromGame(id) != null || PlayerChecks.isUnitPlayer(id);
    }

    @Override
    public final String toString() {
        // Translated in the current locale on every call, so the text follows locale changes.
        return Translations.translateWith(SupportedLocale.current(), displayName);
    }

    /**
     * For example, NORMAL.isAtMost(SAVAGE) is 3 <= 5, which is true; STATIC is at most every
     * level.
     */
    public final boolean isAtMost(AiDifficulty other) {
        return ordinal() <= other.ordinal();
    }

    public static final class AiDifficultyTable {
        /**
         * One slot per constant; a slot left null makes that level's picture draw
         * NullElement.INSTANCE.
         */
        public static final RenderSurface[] instances = new RenderSurface[6];
    }

    public static final class AiDifficultyProvider extends ProxyPict {
        public AiDifficultyProvider(int index) {
            super(null, new RenderSurface.RenderSurfaceBase() {
                @Override
                public final int getWidth() {
                    return resolve().getWidth();
                }

                @Override
                public final int getHeight() {
                    return resolve().getHeight();
                }

                public final RenderSurface resolve() {
                    // The lookup runs on every size, scale or draw call, so a surface stored in
                    // the table later is picked up without rebuilding the enum.
                    RenderSurface surface = AiDifficultyTable.instances[index];
                    if (surface == null) {
                        surface = NullElement.INSTANCE;
                    }
                    return surface;
                }

                // acquire and release do nothing here; no count of users is kept for these
                // pictures.
                @Override
                public final void acquire() {
                }

                @Override
                public final int scaleX(int value) {
                    return resolve().scaleX(value);
                }

                @Override
                public final int scaleY(int value) {
                    return resolve().scaleY(value);
                }

                @Override
                public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long time) {
                    resolve().drawRegion(canvas, x, y, width, height, time);
                }

                @Override
                public final void release() {
                }
            });
        }
    }
}
