package app.upload2;

/**
 * Receives a picked clip file for a layer; FileLoadCallback reaches the layer's owner through it.
 */
public final class LayerPickListener
  implements FilePickerListener
{
  public final LayerOwner layerOwner;

  public LayerPickListener(LayerOwner layerOwner)
  {
    this.layerOwner = layerOwner;
  }
}
