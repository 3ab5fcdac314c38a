/*
 * Holds a 3x3 row-major float matrix that maps 2D points, with a flag that lets the transform
 * methods treat the last row as [0 0 1] and skip the perspective divide. A matrix is built by a
 * constructor, setPolyToPoly or set, then composed in place by concat, translate and scale. Each
 * of those multiplies on the right, so the most recently added step acts on a point first.
 * mapPoint applies the result to a PointF in place, and get hands out an independent copy through
 * the Provider interface.
 */
package app.geometry2;

import app.lifecycle.Provider;

/**
 * 3x3 matrix for 2D transformations.
 * While {@code affine} is set, the last row is taken to be [0 0 1].
 */
public final class AffineMatrix implements Provider {
    /**
     * Entries are row-major: the first digit is the row and the second the column. In mapPoint row
     * 0 yields x, row 1 yields y and row 2 the divisor w, and column 2 holds the translation.
     */
    public float m00, m01, m02;
    public float m10, m11, m12;
    public float m20, m21, m22;

    public AffineMatrix saved;

    /**
     * While true, mapPoint, translate and scale never read m20, m21 or m22 and never divide.
     * Nothing here checks that those fields really hold 0, 0, 1, so whoever sets the flag must
     * keep it in step with them.
     */
    public boolean affine;

    /**
     * Construct with identity matrix.
     */
    public AffineMatrix() {
        this.affine = true;
        this.m00 = 1;
        this.m01 = 0;
        this.m02 = 0;
        this.m10 = 0;
        this.m11 = 1;
        this.m12 = 0;
        this.m20 = 0;
        this.m21 = 0;
        this.m22 = 1;
    }

    /**
     * The affine flag is taken as given and not derived from the last row, so passing true with a
     * last row other than [0 0 1] makes later calls ignore that row.
     */
    public AffineMatrix(final boolean affine,
            float m00, float m01, float m02,
            float m10, float m11, float m12,
            float m20, float m21, float m22) {
        this.affine = affine;
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
    }

    /**
     * Multiplies this matrix by another one: this = this * other.
     * @param other to concat to, right-side operand
     */
    public final void concat(final AffineMatrix other) {
        // The product is affine only if both factors are. Example: this = translation by (2,0) and
        // other = uniform scale 3 gives m00 = 3 and m02 = 2, so mapping (1,0) yields (5,0):
        // other's scaling acts first, then this translation.
        affine &= other.affine;
        // All nine results go to temporaries before any field is written, because each entry reads
        // a whole row of the old values; this also keeps the result right when other is this.
        float nm00 = m00 * other.m00 + m01 * other.m10 + m02 * other.m20;
        float nm01 = m00 * other.m01 + m01 * other.m11 + m02 * other.m21;
        float nm02 = m00 * other.m02 + m01 * other.m12 + m02 * other.m22;
        float nm10 = m10 * other.m00 + m11 * other.m10 + m12 * other.m20;
        float nm11 = m10 * other.m01 + m11 * other.m11 + m12 * other.m21;
        float nm12 = m10 * other.m02 + m11 * other.m12 + m12 * other.m22;
        float nm20 = m20 * other.m00 + m21 * other.m10 + m22 * other.m20;
        float nm21 = m20 * other.m01 + m21 * other.m11 + m22 * other.m21;
        float nm22 = m20 * other.m02 + m21 * other.m12 + m22 * other.m22;
        m00 = nm00; m01 = nm01; m02 = nm02;
        m10 = nm10; m11 = nm11; m12 = nm12;
        m20 = nm20; m21 = nm21; m22 = nm22;
    }

    /**
     * Transform <code>point</code> in place.
     * @param point to map
     */
    public void mapPoint(PointF point) {
        // The old coordinates are copied first because point.x is overwritten before point.y is
        // computed from the same old x.
        final float x = point.x;
        final float y = point.y;
        if (affine) {
            point.x = m00 * x + m01 * y + m02;
            point.y = m10 * x + m11 * y + m12;
        } else {
            // Perspective divide by the third row. This is float division, so a w of zero gives
            // infinite or NaN coordinates instead of throwing.
            final float w = m20 * x + m21 * y + m22;
            point.x = (m00 * x + m01 * y + m02) / w;
            point.y = (m10 * x + m11 * y + m12) / w;
        }
    }

    public void translate(float tx, float ty) {
        // With an affine matrix only the translation column changes; the linear part and the last
        // row are left untouched.
        if (affine) {
            m02 = androidx.activity.result.ScreenHelpers.multiplyAdd(m01, ty, m00 * tx, m02);
            m12 = androidx.activity.result.ScreenHelpers.multiplyAdd(m11, ty, m10 * tx, m12);
        } else {
            // The locals shadow the fields, so every this.* read below still sees the old matrix;
            // the fields are written only once all nine results exist.
            float m00, m01, m02;
            float m10, m11, m12;
            float m20, m21, m22;
            // multiply on the right by the translation matrix
            /*
               * 1  0  tx
               * 0  1  ty
               * 0  0  1
             */
            m00 = this.m00 * 1 + this.m01 * 0 + this.m02 * 0;
            m01 = this.m00 * 0 + this.m01 * 1 + this.m02 * 0;
            m02 = this.m00 * tx + this.m01 * ty + this.m02 * 1;

            m10 = this.m10 * 1 + this.m11 * 0 + this.m12 * 0;
            m11 = this.m10 * 0 + this.m11 * 1 + this.m12 * 0;
            m12 = this.m10 * tx + this.m11 * ty + this.m12 * 1;

            m20 = this.m20 * 1 + this.m21 * 0 + this.m22 * 0;
            m21 = this.m20 * 0 + this.m21 * 1 + this.m22 * 0;
            // Only the third column changes. For example, a last row of [0.5 0 1] translated by
            // (2,3) becomes [0.5 0 2].
            m22 = this.m20 * tx + this.m21 * ty + this.m22 * 1;

            this.m00 = m00;
            this.m01 = m01;
            this.m02 = m02;
            this.m10 = m10;
            this.m11 = m11;
            this.m12 = m12;
            this.m20 = m20;
            this.m21 = m21;
            this.m22 = m22;
        }
    }

    public void scale(float scaleX, float scaleY) {
        // Right-multiplying by diag(scaleX, scaleY, 1) scales column 0 by scaleX and column 1 by
        // scaleY; with the last row [0 0 1] these four entries are all that change.
        if (affine) {
            m00 = scaleX * m00;  m01 = scaleY * m01;
            m10 = scaleX * m10;  m11 = scaleY * m11;
        } else {
            float m00, m01, m02;
            float m10, m11, m12;
            float m20, m21, m22;
            // multiply on the right by the scale matrix
            /*
               * scaleX 0      0
               * 0      scaleY 0
               * 0      0      1
             */
            m00 = this.m00 * scaleX + this.m01 * 0 + this.m02 * 0;
            m01 = this.m00 * 0 + this.m01 * scaleY + this.m02 * 0;
            m02 = this.m00 * 0 + this.m01 * 0 + this.m02 * 1;

            m10 = this.m10 * scaleX + this.m11 * 0 + this.m12 * 0;
            m11 = this.m10 * 0 + this.m11 * scaleY + this.m12 * 0;
            m12 = this.m10 * 0 + this.m11 * 0 + this.m12 * 1;

            // Here the last row is scaled too, since its first two entries are not assumed to be
            // zero; m02, m12 and m22 come out unchanged.
            m20 = this.m20 * scaleX + this.m21 * 0 + this.m22 * 0;
            m21 = this.m20 * 0 + this.m21 * scaleY + this.m22 * 0;
            m22 = this.m20 * 0 + this.m21 * 0 + this.m22 * 1;

            this.m00 = m00;
            this.m01 = m01;
            this.m02 = m02;
            this.m10 = m10;
            this.m11 = m11;
            this.m12 = m12;
            this.m20 = m20;
            this.m21 = m21;
            this.m22 = m22;
        }
    }

    /**
     * Set / overwrite contents of this matrix with that of input matrix.
     * @param other to overwrite with
     */
    public final void set(AffineMatrix other) {
        // Copies the flag and all nine entries, but not saved.
        this.affine = other.affine;
        this.m00 = other.m00;
        this.m01 = other.m01;
        this.m02 = other.m02;
        this.m10 = other.m10;
        this.m11 = other.m11;
        this.m12 = other.m12;
        this.m20 = other.m20;
        this.m21 = other.m21;
        this.m22 = other.m22;
    }

    /**
     * Sets this matrix to the mapping of the unit square corners (0,0), (1,0), (1,1), (0,1)
     * onto the given four points, in that order.
     */
    public void setPolyToPoly(
            float srcX0, float srcY0, float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3
    ) {
        // nx and ny are both zero exactly when point 3 equals point 0 minus point 1 plus point 2,
        // that is, when the four points form a parallelogram.
        float kx = 0, ky = 0, nx, ny;
        boolean rx = true, ry = true;
        float ot;
        // The flag is cleared in both branches, so mapPoint divides even for a parallelogram,
        // where w is always 1.
        affine = false;
        if ((nx = srcX0 - srcX1 + srcX2 - srcX3) != 0) {
            rx = false;
        }
        if ((ny = srcY0 - srcY1 + srcY2 - srcY3) != 0) {
            ry = false;
        }
        // Parallelogram example: points (0,0), (2,0), (2,1), (0,1) give nx = ny = 0 and a matrix
        // that doubles x, so corner (1,1) maps to (2,1).
        if (rx && ry) {
            // parallelogram: plain affine mapping
            m00 = srcX1 - srcX0;
            m01 = srcX2 - srcX1;
            m02 = srcX0;

            m10 = srcY1 - srcY0;
            m11 = srcY2 - srcY1;
            m12 = srcY0;

            m20 = 0;
            m21 = 0;
            m22 = 1;
        } else {
            // projective mapping
            float dx1 = srcX1 - srcX2;
            float dy1 = srcY1 - srcY2;
            float dx2 = srcX3 - srcX2;
            float dy2 = srcY3 - srcY2;
            // ot is the reciprocal of the cross product of the edges from point 2 to points 1 and
            // 3. If those three points are collinear the cross product is zero and ot becomes
            // infinite.
            ot = 1 / (dx1 * dy2 - dx2 * dy1);
            // kx and ky form the last row, so w equals 1 at corner (0,0), 1 + kx at (1,0) and 1 +
            // ky at (0,1). The first two rows are scaled by the same factors, so dividing by w
            // returns points 0, 1 and 3 exactly.
            m20 = kx = (nx * dy2 - dx2 * ny) * ot;
            m21 = ky = (dx1 * ny - nx * dy1) * ot;
            m02 = srcX0;
            m00 = kx * srcX1 + (srcX1 - srcX0);
            m01 = ky * srcX3 + (srcX3 - srcX0);

            m12 = srcY0;
            m10 = kx * srcY1 + (srcY1 - srcY0);
            m11 = ky * srcY3 + (srcY3 - srcY0);

            m22 = 1;
        }
    }

    @Override
    public String toString() {
        return "[" + m00 + ", " + m01 + ", " + m02 + "]\n" +
                "[" + m10 + ", " + m11 + ", " + m12 + "]\n" +
                "[" + m20 + ", " + m21 + ", " + m22 + "]";
    }

    /**
     * Builds a new matrix with the same flag and entries, so later changes to either matrix do not
     * affect the other; saved is not copied.
     */
    @Override
    public Object get() {
        return new AffineMatrix(affine,
                m00, m01, m02,
                m10, m11, m12,
                m20, m21, m22);
    }
}
