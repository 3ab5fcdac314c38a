/*
 * Splits the resource area into 15 equal-width, full-height cells in one horizontal strip, each
 * held as a Placement, and loads images into seven of them. The getters hand out single cells
 * under game-kind names. Several of those cells (6, 11, 12 and 13) get no image in the
 * constructor.
 */
package app.game3;

import app.decor.Placement;
import app.resource.Resources;
import markup.MarkupUtils;

public final class GameRowLayout
{
  public final Placement zone1;
  public final Placement zone2;
  public final Placement zone3;
  public final Placement zone4;
  public final Placement zone5;
  public final Placement zone6;
  public final Placement zone7;
  public final Placement zone8;
  public final Placement zone9;
  public final Placement zone10;
  public final Placement zone11;
  public final Placement zone12;
  public final Placement zone13;
  public final Placement zone14;
  public final Placement zone15;
  
  public GameRowLayout(Resources resources)
  {
    // Integer division drops the remainder: a 100-pixel-wide resource gives cellWidth 6, so the 15
    // cells cover 90 pixels and the last 10 lie outside every cell.
    int nChunks = 15;int cellWidth = resources.getWidth() / nChunks;int cellHeight = resources.getHeight();
    // Cell k (counting from 1) starts at x = cellWidth * (k - 1) and y = 0, so the cells abut from
    // left to right.
    this.zone1 = new Placement(0, 0, cellWidth, cellHeight, resources);this.zone2 = new Placement(cellWidth * 1, 0, cellWidth, cellHeight, resources);
    this.zone3 = new Placement(cellWidth * 2, 0, cellWidth, cellHeight, resources);this.zone4 = new Placement(cellWidth * 3, 0, cellWidth, cellHeight, resources);
    this.zone5 = new Placement(cellWidth * 4, 0, cellWidth, cellHeight, resources);this.zone6 = new Placement(cellWidth * 5, 0, cellWidth, cellHeight, resources);
    this.zone7 = new Placement(cellWidth * 6, 0, cellWidth, cellHeight, resources);this.zone8 = new Placement(cellWidth * 7, 0, cellWidth, cellHeight, resources);
    this.zone9 = new Placement(cellWidth * 8, 0, cellWidth, cellHeight, resources);this.zone10 = new Placement(cellWidth * 9, 0, cellWidth, cellHeight, resources);
    this.zone11 = new Placement(cellWidth * 10, 0, cellWidth, cellHeight, resources);this.zone12 = new Placement(cellWidth * 11, 0, cellWidth, cellHeight, resources);
    this.zone13 = new Placement(cellWidth * 12, 0, cellWidth, cellHeight, resources);this.zone14 = new Placement(cellWidth * 13, 0, cellWidth, cellHeight, resources);
    this.zone15 = new Placement(cellWidth * 14, 0, cellWidth, cellHeight, resources);
    // Images go into cells 1 to 3 and 7 to 10 by markup name; the other cells are left without an
    // image here.
    MarkupUtils.loadImage(this.zone1, ":play-game:");
    MarkupUtils.loadImage(this.zone2, ":play-comp:");
    MarkupUtils.loadImage(this.zone3, ":play-user:");
    MarkupUtils.loadImage(this.zone7, ":play-rand:");
    MarkupUtils.loadImage(this.zone8, ":play-fair:");
    MarkupUtils.loadImage(this.zone9, ":play-rate:");
    MarkupUtils.loadImage(this.zone10, ":play-dare:");
  }
  
  /**
   * Cell 10, which holds the :play-dare: image.
   */
  public final Placement getRankedEvent()
  {
    return this.zone10;
  }
  
  /**
   * Cells 11 and 12 get no image in the constructor.
   */
  public final Placement getSponsoredMap()
  {
    return this.zone11;
  }
  
  public final Placement getSponsoredWithPrizes()
  {
    return this.zone12;
  }
  
  /**
   * Cell 1, which holds the :play-game: image.
   */
  public final Placement getSingleMatch()
  {
    return this.zone1;
  }
  
  public final Placement getPasswordProtected()
  {
    return this.zone6;
  }
  
  public final Placement getTournament()
  {
    return this.zone2;
  }
  
  /**
   * Cell 9, which holds the :play-rate: image.
   */
  public final Placement getRatedGame()
  {
    return this.zone9;
  }
  
  /**
   * Cell 13 gets no image in the constructor.
   */
  public final Placement getBetting()
  {
    return this.zone13;
  }
  
  public final Placement getPlayers()
  {
    return this.zone3;
  }
}
