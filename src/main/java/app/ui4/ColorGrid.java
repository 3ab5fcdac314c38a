/*
 * A color swatch grid. The ColorGrid constructor gets a ColorGridBase delegate from the shared
 * resolver cache under ColorGridBase.TYPE, which resolves through ColorGridFactory to
 * ColorGridImpl. It then loads StringDecoder.palette and attaches a ColorChangeListener.
 * ColorGridImpl's handler widget maps pointer positions to cells and tracks a press state (ROLL or
 * PUSH) along with the color under it. On a completed press it stores that color as rollColor and
 * forwards it to the listener. paint fills every cell and outlines those matching the press color
 * or rollColor; a color of 0 marks a blank cell that cannot be picked.
 */
package app.ui4;

import app.graphics.Canvas;
import input.GestureDetector;
import app.session.StringDecoder;
import app.ui7.BaseRootLayout;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ColorGrid extends ViewDelegate {
    /**
     * Set from outside; ColorChangeListener reads it and casts it to
     * ColorPicker.ColorPickerPresenter.GridCallback. While it is null, picks change only the
     * grid's own rollColor.
     */
    public ColorGridCallback listener;

    public static abstract class ColorGridTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ColorGridBase.TYPE;
        }
    }

    public static final class ColorGridImpl extends ColorGridBase {
        /**
         * Rows of ARGB colors, with every row taken to be as long as row 0. A 0 entry is a blank
         * cell that ignores presses. The size methods tolerate null, but the input handlers and
         * paint index colors[0] directly.
         */
        public int[][] colors;
        public ColorGridListener listener;
        /**
         * Color of the last completed pick; paint outlines every cell holding this value, so
         * duplicate palette entries highlight together.
         */
        public int rollColor;
        /**
         * Non-null while a press is under way, with stateColor holding the color under it; both
         * are always reset together to null and 0.
         */
        public SelectionState state = null;
        public int stateColor = 0;
        /**
         * Input and drawing widget returned by getTarget. handleScroll and handleClick share the
         * same hit test and reset rules but decide differently when a press starts and commits.
         */
        public final BaseRootLayout handler = new BaseRootLayout() {
            @Override
            public final boolean handleScroll(int button, boolean pressed, float scroll, int x, int y, GestureDetector gesture) {
                // A disabled grid drops any press in progress and reports the event as not
                // handled.
                if (this.enabledState == EnabledState.DISABLED) {
                    ColorGridImpl.this.state = null;
                    ColorGridImpl.this.stateColor = 0;
                    return false;
                }
                int[] firstRow = ColorGridImpl.this.colors[0];
                // Cell size is the widget size divided by the cell count. Example: width 200 with
                // 8 columns gives 25-pixel cells, so x 130 falls in column 5. The width must be at
                // least the column count and the height at least the row count, or the divisor is
                // zero.
                int column = x / (this.width / firstRow.length);
                int row = y / (this.height / ColorGridImpl.this.colors.length);
                // Java division truncates toward zero, so an x between -24 and -1 still yields
                // column 0; the containsPoint test below is what rejects such points.
                boolean insideGrid = column >= 0 && column < firstRow.length && row >= 0 && row < ColorGridImpl.this.colors.length;
                int clickedColor = insideGrid ? ColorGridImpl.this.colors[row][column] : 0;
                if (containsPoint(x, y) && clickedColor != 0) {
                    // A pick needs two calls. One with pointers down arms PUSH on a nonzero cell.
                    // A later one with no pointers, over any nonzero cell, commits. The committed
                    // color is the one under the release point, not stateColor.
                    if (ColorGridImpl.this.state != SelectionState.PUSH) {
                        if (gesture.pointerCount > 0) {
                            ColorGridImpl.this.state = SelectionState.PUSH;
                            ColorGridImpl.this.stateColor = clickedColor;
                        } else {
                            ColorGridImpl.this.state = null;
                            ColorGridImpl.this.stateColor = 0;
                        }
                    } else if (gesture.pointerCount == 0) {
                        ColorGridImpl.this.state = null;
                        ColorGridImpl.this.stateColor = 0;
                        ColorGridImpl.this.rollColor = clickedColor;
                        if (ColorGridImpl.this.listener != null) {
                            ((ColorChangeListener) ColorGridImpl.this.listener).onColorChanged(clickedColor);
                        }
                    }
                } else if (ColorGridImpl.this.state == SelectionState.PUSH) {
                    ColorGridImpl.this.state = null;
                    ColorGridImpl.this.stateColor = 0;
                }
                return true;
            }

            @Override
            public final boolean handleClick(boolean scrolled, boolean longPress, int x, int y, GestureDetector gesture) {
                if (this.enabledState == EnabledState.DISABLED) {
                    ColorGridImpl.this.state = null;
                    ColorGridImpl.this.stateColor = 0;
                    return false;
                }
                int[] firstRow = ColorGridImpl.this.colors[0];
                int column = x / (this.width / firstRow.length);
                int row = y / (this.height / ColorGridImpl.this.colors.length);
                boolean insideGrid = column >= 0 && column < firstRow.length && row >= 0 && row < ColorGridImpl.this.colors.length;
                int clickedColor = insideGrid ? ColorGridImpl.this.colors[row][column] : 0;
                if (containsPoint(x, y) && clickedColor != 0) {
                    if (ColorGridImpl.this.state != SelectionState.PUSH) {
                        // A scrolled or long press arms PUSH, while a plain click only sets ROLL,
                        // which highlights without committing. A plain click while PUSH is armed
                        // commits the cell under it.
                        if (scrolled || longPress) {
                            ColorGridImpl.this.state = SelectionState.PUSH;
                        } else {
                            ColorGridImpl.this.state = SelectionState.ROLL;
                        }
                        ColorGridImpl.this.stateColor = clickedColor;
                    } else if (!scrolled && !longPress) {
                        ColorGridImpl.this.state = null;
                        ColorGridImpl.this.stateColor = 0;
                        ColorGridImpl.this.rollColor = clickedColor;
                        if (ColorGridImpl.this.listener != null) {
                            ((ColorChangeListener) ColorGridImpl.this.listener).onColorChanged(clickedColor);
                        }
                    }
                } else if (ColorGridImpl.this.state == SelectionState.PUSH) {
                    ColorGridImpl.this.state = null;
                    ColorGridImpl.this.stateColor = 0;
                }
                return true;
            }

            @Override
            public final boolean isPressed() {
                // Reports true whenever the widget is not disabled, regardless of the press state.
                return this.enabledState != EnabledState.DISABLED;
            }

            @Override
            public final void resolveType() {
                // Clears any press in progress.
                ColorGridImpl.this.state = null;
                ColorGridImpl.this.stateColor = 0;
            }

            @Override
            public final boolean containsPoint(int x, int y) {
                // Bounds are relative to the widget's own origin.
                return x >= 0 && y >= 0 && x < this.width && y < this.height;
            }

            @Override
            public final int getMinWidth(int i) {
                // Keeps the grid's aspect ratio: for height i the width is columns * i / rows.
                // Example: 8 columns, 4 rows and i 100 give 200.
                return ColorGridImpl.this.colors != null ? ColorGridImpl.this.colors[0].length * i / ColorGridImpl.this.colors.length : 0;
            }

            @Override
            public final int getPreferredWidth() {
                // Prefers 25 pixels per cell, so an 8x4 palette asks for 200x100.
                return ColorGridImpl.this.colors != null ? ColorGridImpl.this.colors[0].length * 25 : 0;
            }

            @Override
            public final int getPreferredHeight() {
                return ColorGridImpl.this.colors != null ? ColorGridImpl.this.colors.length * 25 : 0;
            }

            @Override
            public final int getMinHeight(int i) {
                // Inverse of getMinWidth: for width i the height is i * rows / columns.
                return ColorGridImpl.this.colors != null ? (i * ColorGridImpl.this.colors.length) / ColorGridImpl.this.colors[0].length : 0;
            }

            @Override
            public final void paintBackground(Canvas canvas) {
            }

            @Override
            public final void paint(Canvas canvas) {
                if (ColorGridImpl.this.colors != null) {
                    int width = this.width;
                    int height = this.height;
                    int colorCols = ColorGridImpl.this.colors[0].length;
                    int colorRows = ColorGridImpl.this.colors.length;
                    for (int row = 0; row < colorRows; row++) {
                        for (int col = 0; col < colorCols; col++) {
                            // Edges come from integer col * width / colCount, so rounding is
                            // spread across columns. Each cell starts 1 pixel past its edge and
                            // stops 2 pixels before the next one. Example: width 200, 8 columns,
                            // col 1 gives cellX 26 and cellW 50 - 27 - 1 = 22. It ends at 48 while
                            // col 2 starts at 51.
                            float cellX = (((col + 0) * width) / colorCols) + 1;
                            float cellY = (((row + 0) * height) / colorRows) + 1;
                            float cellW = (((((col + 1) * width) / colorCols) - (((int) cellX) + 1)) - 1);
                            float cellH = (((((row + 1) * height) / colorRows) - (((int) cellY) + 1)) - 1);
                            canvas.fillRect(cellX, cellY, cellW, cellH, ColorGridImpl.this.colors[row][col]);
                            // The press color takes precedence over rollColor; each cell matching
                            // either value gets the same outline.
                            if (ColorGridImpl.this.state != null && ColorGridImpl.this.stateColor == ColorGridImpl.this.colors[row][col]) {
                                // -16777216 is opaque black (0xFF000000). A wider blurred stroke
                                // follows, and clearBlur and popLineWidth come after each use so
                                // later cells are not drawn with that blur and width.
                                canvas.strokeRect(cellX, cellY, cellW, cellH, -16777216);
                                canvas.setStrokeWidth(8.0f);
                                canvas.setBlur(canvas.getPixelWidthX() / 10.0f);
                                canvas.strokeRect(cellX, cellY, cellW, cellH);
                                canvas.clearBlur();
                                canvas.popLineWidth();
                            } else if (ColorGridImpl.this.rollColor == ColorGridImpl.this.colors[row][col]) {
                                canvas.strokeRect(cellX, cellY, cellW, cellH, -16777216);
                                canvas.setStrokeWidth(8.0f);
                                canvas.setBlur(canvas.getPixelWidthX() / 10.0f);
                                canvas.strokeRect(cellX, cellY, cellW, cellH);
                                canvas.clearBlur();
                                canvas.popLineWidth();
                            }
                        }
                    }
                }
            }
        };

        /**
         * ROLL comes from a plain click and only highlights; PUSH is an armed press that commits
         * on release.
         */
        public enum SelectionState {
            ROLL,
            PUSH
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.handler;
        }

        @Override
        public final int[][] getColors() {
            return this.colors;
        }

        @Override
        public final void setListener(ColorChangeListener colorGridListener) {
            this.listener = colorGridListener;
        }

        @Override
        public final void setRollColor(int i) {
            this.rollColor = i;
        }

        @Override
        public final void setColors(int[][] iArr) {
            this.colors = iArr;
        }

        public ColorGridImpl(Resolvers.Cache cache) {
            super(cache);
        }
    }

    public static abstract class ColorGridBase extends ViewDelegate.ChildLookup {
        /**
         * Key the shared cache uses to find ColorGridFactory, which creates the ColorGridImpl
         * delegate.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ColorGridFactory();
            }
        };

        public interface ColorGridListener {
        }

        public ColorGridBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract int[][] getColors();

        public abstract void setListener(ColorChangeListener colorGridListener);

        public abstract void setRollColor(int i);

        public abstract void setColors(int[][] iArr);
    }

    public interface ColorGridCallback {
    }

    public ColorGrid() {
        // The cast assumes the shared cache returns a ColorGridBase for this key; later setup goes
        // through the delegate field set by the super call.
        super((ColorGridBase) Resolvers.sharedCache.get(ColorGridBase.TYPE));
        ColorGridBase colorGridBase = (ColorGridBase) this.delegate;
        int[][] palette = StringDecoder.palette;
        colorGridBase.setRollColor(0);
        colorGridBase.setColors(palette);
        colorGridBase.setListener(new ColorChangeListener(this));
    }
}
