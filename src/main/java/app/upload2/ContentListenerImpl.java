/*
 * Keeps the controller so the panel's dropdown handler can reach its content owner.
 */
package app.upload2;

public final class ContentListenerImpl
  implements ContentController.ContentPanelBase.ContentListener
{
  public final ContentController controller;

  public ContentListenerImpl(ContentController controller)
  {
    this.controller = controller;
  }
}
