/*
 * The tree's unnamed top node, holding the format; toString serialises the whole tree through that
 * format.
 */
package app.tree2;

public final class RootElement<P> extends NamedElement<P> {

   public final Formatter<P> formatter;

   public RootElement(ElementFormat formatter) {
      super(null, null);
      this.formatter = (Formatter<P>) formatter;
   }

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder(256);
      ((ElementFormat)this.formatter).write(buffer, (Element<String[]>) this);
      return buffer.toString();
   }

}
