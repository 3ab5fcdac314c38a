/*
 * Drawn base for the file picker; the panel takes images to page through and an active flag.
 */
package app.upload2;

import app.movie.PictImage;
import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;

public abstract class FilePickerBase
  extends PainterDelegate.DrawLookup
{
  public static final FilePickerBaseType TYPE = new FilePickerBaseType();

  public FilePickerBase(Cache cache) { super(cache); }


  public abstract void setFiles(PictImage... files);

  public abstract void setActive(boolean active);
}
