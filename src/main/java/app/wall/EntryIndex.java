/*
 * Keeps a vertical list of session entries, one per record value, and keeps that list sorted.
 * EntryIndex builds three lists and installs an empty listener on the StoreHandler it is given.
 * The handler's type key resolves through StoreFactory to an EntryStore. EntryStore finds a child
 * by scanning in order and comparing each child record's value with the given one. Its update
 * either refreshes the matching entry or resolves and appends a new one, then sorts again with
 * order. Its setConfig keeps the settings for entries created later and also pushes them to the
 * existing ones.
 */
package app.wall;

import account.Account;
import account.AccountFilter;
import account.UserId;
import app.account.ArrayUtil;
import app.ids.Region;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.layout2.ContainerGroup.ChildOrder;
import app.layout2.ContainerGroup.ChildOrder.Ordering;
import app.layout2.WeightedLinearLayout;
import app.security.Permissions;
import app.serial.RecordWrapper;
import app.serial.VersionedWrapper;
import app.session3.UserManager;
import app.store2.ObjectList;
import app.time.Session;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class EntryIndex< W extends Wrapper.Holder > extends ViewDelegate
{
   public final ObjectList< Account     > pending;
   public final ObjectList< Permissions    > tracks;
   public final ObjectList< Account > queue;
   public Callback callback;
   public AccountFilter  session;

   public EntryIndex( final StoreHandler handler )
   {
      super( handler );

      this.pending = new ObjectList<>( 64, 0 );
      this.tracks  = new ObjectList<>( 64, 0 );
      this.queue   = new ObjectList<>( 64, 0 );
      // StoreListener declares no methods, so the anonymous listener adds no behaviour.
      handler.setListener( new StoreHandler.StoreListener()
      {
      } );
   }

   public interface Callback
   {
   }

   public static abstract class StoreHandler extends ViewDelegate.ChildLookup
   {
      /**
       * This key resolves to a StoreFactory, and through it to an EntryStore; TypeProvider returns
       * this key as its type.
       */
      public static final Resolvers.Lookup.TypeKey typeFactory;

      static
      {
         typeFactory = new Resolvers.Lookup.TypeKey()
         {
            @Override
            public final Resolvers.Resolver createResolver()
            {
               return new StoreFactory();
            }
         };
      }

      public interface StoreListener
      {
      }

      public StoreHandler( final Resolvers.Cache globals )
      {
         super( globals );
      }

      public abstract void removeEntry( VersionedWrapper value );

      public abstract void removeLast();

      public abstract void reset();

      public abstract Session find( UserId owner );

      public abstract void setListener( StoreListener listener );

      public abstract void setActive( VersionedWrapper value, boolean active );

      /**
       * Implementations match on record.value: they refresh an existing entry or add a new one,
       * and pass the flags and accounts on to that entry.
       */
      public abstract void update( RecordWrapper record, boolean active, Account remote,
         Permissions write, Account self, boolean internal, boolean priority, boolean authorized );

      public abstract void setConfig( UserManager session );
   }
   public static final class EntryStore extends StoreHandler
   {
      // Enabled records come first, ordered by their info; the others by their value's time.
      public static final ChildOrder order;

      static
      {
         order = new ChildOrder()
         {
            @Override
            public final Ordering compareChildren( final ContainerWidget c1, final ContainerWidget c2 )
            {
               final RecordWrapper r1 = (( SessionEntry ) c1).record;
               final RecordWrapper r2 = (( SessionEntry ) c2).record;
               // Both enabled: equal regions give EQUAL, otherwise r1 goes first only when its
               // region covers r2's. Both disabled: each value item must be an ordered pair whose
               // second element is a TimeUuid, and the later one goes first. For example, a
               // disabled record from a later time sorts above an earlier one.
               if( r1.enabled == r2.enabled )
                  if( r1.enabled )
                     if( r1.region.equals( r2.region ) )
                        return Ordering.EQUAL;
                     else
                     if( r1.region.covers( r2.region ) )
                        return Ordering.A_BEFORE_B;
                     else
                        return Ordering.B_BEFORE_A;
                  else
                  if( r1.value.equals( r2.value ) )
                     return Ordering.EQUAL;
                  else
                  if( (( TimeUuid ) (( Pair.OrderedPair ) r1.value.item).second).isAfter( ( TimeUuid ) (( Pair.OrderedPair ) r2.value.item).second ) )
                     return Ordering.A_BEFORE_B;
                  else
                     return Ordering.B_BEFORE_A;
               else
               if( r1.enabled )
                  return Ordering.A_BEFORE_B;
               else
                  return Ordering.B_BEFORE_A;
            }
         };
      }

      /**
       * Every child is a SessionEntry; each method below casts children to that type.
       */
      public final WeightedLinearLayout entries;
      public StoreListener listener;
      public UserManager      settings;

      public EntryStore( final Resolvers.Cache globals )
      {
         super( globals );
         this.entries = Layouts.verticalBoxWithGap( 64 );
      }

      @Override
      public final void removeEntry( final VersionedWrapper value )
      {
         // Only the first child whose record value equals value is removed; with no match, nothing
         // changes.
         for( int i = 0, limit = entries.children.size; i < limit; i++ )
         {
            final SessionEntry entry = ( SessionEntry ) entries.childAt( i );
            if( entry.record.value.equals( value ) )
            {
               entries.removeChildAt( i );
               break;
            }
         }
      }

      @Override
      public final void removeLast()
      {
         // This removes the child at index size - 1, which is -1 when the list is empty.
         entries.removeChildAt( entries.children.size - 1 );
      }

      @Override
      public final Session find( final UserId owner )
      {
         // The first entry whose record owner matches by ArrayUtil.equal gives the timestamp of
         // its region's TimeUuid; when nothing matches, the result stays null.
         Session version = null;
         for( int i = 0, limit = entries.children.size; i < limit; i++ )
         {
            final SessionEntry entry = ( SessionEntry ) entries.childAt( i );
            if( ArrayUtil.equal( owner, entry.record.owner ) )
            {
               version = (( TimeUuid ) entry.record.region.item).getTimestamp();
               break;
            }
         }

         return version;
      }

      @Override
      public final void setActive( final VersionedWrapper value, final boolean active )
      {
         for( int i = 0, limit = entries.children.size; i < limit; i++ )
         {
            final SessionEntry entry = ( SessionEntry ) entries.childAt( i );
            if( entry.record.value.equals( value ) )
            {
               final RecordWrapper record = entry.record;
               if( record != null )
               {
                  // Each toggle gives the record a new region from TimeUuid.newDefault, so order
                  // ranks it again among the enabled records.
                  record.enabled = active;
                  record.region  = new Region( TimeUuid.newDefault() );
               }
               (( SessionEntry.Handler ) entry.owner).setVisible( active );
               // Sort again, because the enabled flag decides which group the entry belongs to.
               entries.setOrder( order );
               break;
            }
         }
      }

      @Override
      public final void update( final RecordWrapper record, final boolean active, final Account remote,
         final Permissions write, final Account self,
         final boolean internal, final boolean priority, final boolean authorized )
      {
         // Look for an existing entry whose record value matches; when none is found, a new one is
         // created below.
         SessionEntry entry = null;
         for( int i = 0, limit = entries.children.size; i < limit; i++ )
         {
            final SessionEntry temp = ( SessionEntry ) entries.childAt( i );
            if( temp.record.value.equals( record.value ) )
            {
               entry = temp;
               break;
            }
         }

         if( entry == null )
         {
            // The new entry's handler comes from the resolver registered under
            // SessionEntry.Handler's type key.
            final SessionEntry.Handler child = ( SessionEntry.Handler ) resolve( SessionEntry.Handler.typeFactory );
            entry = new SessionEntry<>( child );
            entry.listener = new SessionEntry.Listener()
            {
            };
            // New children get the settings last passed to setConfig, which are null if setConfig
            // was never called.
            child.setConfig( settings );
            entries.addLastChild( entry, false );
         }

         // The record is replaced for existing entries too, so the ordering sees the new enabled
         // flag and region.
         entry.record = record;
         (( SessionEntry.Handler ) entry.owner).update( record, active, remote, write, self, internal, priority, authorized );
         entries.setOrder( order );
      }

      @Override
      public final void setConfig( final UserManager session )
      {
         // These settings are kept so that entries created later in update receive them too.
         this.settings = session;
         // Every existing child gets the new settings here.
         for( int i = 0, limit = entries.children.size; i < limit; i++ )
         {
            (( SessionEntry.Handler ) (( SessionEntry ) entries.childAt( i )).owner)
               .setConfig( session );
         }
      }

      @Override
      public final ContainerWidget getTarget()
      {
         // The vertical layout is the widget this lookup exposes.
         return entries;
      }

      @Override
      public final void reset()
      {
         // Only the children are cleared; the settings and the listener stay as they are.
         entries.removeAllChildren();
      }

      @Override
      public final void setListener( final StoreListener listener )
      {
         // The listener is only stored; EntryStore itself never calls it.
         this.listener = listener;
      }
   }

   /**
    * This is the resolver base for the store type key; subclasses such as StoreFactory supply the
    * lookup through resolve2.
    */
   public abstract static class TypeProvider implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return StoreHandler.typeFactory;
      }
   }
}
