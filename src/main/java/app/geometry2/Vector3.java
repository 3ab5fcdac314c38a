/*
 * Mutable 3D float vector with in-place setters and additions, value equality and a Provider get
 * that returns a new vector with the same components. Every method that takes another vector only
 * reads that vector and writes only this one, so callers can reuse one instance across many
 * updates.
 */
package app.geometry2;

import app.lifecycle.Provider;

/**
 * 3D vector.
 */
public final class Vector3 implements Provider {
    public float x, y, z;

    /**
     * Create new vector with all 0 values for <code>x</code>, <code>y</code> and
     * <code>z</code>.
     */
    public Vector3() {
        this(0, 0, 0);
    }

    /**
     * Create new vector with the given components.
     */
    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the components of v.
     */
    public void set(final Vector3 v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    /**
     * Adds k times v in place; for example (1,1,1) plus 2 times (0,1,-1) gives (1,3,-1). Because
     * v's components are read into locals first, passing this vector as v scales it by 1 + k.
     */
    public void addScaled(final Vector3 v, float k) {
        final float vx = v.x;
        final float vy = v.y;
        final float vz = v.z;
        x += k * vx;
        y += k * vy;
        z += k * vz;
    }

    /**
     * Adds v in place. For example, (1,2,3) plus (1,0,-1) gives (2,2,2).
     */
    public void addLocal(final Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vector3) {
            final Vector3 v = (Vector3) obj;
            final float vx = v.x;
            final float vy = v.y;
            final float vz = v.z;
            // Compares with float ==, so a NaN component never compares equal, while 0.0 and -0.0
            // do.
            return this.x == vx && this.y == vy && this.z == vz;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies the three component hashes, so any reordering of the same components gives
        // the same hash.
        return
                Float.valueOf(x).hashCode() *
                        Float.valueOf(y).hashCode() *
                        Float.valueOf(z).hashCode();
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }

    @Override
    public Object get() {
        return new Vector3(x, y, z);
    }
}
