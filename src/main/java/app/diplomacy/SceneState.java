package app.diplomacy;

import app.model3.Unit;
import app.codec.Effect;
import app.codec.EffectStack;
import app.log2.Log2;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.ids.Pair;
import app.save.World;

/**
 * Rebuilds a world by applying an effect stack to a base world, recording for each effect a flag
 * evaluated before that effect is applied.
 */
public final class SceneState {

    public final World base;
    public final boolean cached;
    public final EffectStack rules;
    public final ByteRingBuffer overlay;

    public volatile World current;
    public Unit selection; // cached point of view
    public ObjectList<Boolean> flags;

    public SceneState(final World base, final boolean cache, final EffectStack rules, final ByteRingBuffer overlay) {
        this.base = base;
        this.cached = cache;
        this.rules = rules;
        flags = new ObjectList<Boolean>(256, 0);

        // create the caches only for a cached scene
        if ((overlay == null) && cache) {
            this.overlay = new ByteRingBuffer(World.worldCache.sizeOf(base));
        } else {
            this.overlay = overlay;
        }

        // now, compute the initial state
        final Pair<World,ObjectList<Boolean>> pair = computeState();

        // finally set the new world
        current = pair.first;
        // clear the cached point of view
        selection = null;
        // take over the flags
        flags = pair.second;
    }

    public final Pair<World,ObjectList<Boolean>> computeState() {
        // resolve cache as necessary
        World world = base;
        if (cached) {
            // Cached scenes work on a world rebuilt from the base and overlay, while uncached ones
            // apply effects to the base world itself, altering it on every call.
            world = (World) World.worldCache.copy(world, overlay);
            // clear the cached point of view
            selection = null;
        } else {
            // clear the cached point of view
            selection = null;
        }

        // determine the point-of-view
        final Unit unit = rules.findState(world);

        // evaluate the flag of each effect, then apply the effect
        final ObjectList<Boolean> flags2 = new ObjectList<Boolean>(flags.size, 0);
        final int size = rules.effects.size;
        for (int i=0; i<size; i++) {
            Effect effect = rules.get(i);
            flags2.add(ActionEligibility.canPerform(world, unit, effect));

            // A failing effect is logged and skipped so later effects still apply; its flag has
            // already been recorded.
            try {
                effect.apply(world);
            } catch (Exception e) {
                Log2.debugError("Error during Input.apply(...).", e);
            }
        }

        return new Pair<World,ObjectList<Boolean>>(world, flags2);
    }
}
