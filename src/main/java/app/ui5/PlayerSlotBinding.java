/*
 * Text screen listener that only stores the TextScreen it was created for.
 */
package app.ui5;

public final class PlayerSlotBinding implements TextScreen.TextScreenBase.TextScreenBaseListener
{
   public final TextScreen screen;

   public PlayerSlotBinding(TextScreen textScreen)
   {
      screen = textScreen;
   }
}
