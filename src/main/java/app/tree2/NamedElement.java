/*
 * A tree node with a name, an optional value and an ordered, growable list of children.
 * TreeBuilder fills that list while parsing. A null name marks the root: isNamed is then false,
 * and write emits only its children.
 */
package app.tree2;

import app.account.ArrayUtil;

import app.store2.ObjectList;

public class NamedElement<P> extends Element<P> {

   public final String name;
   public final P value;
   public final ObjectList<Element<P>> children;

   public NamedElement(String name, P value) {
      this.name = name;
      this.value = value;
      this.children = new ObjectList<>(8, 0);
   }

   /**
    * Values are equal either by ArrayUtil.equal or, for two arrays, element by element.
    */
   @Override
   public final boolean matches(Element<P> another) {
      // Builds on the structural check in Element, then also requires equal names and equal
      // values.
      return super.matches(another) && ArrayUtil.equal(this.name, another.getName()) &&
             ((ArrayUtil.equal(this.value, another.getValue())) ||
              (this.value instanceof Object[] && another.getValue() instanceof Object[] && ((ArrayUtil.arraysEqual((Object[])this.value, (Object[])another.getValue())))));
   }

   @Override
   public final Element<P> getChild(int index) {
      return this.children.get(index);
   }

   @Override
   public final int childCount() {
      return this.children.size;
   }

   @Override
   public final boolean isNamed() {
      return this.name != null;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final P getValue() {
      return this.value;
   }

   @Override
   public String toString() {
      return this.name;
   }

}
