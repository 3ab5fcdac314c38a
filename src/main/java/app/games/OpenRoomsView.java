/*
 * Presents the currently open game rooms as a selectable list. The constructor gets an
 * OpenRoomsViewBase from the shared cache, installs an OpenRoomsSelector and then calls load. load
 * reads the foreground room snapshot and keeps enabled, open, visible rooms in the LIVE_FLASH to
 * SLOW range that were seen recently. It sorts them by ROOM_ORDER and lists each one that has a
 * GameRoom page. Picking an item, or having exactly one room at draw time, forwards that GameRoom
 * to the selector, while an empty list shows an error message.
 */
package app.games;

import clock.TimeControl;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import game.room.GameRoom;
import app.image.RenderSurface;
import markup.MarkupUtils;
import markup.Translations;
import app.match.RoomSnapshot;
import app.network.ForegroundState;
import ui.layout2.AlignedPanel;
import app.profile.Room;
import app.font.StyleParser;
import app.store2.ObjectList;
import app.time.Session;
import ui.menu.MenuPanel2;
import app.ui6.ErrorDialogs;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import java.util.Comparator;

/**
  Let user browse open game rooms to join.
  */
public final class OpenRoomsView extends PainterDelegate
{
  // API.

  /** Callback holder. */

  public interface OpenRoomsCallback
  {
  }



  public OpenRoomsView(ManagerSet a)
  {
    super((OpenRoomsViewBase) Resolvers.sharedCache.get(OpenRoomsViewBase.TYPE));
    OpenRoomsViewBase base = (OpenRoomsViewBase) super.delegate;
    TimeControl defaultSprint = TimeControl.LIVE_FLASH,
                defaultMarathon = TimeControl.SLOW;
    OpenRoomsSelector listener = new OpenRoomsSelector(this);
    // Set before load, so item selections and the single-room shortcut in draw have a handler.
    base.setCallback(listener);
    base.load(a, defaultSprint, defaultMarathon);
  }



  @Override public final DrawLookup resolveType()
    { return (OpenRoomsViewBase) delegate; }



  // Implementation.

  public OpenRoomsCallback callback;



  /** The render-only view state. */

  public static abstract class OpenRoomsViewBase extends DrawLookup
  {
    // Static.

    public static final Lookup.TypeKey TYPE = new Lookup.TypeKey()
    {
      @Override
      public final Resolver createResolver()
        { return new OpenRoomsViewCreator(); }
    };


    
    // API.

    public abstract void setCallback(OpenRoomsSelector listener);

    public abstract void load(ManagerSet a, 
      TimeControl defaultSprint, TimeControl defaultMarathon);



    // Implementation.

    public interface OpenRoomsHandler
    {
    }



    public OpenRoomsViewBase(Cache c) { super(c); }
  }



  public static final class OpenRoomsViewImpl extends OpenRoomsViewBase
  {
    // State.

    public final MenuPanel2 roomList;
    /**
     * Kept index-aligned with roomList's items: load adds to both in the same step, so onSelect's
     * index n picks the matching room.
     */
    public final ObjectList<GameRoom> rooms = new ObjectList<GameRoom>(32, 0);
    public OpenRoomsHandler selector;



    // Ctor.

    public OpenRoomsViewImpl(Cache c)
    { 
      super(c);
      roomList = new MenuPanel2(new AlignedPanel<>(resolveType()));
      roomList.listener = new MenuPanel2.BaseSelectionListener()
      {
        @Override public final void onSelect(int n)
          { ((OpenRoomsSelector) selector).onRoomSelected(rooms.get(n)); }
      };
    }


 
    // API.

    @Override public final void setCallback(OpenRoomsSelector s)
      { this.selector = s; }


    /** Orders rooms by time control category, then by name. */

    public static final Comparator ROOM_ORDER = new Comparator()
    {
      // A room without flashStart counts as LIVE_FLASH. Otherwise its category is the TimeControl
      // for that many milliseconds, compared by enum ordinal.
      private final int categorize(Room o)
      {
        Long ts = o.flashStart;
        TimeControl tc = 
          null == ts ? TimeControl.LIVE_FLASH : TimeControl.forMillis(ts.longValue());
        return tc.ordinal();
      }
 
      @Override public final int compare(Object o1, Object o2)
      {
        Room r1 = (Room) o1, r2 = (Room) o2;
        int c1 = categorize(r1), c2 = categorize(r2);
        // Rooms sort first by category ordinal, then by String.compareTo on the name, which is
        // case-sensitive, so "Zeta" comes before "alpha".
        return c1 < c2 ? -1 : c1 > c2 ? 1
          : r1.name.compareTo(r2.name); 
      }
    };



    // Render.

    @Override public final void draw(Widget w, int x, int y)
    {
      // With no rooms the error message shows. A single room is selected directly without showing
      // the list, and only two or more rooms draw roomList.
      int count = rooms.size;
      if (0 == count) 
        ErrorDialogs.showErrorMessage(Translations.
          translate("NoOpenGameRoomsFoundETC[i18n]: No open game rooms found."),
          null);
      else if (1 == count) 
        ((OpenRoomsSelector) selector).onRoomSelected(rooms.get(0));
      else w.drawSelf(roomList);
    }



    @Override public final void load(ManagerSet a,
      TimeControl defaultSprint, TimeControl defaultMarathon)
    {
      // Item surfaces are released only when the list reports its images acquired, before the
      // items holding them are removed.
      if (roomList.imagesAcquired)
        for (int n = 0; n < roomList.content.group.children.size; ++n)
        {
          RenderSurface icon = ((MenuPanel2.ItemCell) roomList.content.group.childAt(n)).glyph;
          if (null != icon) icon.release();
          RenderSurface badge = ((MenuPanel2.ItemCell) roomList.content.group.childAt(n)).extra;
          if (null != badge) badge.release();
        }
      roomList.content.group.removeAllChildren();
      roomList.content.notifyParent();
      rooms.clear();
      RoomSnapshot snap = ((ManagerSetImpl) a).
        network.roomManager.getSnapshot(ForegroundState.FG);
      // Without a snapshot the list stays empty, so draw shows the no-rooms message.
      if (null == snap) return;
      ObjectList<Room> conf = new ObjectList<Room>((int) snap.getPlayCount(), 0);
      for (int n = 0; n < snap.getPlayCount(); ++n)
      {
        Room r = snap.getPlay(n);
        if (r.overlapsRange(TimeControl.LIVE_FLASH, TimeControl.SLOW))
        {
          // Only rooms seen within the last 80 minutes.
          Session seen = r.category;
          // With Session.now() at 10,000,000, a room last seen at 5,200,000 or later passes; one
          // seen earlier, or with no category, is dropped.
          if (null != seen && seen.millis >= Session.now() - 4800000L
           && r.enabled && r.open && r.visible
          ) conf.add(r);
        }
      }
      conf.sort(ROOM_ORDER);
      for (int n = 0; n < conf.size; ++n)
      {
        Room r = conf.get(n);
        GameRoom gr = snap.getPage(r.roomId);
        // A room without a GameRoom page is left out of both lists, keeping them aligned.
        if (null == gr) continue;
        String name = Translations.translate(r.name);
        int p;
        // A colon after the first character splits the name, so "Blitz: 3 min" becomes
        // "{LINE}Blitz{/LINE}: 3 min". A leading colon, or none, leaves the name unchanged before
        // sanitizing.
        if (0 < (p = name.indexOf(":")))
          name = 
            "{LINE}" + name.substring(0, p) + "{/LINE}" + name.substring(p);
        roomList.addItem(MarkupUtils.sanitize(name), null, null);
        rooms.add(gr);
      }
    }
  }



  /** Resolver for OpenRoomsViewImpl. */

  public static abstract class OpenRoomsViewFactory implements Resolver
  {
    @Override public final Lookup.TypeKey getType()
      { return OpenRoomsViewBase.TYPE; }
  }
}
