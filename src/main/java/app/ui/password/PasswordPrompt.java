/*
 * Choice menu that changes the mouse cursor while focused. Gaining focus stores the registry's
 * mouse and the cursor it shows; losing focus passes that stored cursor to setCursor and forgets
 * the mouse.
 */
package app.ui.password;

import app.font.StyleParser;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import input.Cursor;
import input.Mouse;
import tween.EmptyTween;
import ui.layout2.TextLayout;
import ui.menu.ChoiceMenu;

/**
 * All the hassle of mouse management :) 
 */
public final class PasswordPrompt extends ChoiceMenu {
   
   public Mouse session=null;
   public Cursor sessionKey=null;
   
   public PasswordPrompt(TextLayout ink) {
      super(ink);
      }
   
   
   
   @Override
   public final void setFocused(boolean active) {
      if (active) {
         if ((session=AppRegistry.getInstance().getMouse())!=null) {
            final EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
            final Cursor cursor = sessionKey = ((StyleParser) UiProvider.Holder.instance).getTopPaint();
            session.showCursor(cursor);
            }
         }
      else {
         // Only a mouse saved by an earlier focus gain is used, so losing focus twice, or without
         // a mouse, does nothing here.
         if (session!=null) {
            session.setCursor(sessionKey);
            session=null;
            }
         }
      super.setFocused(active);
      }
   }// @endclass
