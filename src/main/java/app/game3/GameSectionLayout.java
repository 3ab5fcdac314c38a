/*
 * Splits the resource area into 9 equal-width, full-height cells. The first seven become
 * Placements, and the last two together form an overlay sprite batch with two frames side by side.
 * Everything is computed once in the constructor and held in final fields.
 */
package app.game3;

import app.animation.BucketedSpriteBatch;
import app.animation.Frame;
import app.decor.Placement;
import app.resource.Resources;

public final class GameSectionLayout
{
  public final Placement placement;
  public final Placement zone1;
  public final Placement zone2;
  public final Placement zone3;
  public final Placement zone4;
  public final Placement zone5;
  public final Placement zone6;
  public final BucketedSpriteBatch overlay;
  
  public GameSectionLayout(Resources resources)
  {
    // Integer division: a 90-pixel-wide resource gives cellWidth 10 and a cellHeight equal to the
    // full height.
    int nChunks = 9;int cellWidth = resources.getWidth() / nChunks;int cellHeight = resources.getHeight();
    this.placement = new Placement(cellWidth * 0, 0, cellWidth, cellHeight, resources);
    this.zone1 = new Placement(cellWidth * 1, 0, cellWidth, cellHeight, resources);this.zone2 = new Placement(cellWidth * 2, 0, cellWidth, cellHeight, resources);
    this.zone3 = new Placement(cellWidth * 3, 0, cellWidth, cellHeight, resources);this.zone4 = new Placement(cellWidth * 4, 0, cellWidth, cellHeight, resources);
    this.zone5 = new Placement(cellWidth * 5, 0, cellWidth, cellHeight, resources);
    // The overlay spans cells 8 and 9, starting at 7 * cellWidth and measuring 2 * cellWidth wide.
    this.zone6 = new Placement(cellWidth * 6, 0, cellWidth, cellHeight, resources);int overlayStartX = cellWidth * 7;int availableWidth = cellWidth * 2;int availableHeight = cellHeight / 1;
    // Each frame is half the overlay width, which is one cell wide.
    int itemWidth = availableWidth / 2;int itemHeight = availableHeight / 1;
    BucketedSpriteBatch sprite = BucketedSpriteBatch.create(resources, itemWidth, itemHeight, 3);
    int pos = 0;
    for (int i = 0; i < 2; i++)
    {
      // i % 2 puts frame 0 at the overlay start and frame 1 one item to the right; i / 2 is always
      // 0 here, so both frames sit at y 0. With cellWidth 10 the frames sit at x 70 and x 80.
      int itemX = i % 2 * itemWidth + overlayStartX;
      int itemY = i / 2 * itemHeight + 0;
      
      sprite.addSprite(new Frame(pos, 800, 0, 0, itemX + 0, itemY + 0, itemWidth, itemHeight));
      // Advances pos by 800 per frame, so the two frames get 0 and 800.
      pos += 800;
    }
    this.overlay = sprite;
  }
}
