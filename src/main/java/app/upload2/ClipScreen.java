package app.upload2;

/**
 * Screen holding the controller of the clip panel that shows a picked clip.
 */
public final class ClipScreen
{
  public final ClipController controller;

  public ClipScreen(ClipController controller)
  {
    this.controller = controller;
  }
}
