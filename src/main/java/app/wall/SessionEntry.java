package app.wall;

import account.Account;
import app.font.StyleParser;
import app.ids.Wrapper;
import app.menu3.TextElement;
import app.security.Permissions;
import app.serial.RecordWrapper;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * One post of a wall: the author's name and the time of the post over its text.
 */
public final class SessionEntry< W extends Wrapper.Holder > extends ViewDelegate< SessionEntry.Handler >
{
   /**
    * The post content; the wall binds the record through it.
    */
   public final Handler  owner;
   public RecordWrapper  record;
   public Listener       listener;

   public SessionEntry( final Handler owner )
   {
      super( owner );
      this.owner = owner;
   }

   public interface Listener
   {
   }

   /**
    * Every subclass reports the post type key; subclasses only supply the resolve step.
    */
   public abstract static class Provider implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return Handler.typeFactory;
      }
   }

   /**
    * Contract of the post content; typeFactory resolves through SessionFactory.
    */
   public abstract static class Handler extends ViewDelegate.ChildLookup
   {
      public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new SessionFactory();
         }
      };

      public Handler( final Resolvers.Cache globals )
      {
         super( globals );
      }

      /** Marks a post as pinned above the others, or takes the mark away. */
      public abstract void setVisible( boolean active );

      public abstract void setConfig( UserManager session );

      /**
       * Shows the record by its author and the author's badge; fresh marks a post newer than the
       * last read marker.
       */
      public abstract void update( RecordWrapper record, boolean fresh, Account author, Permissions badge,
         Account previous, boolean own, boolean deletable, boolean masked );
   }

   /**
    * Name and time over the text, on a panel shaded while the post is pinned and highlighted while
    * it is new.
    */
   public static final class Store extends Handler
   {
      public final TextElement          nameView;
      public final TextElement          timeView;
      public final TextElement          textView;
      public final Layouts.TintedPanel  root;
      public UserManager                settings;
      public boolean                    fresh;

      public Store( final Resolvers.Cache globals )
      {
         super( globals );
         StyleParser style = resolveType();
         this.nameView = new TextElement( CommonUtils.createSecond( style, style ), null );
         style = resolveType();
         this.timeView = new TextElement( CommonUtils.createSecond( style, style ), null );
         style = resolveType();
         this.textView = new TextElement( CommonUtils.createSecond( style, style ), null );
         this.root = new Layouts.TintedPanel( 0, Layouts.withPadding( 4, new Layouts.VerticalSpannedBox( "..", new ContainerWidget[] {
            new Layouts.HorizontalSpannedBox( ".-.", new ContainerWidget[] {
               Layouts.alignLeft( this.nameView ),
               Layouts.spacerWidth( 8 ),
               Layouts.alignRight( Layouts.dimmedBox( this.timeView ) ) } ),
            Layouts.alignLeft( this.textView ) } ) ) );
      }

      @Override
      public final void setVisible( final boolean active )
      {
         this.root.color = active ? Layouts.SHADED : this.fresh ? Layouts.DIMMED : 0;
      }

      @Override
      public final void setConfig( final UserManager session )
      {
         this.settings = session;
      }

      @Override
      public final void update( final RecordWrapper record, final boolean fresh, final Account author,
         final Permissions badge, final Account previous, final boolean own, final boolean deletable,
         final boolean masked )
      {
         this.nameView.setText( author != null ? author.title : Translations.translate( "loading[i18n]: loading" ) + "..." );
         this.timeView.setText( record.region != null ? record.region.item.getTimestamp().format( "{MMM} {D}, {hh}:{mm}" ) : null );
         this.textView.setText( record.label );
         this.fresh = fresh;
         setVisible( record.enabled );
      }

      @Override
      public final ContainerWidget getTarget()
      {
         return this.root;
      }
   }
}
