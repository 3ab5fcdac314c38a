/*
 * Turns marked-up text into a tree of named elements and text leaves, and compares such trees by
 * their structure. parse feeds the source one character at a time into a buffer; each complete
 * tag, and each line break when the format has a rule, flushes the text before it as a leaf
 * through a TreeBuilder. TreeBuilder keeps the chain of open elements on a stack whose bottom is
 * the root. matches checks named children without regard to order and ignores text leaves.
 */
package app.tree2;

import app.account.ArrayUtil;

import markup.TextUtils2;

import app.store2.ObjectList;
import app.store2.ObjectStack;

import app.tokens.DecoTemplate;
import app.tokens.LabeledValue;

public abstract class Element<P> {

   /**
    * Characters build up in the buffer until a close brace ends a tag, so the buffer holds the
    * text since the last tag plus any partial tag. For example "ab" O "b" C (O and C being the
    * brace characters) yields a leaf "ab", then an element "b" with a null value.
    */
   public static RootElement parse(ElementFormat format, String source) {
      RootElement root = new RootElement(format);
      TreeBuilder builder = new TreeBuilder(root);
      StringBuilder buffer = new StringBuilder(256);
      int i = 0;

      DecoTemplate syntax = format.syntax;
      char openBrace = syntax.openBrace;
      while (i < source.length()) {
         char c = source.charAt(i++);
         buffer.append(c);
         int buffLen = buffer.length();

         if (c == syntax.closeBrace) {
            // Scans back from the close brace to the nearest open brace. Only that brace is
            // tested, and the scan stops there whether or not it starts a tag.
            for (int j = buffLen - 2; j >= 0; j--) {
               if (buffer.charAt(j) == openBrace) {
                  char d = buffer.charAt(j + 1);
                  // A tag must start with a letter or the slash. Otherwise the loop breaks without
                  // clearing the buffer, and the bracketed text stays as ordinary text.
                  if ((d >= 'a' && d <= 'z') || (d >= 'A' && d <= 'Z') || d == syntax.slash) {
                     if (j > 0) {
                        builder.addLeaf(syntax.format(buffer.substring(0, j)));
                     }
                     if (buffer.charAt(j + 1) == syntax.slash) {
                        // The name runs from after the slash to before the close brace. If it does
                        // not match the innermost open element, TreeBuilder.close ignores it.
                        builder.close(buffer.substring(j + 2, buffLen - 1));
                     } else {
                        // tags without a rule, or whose rule has the flag set, are closed right away
                        boolean isSecure = true;
                        String elementName = buffer.substring(j + 1, buffLen - 1);
                        String[] value = null; {
                           // "name:v1|v2" gives the name "name" and the values {v1, v2}, each
                           // passed through syntax.format. A tag with no colon keeps a null value.
                           int k = elementName.indexOf(syntax.colon);
                           if (k >= 0) {
                              String delimVal = elementName.substring(k + 1);
                              value = TextUtils2.splitByChar(delimVal, syntax.pipe);
                              for (int v = 0; v < value.length; v++) {
                                 value[v] = syntax.format(value[v]);
                              }
                              elementName = elementName.substring(0, k);
                           }
                        }

                        builder.open(value, elementName);
                        // Searches from the last item, so with duplicate labels the last entry
                        // decides.
                        for (int k = syntax.items.size - 1; k >= 0; k--) {
                           LabeledValue item = syntax.items.get(k);
                           if (ArrayUtil.equal(elementName, item.label)) {
                              isSecure = item.secure;
                              break;
                           }
                        }
                        if (isSecure) {
                           builder.close(elementName);
                        }
                     }
                     // Only a recognised tag clears the buffer, after its leading text has been
                     // flushed.
                     buffer.setLength(0);
                  }
                  break;
               }
            }
         } else if (format.rule != null) {
            String ruleLabel = format.rule.label;
            // A CR followed by LF is deferred to the LF branch; only a lone CR, including one at
            // the very end, is handled here. Each break becomes an empty element named after the
            // rule.
            if (c == '\r' && (i >= source.length() || source.charAt(i) != '\n')) {
               if (buffLen > 1) {
                  builder.addLeaf(syntax.format(buffer.substring(0, buffLen - 1)));
               }
               builder.open(null, ruleLabel);
               builder.close(ruleLabel);
               buffer.setLength(0);
            } else if (c == '\n') {
               // For "\r\n" the CR is left in the buffer, so the length-2 test strips it together
               // with the LF and a single element is produced.
               if (buffLen >= 2 && buffer.charAt(buffLen - 2) == '\r') {
                  if (buffLen > 2) {
                     builder.addLeaf(syntax.format(buffer.substring(0, buffLen - 2)));
                  }
               } else if (buffLen > 1) {  // Unix EOL
                  builder.addLeaf(syntax.format(buffer.substring(0, buffLen - 1)));
               }
               builder.open(null, ruleLabel);
               builder.close(ruleLabel);
               buffer.setLength(0);
            }
         }
      }
      // Text after the last tag, including an unfinished tag, becomes the final leaf.
      if (buffer.length() > 0) {
         builder.addLeaf(syntax.format(buffer.toString()));
      }
      return root;
   }

   /**
    * Fails if one side is named and the other not, or if the named-child counts differ. Each named
    * child of another must then match a distinct named child of this; removing the matched entry
    * from temp stops one child being matched twice.
    */
   public boolean matches(Element<P> another) {
      if (this.isNamed() != another.isNamed()) {
         return false;
      }
      int thisNamedCount = 0;
      for (int i = this.childCount() - 1; i >= 0; i--) {
         if (this.getChild(i).isNamed()) {
            thisNamedCount++;
         }
      }
      int anotherNamedCount = 0;
      for (int i = another.childCount() - 1; i >= 0; i--) {
         if (another.getChild(i).isNamed()) {
            anotherNamedCount++;
         }
      }
      if (thisNamedCount != anotherNamedCount) {
         return false;
      }
      ObjectList<Element<P>> temp = new ObjectList<>(thisNamedCount, 0);
      for (int i = this.childCount() - 1; i >= 0; i--) {
         if (this.getChild(i).isNamed()) {
            temp.add(this.getChild(i));
         }
      }
      for (int i = 0; i < another.childCount(); i++) {
         Element<P> child = another.getChild(i);
         if (child.isNamed()) {
            boolean matches = false;
            for (int j = temp.size - 1; j >= 0; j--) {
               if (child.matches(temp.get(j))) {
                  matches = true;
                  temp.removeAt(j);
                  break;
               }
            }
            if (!matches) {
               return false;
            }
         }
      }
      return true;
   }

   public abstract Element<P> getChild(int index);
   public abstract int childCount();
   public abstract boolean isNamed();
   public abstract String getName();
   public abstract P getValue();

   /**
    * The stack's top is the element that receives new children. The root is pushed first and never
    * popped, because close compares against its null name and fails.
    */
   public static final class TreeBuilder<P> {

      public final ObjectStack stack;

      public TreeBuilder(RootElement root) {
         this.stack = new ObjectStack();
         this.stack.push(root);
      }

      /**
       * Adds the new element to the current parent, then makes it the current parent.
       */
      public void open(Object parameter, String elementName) {
         NamedElement element = new NamedElement(elementName, parameter);
         NamedElement parent = (NamedElement)this.stack.get(this.stack.size() - 1);
         parent.children.add(element);
         this.stack.push(element);
      }

      public void addLeaf(String leafName) {
         NamedElement parent = (NamedElement)this.stack.get(this.stack.size() - 1);
         TextElement leaf = new TextElement(leafName);
         parent.children.add(leaf);
      }

      /**
       * Pops only when the name equals the top element's name, ignoring case. Elements left open
       * are closed implicitly when parsing ends.
       */
      public void close(String elementName) {
         if (this.stack.size() > 0) {
            if (elementName.equalsIgnoreCase(((NamedElement)this.stack.get(this.stack.size() - 1)).name))
               this.stack.pop();
         }
      }
   }
}
