/*
 * A picture proxy for an account that draws the surface held in AiStateCache.perDifficulty at the
 * ordinal of account.preferences. The surface is looked up again on each size, scale or draw call,
 * so changes in the account or the cache take effect at once.
 */
package game.ai;

import account.Account;
import graphics.Canvas2;
import app.movie.ProxyPict;
import app.profile2.Gender;
import app.image.RenderSurface;
import app.decor.NullElement;

public final class AiPlayerAdapter extends ProxyPict {
    public AiPlayerAdapter(Account account) {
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
                Gender difficulty = account.preferences;
                int ordinal;
                // When preferences is null, Gender.M's ordinal is used; an empty cache slot falls
                // back to NullElement.INSTANCE.
                if (difficulty != null) {
                    ordinal = difficulty.ordinal();
                } else {
                    ordinal = Gender.M.ordinal();
                }
                RenderSurface surface = AiStateCache.perDifficulty[ordinal];
                if (surface == null) {
                    surface = NullElement.INSTANCE;
                }
                return surface;
            }

            // acquire and release do nothing; the shared surfaces are not counted per user.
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
