/*
 * Abstract base for plan tasks: each subclass supplies onStart, createPlan, execute and toString.
 * The class holds one shared TaskAssignerSerializer that saves and loads any of them.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import grid.Coordinate;
import app.save.World;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

public abstract class TaskAssigner
{
    /**
     * Assigned once in the static initializer below, when TaskAssigner is first initialized, and
     * shared by every subclass.
     */
    public static final TaskAssignerSerializer serializer;

    //////////////////////////////////////////////////////////////////////////
    // execution.
    //////////////////////////////////////////////////////////////////////////
    public abstract void onStart(GameContext ctx);
    /**
     * Subclasses of BaseTaskAssign cannot override this, because it is final there and returns
     * null.
     */
    public abstract Coordinate createPlan(
        World world, Frontier<Unit, UnitType, app.model3.Unit> fwdFront, Plan plan, Unit field);
    // runs and evaluates the current plan.
    public abstract int execute(final GameContext ctx, Plan plan);
    //////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////
    @Override
    public abstract String toString();
    //////////////////////////////////////////////////////////////////////////

    static
    {
        // Runs at class initialization, so serializer is set before any static access to it.
        serializer = new TaskAssignerSerializer();
    }
}
