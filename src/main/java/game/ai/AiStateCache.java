/*
 * Shared static tables sized to Gender.all; perDifficulty holds the surfaces that AiPlayerAdapter
 * reads by ordinal, and providers has the same length.
 */
package game.ai;

import app.movie.ProxyPict;
import app.profile2.Gender;
import app.image.RenderSurface;

public final class AiStateCache {
    public static final RenderSurface[] perDifficulty = new RenderSurface[Gender.all.length];

    public static int count = 0;
    public static final ProxyPict[] providers = new ProxyPict[perDifficulty.length];
}
