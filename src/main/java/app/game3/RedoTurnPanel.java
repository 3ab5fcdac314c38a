/*
 * A panel that asks whether to redo the current turn. Its delegate is fetched from the shared
 * resolver cache under RedoPanelBase.FACTORY, whose resolver builds RedoDialogItem instances. The
 * constructor gives the delegate a RedoListenerBridge that points back at the panel, so the dialog
 * callback can later reach the panel's redoListener. Drawing the item opens a two-button inquiry.
 * Confirming Redo resets the host screen's state machine, but only when a redoListener is set.
 */
package app.game3;

import ai.AiHost;
import app.battle.BattleScreen.BattleScreenHost;
import game.ui.DialogCallback;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

public final class RedoTurnPanel
  extends PainterDelegate
{
  /**
   * Set from outside after construction; while it is null, confirming Redo does nothing.
   */
  public RedoListener redoListener;
  
  public RedoTurnPanel()
  {
    // The cache must return a RedoPanelBase; setListener must run before any draw, because the
    // dialog callback casts the stored listener to RedoListenerBridge.
    super((RedoPanelBase)Resolvers.sharedCache.get(RedoPanelBase.FACTORY));
    ((RedoPanelBase)this.delegate).setListener(new RedoListenerBridge(this));
  }
  
  @Override
  public final PainterDelegate.DrawLookup resolveType()
  {
    return (RedoPanelBase)this.delegate;
  }
  
  public static final class RedoDialogItem
    extends RedoTurnPanel.RedoPanelBase
  {
    public Listener listener;
    
    /**
     * Ignores the widget and coordinates and opens the confirmation alert instead of painting.
     */
    @Override
    public final void draw(Widget object, int left, int top)
    {
      ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, 
        Translations.translate("RedoEntry[i18n]: Redo Entry"), 
        Translations.translate("RedoEntryETC[i18n]: Do you want to redo this turn again?\n\nNOTE: your new actions will only be applied, if you confirm [End Turn] again. If you just exit the game, your new orders will be discarded and the old orders will stand."), 
        new ErrorDialogs.Callback()
        {
          @Override
          public final void onChoice(int choice)
          {
            // Only choice 0 acts; the button labels are given in the order Redo, Cancel.
            if (choice == 0)
            {
              // Assumes the listener is a RedoListenerBridge and that redoListener is the game
              // menu's DialogCallback; redoing resets the current player's turn.
              RedoTurnPanel.RedoListener listener2 = ((RedoListenerBridge)RedoTurnPanel.RedoDialogItem.this.listener).panel.redoListener;
              if (listener2 != null) {
                ((AiHost) ((BattleScreenHost) ((DialogCallback) listener2).action.panel.host).getScreen().stateMachine).reset();
              }
            }
          }
          
          @Override
          public final void onCancel() {}
        }
        , new CharSequence[] { Translations.translate("Redo[i18n]: Redo"), Translations.translate("Cancel[i18n]: Cancel") });
    }
    
    public RedoDialogItem(Resolvers.Cache ssv2SharedCache)
    {
      super(ssv2SharedCache);
    }
    
    /**
     * Keeps the bridge so the dialog callback can walk back to the panel.
     */
    @Override
    public final void setListener(RedoListenerBridge b)
    {
      this.listener = b;
    }
  }
  
  public static abstract class RedoItemFactory
    implements Resolvers.Resolver
  {
    @Override
    public final Resolvers.Lookup.TypeKey getType()
    {
      return RedoTurnPanel.RedoPanelBase.FACTORY;
    }
  }
  
  public static abstract class RedoPanelBase
    extends PainterDelegate.DrawLookup
  {
    /**
     * Anonymous key whose resolver is a new RedoDialogFactory, so the shared cache produces
     * RedoDialogItem instances for it.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey()
    {
      @Override
      public final Resolvers.Resolver createResolver()
      {
        return new RedoDialogFactory();
      }
    };
    
    public RedoPanelBase(Resolvers.Cache ssv2SharedCache)
    {
      super(ssv2SharedCache);
    }
    
    public abstract void setListener(RedoListenerBridge bridge);
    
    /**
     * Empty interface that RedoListenerBridge implements.
     */
    public static abstract interface Listener {}
  }
  
  /**
   * Empty interface; the dialog callback casts the stored value to DialogCallback before using it.
   */
  public static abstract interface RedoListener {}
}
