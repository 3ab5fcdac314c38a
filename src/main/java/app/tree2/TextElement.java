package app.tree2;

import app.error.UncheckedException;

/**
 * Leaf holding literal text, reported as its name. It is never named and has no children.
 */
public final class TextElement<P> extends Element<P> {

   public final String text;

   public TextElement(String text) {
      this.text = text;
   }

   @Override
   public Element<P> getChild(int index) {
      throw new UncheckedException("No sub-elements.");
   }

   @Override
   public int childCount() {
      return 0;
   }

   @Override
   public boolean matches(Element<P> another) {
      // Text is not compared, so any two text elements match.
      return super.matches(another);
   }

   @Override
   public boolean isNamed() {
      return false;
   }

   @Override
   public String getName() {
      return this.text;
   }

   @Override
   public P getValue() {
      return null;
   }

   @Override
   public String toString() {
      return this.text;
   }

}
