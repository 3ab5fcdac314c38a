package app.avatar2;

import app.account.ArrayUtil;
import color.Filter;
import app.error.UncheckedException;
import app.loader.Signature;
import app.loader.HeaderCodec;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.math.MathUtil;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import markup.Translations;

/**
 * A collection of {@link app.avatar2.Figure}s and their (z-dimension) ordering make up an
 * Assembly. This is currently saved as <i>.idol</i> file.
 */
public final
class Assembly
  {
  public static final AssemblySerializer SERIALIZER = new AssemblySerializer();

  ////////////////////////////////////////////////////////////////////////////////////////////////////

  public static final Signature           SIGNATURE            = Signature.of(11, "generator", "idol", "idol-maker");
  public static final HeaderCodec         SIGNATURE_DESCRIPTOR = HeaderCodec.of(SIGNATURE);

  ////////////////////////////////////////////////////////////////////////////////////////////////////

  public AvatarType      type;        // key: avatar type
  public Breed           style;       // key: avatar type variant, the concrete avatar "style"
  public boolean         persistent;
  public ObjectList<Figure> layers;

  ////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Sugar. True if any layer of the given part is visible.
   */
  public
  boolean hasLayer(AvatarType type, AvatarType.Part partKey )
    {
    boolean result = false;

    for(int i=0, n = this.layers.size; i<n; ++i)
      {
      Figure cursor = this.layerAt(i);
      // Each layer is mapped to its nearest part through findPart, so layers whose kind matches no
      // part key exactly still count.
      if(type.findPart(cursor.kind).equals(partKey))
        {
        // With several matching layers, one visible layer is enough.
        result |= cursor.visible;
        }
      }

    return(result);
    }

  /**
   * Sugar. Returns the number of layer/slot combinations for the given part.
   */
  public
  long countLayers( AvatarType type, AvatarType.Part partKey )
    {
    long numFrames = 0l;

    for(int i=0, n = this.layers.size; i<n; ++i)
      {
      Figure frameRow = this.layerAt(i);
      if(type.findPart(frameRow.kind).equals(partKey))
        {
        // A count is images times slots, or times 1 without slots; for example, 3 images with 4
        // slots count 12. It uses long to avoid overflow.
        numFrames += (long)frameRow.layers.length * (frameRow.hasSlots() ? frameRow.slots.length : 1);
        }
      }

    return numFrames;
    }

  /**
   * Merge a (foreign) assembly into this destination assembly. We retain
   * type and style properties of the destination assembly, even if the input
   * assembly has type and style properties assigned to it and allow merges
   * only if ...
   * (1) the types of source and destination assembly match
   * (2) the styles of source and destination assembly match (or the input style property is unset)
   */
  public
  void merge( Assembly syn )
    {
    // abort if types do not match
    if(!ArrayUtil.equal(this.type, syn.type))
      {
      // A type mismatch leaves this assembly unchanged; nothing is thrown.
      Log2.error("Assembly: type does not match (not added).");
      return;
      }

    // abort if styles do not match (but allow input missing a style)
    if(syn.style != null && !ArrayUtil.equal(this.style, syn.style))
      {
      Log2.error("Assembly: style does not match (not added).");
      return;
      }

    // all fine, now copy the input assembly to this assembly
    for(int i = 0, n = syn.layers.size; i < n; ++i )
      {
      Figure frameRow = syn.layerAt(i);

      // Every incoming layer must match the size of this assembly's first image; if it does not,
      // layers added before it remain.
      if(this.layers.size >= 1)
        {
        PictImage sentinel = this.layerAt(0).layers[0];
        if(sentinel.getIntrinsicWidth () != syn.layerAt(i).layers[0].getIntrinsicWidth () ||
           sentinel.getIntrinsicHeight() != syn.layerAt(i).layers[0].getIntrinsicHeight())
          {
          throw new UncheckedException("Layers have different dimensions.");
          }
        }

      // keep the layers ordered by descending kind
      int insPoint = 0;
      // Layers are kept in descending kind, and a new layer goes after existing layers of equal
      // kind, so equal kinds keep their order.
      for(int j = 0, m = this.layers.size; j < m; ++j)
        {
        if(this.layerAt(j).kind.value >= frameRow.kind.value)
          {
          insPoint++;
          }
        else
          {
          break;
          }
        }

      this.layers.insert(insPoint, frameRow);
      }
    }

  public
  FigureImage buildFrames( boolean generate )
    {
    FigureImage result = new FigureImage();

    result.frames = new ObjectList<>(16, 0);

    // Frames are inserted at index i, one per part in level order; if a part gets no frame, later
    // indices shift.
    for(int i = 0; i < this.type.partsByKey.list.size; ++i)
      {
      AvatarType.Part   part = this.type.partsByKey.valueAt(i);
      boolean partHasLayer     = this.hasLayer(this.type, part);
      long  numFrames = this.countLayers(this.type, part);

      if(numFrames == 0l)
        {
        // add placeholder
        result.frames.insert(i, new PartImage(this.layerAt(0).layers[0].getIntrinsicWidth(),
                                                   this.layerAt(0).layers[0].getIntrinsicHeight()));
        result.dirty = true;
        }
      else
        {
        // parts with a visible layer are only picked when the engine is ready
        boolean fetch = generate;
        if(generate && partHasLayer)
          {
          // The engine's ready state is read while holding the MathUtil class lock.
          synchronized(MathUtil.class)
            {
            fetch = AppRegistry.getInstance().isReady();
            }
          }

        if(fetch)
          {
          // One index in [0, numFrames) picks a layer; the loop then subtracts each layer's count
          // until the index falls inside one.
          int permut = (int)MathUtil.randomLong(numFrames);

          for(int j = 0; j < this.layers.size; ++j)
            {
            Figure frameRow = this.layerAt(j);

            if(this.type.findPart(frameRow.kind).equals(part))
              {
              int mult = (frameRow.hasSlots()) ? frameRow.slots.length
                                               : 1;

              if(permut < frameRow.layers.length * mult)
                {
                // Image-major order: with 4 slots, an index of 9 picks image 2 and slot 1.
                int mH = permut / mult;
                int mL = permut % mult;

                result.frames.insert(i,
                                     new PartImage(frameRow.layers[mH],
                                                        (frameRow.hasSlots()) ? frameRow.slots[mL]
                                                                              : Filter.NONE));
                result.dirty = true;
                break;
                }
              permut -= frameRow.layers.length * mult;
              }
            }
          }
        else
          {
          // When not fetching, a part with no visible layer shows the first image and slot of its
          // first layer; a part with a visible layer gets a placeholder.
          if(!partHasLayer)
            {
            for(int j = 0; j < this.layers.size; ++j)
              {
              Figure frameRow = this.layerAt(j);
              if(this.type.findPart(frameRow.kind).equals(part))
                {
                result.frames.insert(i,
                                     new PartImage(frameRow.layers[0],
                                                        (frameRow.hasSlots()) ? frameRow.slots[0]
                                                                              : Filter.NONE));
                result.dirty = true;
                break;
                }
              }
            }
          else
            {
            // add placeholder
            result.frames.insert(i, new PartImage(this.layerAt(0).layers[0].getIntrinsicWidth(),
                                                       this.layerAt(0).layers[0].getIntrinsicHeight()));
            result.dirty = true;
            }
          }
        }

      }

    return(result);
    }

  @Override
  public
  String toString()
    {
    SupportedLocale locale = SupportedLocale.getDefault();
    String result =
      ( (this.type  != null) ? Translations.translateWith(locale, this.type.name) : "<null>")
      + ( (this.style != null) ? (" (" + Translations.translateWith(locale, this.style.name) + ")") : "");
    
    return(result);
    }

  /**
   * Sugar.
   */
  public
  Figure layerAt( int index )
    {
    return(this.layers.get(index));
    }
  }
