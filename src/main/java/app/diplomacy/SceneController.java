/*
 * Declares the operations a scene controller offers over units, tiles, listeners, flags, cells and
 * entries. ControllerBase implements only apply(), and it derives that answer from hasPending()
 * and isReady(). Every other method is left to concrete subclasses.
 */
package app.diplomacy;

import alter.Alter;
import app.config.Tile;
import app.codec.EffectStack;
import app.error.ServerException;
import game.data.Estate;
import grid.Coordinate;
import grid.DepthState;
import roster.Roster;
import app.model3.Pair;
import app.model3.ZoomLevel;
import app.render4.ProgressListener;
import unit.Unit;

public interface SceneController {

    void addItem(Unit unit);
    void attachItem(Unit pos);

    void deselect(Unit pos);
    void removeItemFrom(Unit player);

    void detach(Unit piece);
    void attachTo(Unit piece, Estate target);

    void bindItem(Unit piece, game.data.UnitType kind);

    void markTarget(app.model3.Unit piece);

    void lockItem(Unit piece);

    void pinItem(Unit piece);

    void show(Unit piece);
    void hide(Unit piece);

    void select(Unit target);

    void setHidden(final ProgressListener callback, final boolean hidden);

    void reset();

    void setSink(Pair source);
    void setSource(Pair target);

    app.ids.Index createBlock(Tile tile, unit.UnitType value, String name);
    app.ids.Index createInfo(Unit unit, unit.UnitType value, String name);

    void setOption(app.model3.RouteSet.Route option);

    void addListener(ZoomLevel listener);
    void removeListener(ZoomLevel listener);
    @Deprecated void addLegacy(ZoomLevel listener);
    @Deprecated void removeLegacy(ZoomLevel listener);
    void addListenerOnce(ZoomLevel listener);

    /**
     * ControllerBase builds apply() from hasPending() and isReady(), so any change to those two
     * also changes when apply() reports true.
     */
    void setDirty(boolean dirty);
    void update();
    boolean apply();
    boolean isReady();
    boolean hasPending();
    void moveTo(Unit unit, Coordinate target);
    boolean isEmpty();

    void setFilter(app.model3.CharFrame filter);
    Roster getInfo(app.model3.Unit player);
    void setFlag(app.model3.CharFrame.StateEvent flag, boolean state);
    void setCell(app.usage.Subject item, int index);
    void unsetCell(app.usage.Subject item, int index);
    protocol.Rule getItemAt(int index);

    void setLabel(app.model3.Unit piece, String label);
    void setName(app.model3.Unit player, String name);
    void rename(Unit player, String name);

    EffectStack getOwner();
    Unit getFirst();
    int getCount();
    void placeItem(Unit piece, DepthState level, Coordinate[] offsets, Tile target, Unit t);
    boolean isLocked();
    void setStyle(Unit piece, app.city.Movement.Environment.PowerType corporation);
    void setEnabled(boolean enabled);
    void setIndex(int index);
    void attach(Unit piece, Estate slot);

    void addEntry(app.model3.Unit player, Pair.RemoteEvent.RemoteEventKind rule, app.usage.Subject targets, int offset, app.usage.Subject sources, int limit, app.model3.Unit controller);
    boolean isActive();
    void assessRelation(app.model3.Unit source);
    int size();
    void setVisible(Pair.RemoteEvent hint, boolean visible);
    void clear();
    void addAll(app.model3.Project params);
    void load(Alter cache) throws ServerException;
    void removeEntry(app.model3.Priority items);

    /**
     * apply() is final here, so subclasses cannot replace the pending-and-ready rule.
     */
    public static abstract class ControllerBase implements SceneController {

        @Override
        public final boolean apply() {
            // Precondition: the concrete subclass must be Input2, because any other ControllerBase
            // subclass throws ClassCastException when apply() is called.
            Input2 input = (Input2) this;
            // Short-circuit evaluation calls isReady() only when work is pending. If hasPending()
            // is false, the result is false and isReady() never runs. If hasPending() is true and
            // isReady() is false, the result is still false.
            return input.hasPending() && input.isReady();
        }
    }
}
