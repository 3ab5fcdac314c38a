package app.standings;

import app.bundle2.BundleBinding;
import app.bundle2.BundleLoader;
import app.contact3.PackUri;
import app.gear.GearPaths;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.UniqueCache;
import app.time.Session;
import app.vfs.VfsNode;

/**
 * Maps packs to play locators.
 */
final public class PlayMap
{

  /**
   * Path of the play map file.
   */
  public static VfsNode
   buildPackRequest(BundleLoader pl)
  {
    // The loader argument is not used; the path is always play.map under the pack folder.
    return(
      GearPaths.forName("pack").resolveChild("play.map"));
  }



  public KeyedCache<PackUri,PlayMapEntry> entries;


  public final static PlayMapCodec CODEC = new PlayMapCodec();



  public PlayMap()
  {}



//
//
// ****************************************************************************** LINKAGE


  /**
   * Return packs with no entry or an entry not updated for 30 days,
   * removing those entries; null if none.
   */
  public final ObjectList<PackUri> findExpired(KeyedCache<PackUri,BundleBinding> packs)
  {
    ObjectList<PackUri> expired = null;
    // Cutoff 30 days back: 30*24*60*60*1000 = 2,592,000,000 ms, held as long to avoid int
    // overflow.
    long targetAge = (Session.now() - (30L*24*60*60*1000));

    int p = 0; int np = packs.list.size; while (p < np)
    {
      PackUri uri = packs.keyAt(p);

      PlayMapEntry entry = entries.get(uri);
      // A pack with no entry counts as expired; an entry with a null time would throw here.
      if ((entry == null) || (entry.updatedAt.millis < targetAge))
      {
        // The entry is removed while scanning packs, not entries, so the pack index stays valid.
        entries.remove(uri);

        if (expired == null) expired = new ObjectList<PackUri>(8,0);
        expired.add(uri);
      }

    p++;}

    return(expired);
  }



  /**
   * Add the locator to the pack's entry, creating the entry if missing.
   * The entry time is touched when the locator is new.
   */
  public final void addEntry(PackUri packUri, PlayLocator loc)
  {
    PlayMapEntry m = entries.get(packUri);
    if (m == null)
    {
      entries.put(packUri,m = new PlayMapEntry());
      m.locators = new UniqueCache<PlayLocator>(4);
      m.updatedAt = Session.current();
    }

    // Only a new locator moves the time, so repeated adds keep an entry ageing toward expiry.
    if (!m.locators.contains(loc))
    {
      m.locators.add(loc);
      m.updatedAt.touch();
    }
  }



//
//
// ************************************************************************* PLAY-MAP-ENTRY


  /**
   * Locators of a pack and the time of the last change.
   */
  public static final class PlayMapEntry
  {


    public UniqueCache<PlayLocator> locators;

    public Session updatedAt;


    public final static PlayMapEntryCodec CODEC = new PlayMapEntryCodec();



    public PlayMapEntry()
    {}



  }




}
