/*
 * Serialises element trees back into tag syntax and holds the tag definitions and optional
 * line-break rule that parse reads. Two shared instances are built: plain, with no rule, and
 * wrapped, whose rule is the "WRAP" entry found in the definitions. write recurses through the
 * tree, emitting a start tag, the children and, when needed, an end tag for each named element,
 * and the escaped text for each leaf.
 */
package app.tree2;

import app.account.ArrayUtil;

import app.tokens.DecoTemplate;
import app.tokens.LabeledValue;

import text.TagDefinitions;

public final class ElementFormat implements Formatter<String[]> {

   public static final ElementFormat plain;
   public static final ElementFormat wrapped;

   static {
      TagDefinitions syntax = TagDefinitions.INSTANCE;
      LabeledValue wrapRule = null;
      // Searches from the last item, so with duplicate labels the last "WRAP" entry wins. wrapRule
      // stays null if none exists.
      for (int i = syntax.items.size - 1; i >= 0; i--) {
         LabeledValue item = syntax.items.get(i);
         if (ArrayUtil.equal("WRAP", item.label)) {
            wrapRule = item;
            break;
         }
      }
      plain = new ElementFormat(syntax, null);
      wrapped = new ElementFormat(syntax, wrapRule);
   }

   public final DecoTemplate syntax;
   public final LabeledValue rule;

   public ElementFormat(TagDefinitions syntax, LabeledValue rule) {
      this.syntax = syntax;
      this.rule = rule;
   }

   public void write(StringBuilder buffer, Element<String[]> element) {
      // Elements with a null name, such as the root, write only their children.
      if (element.getName() != null) {
         if (element.isNamed())
            this.writeStart(buffer, element);
         else {
            buffer.append(((TagDefinitions)this.syntax).escape(element.getName()));
         }
      }
      for (int i = 0; i < element.childCount(); i++) {
         this.write(buffer, element.getChild(i));
      }
      if (element.getName() != null && element.isNamed()) {
         this.writeEnd(buffer, element);
      }
   }

   public void writeStart(StringBuilder buffer, Element<String[]> element) {
      buffer.append(this.syntax.openBrace);
      buffer.append(element.getName());
      // Values are escaped and joined by the pipe after a colon, mirroring how parse splits them.
      if (element.getValue() != null) {
         buffer.append(this.syntax.colon);
         for (int i = 0; i < element.getValue().length; i++) {
            if (i > 0)
               buffer.append(this.syntax.pipe);
            buffer.append(((TagDefinitions)this.syntax).escape(element.getValue()[i]));
         }
      }
      buffer.append(this.syntax.closeBrace);
   }

   public void writeEnd(StringBuilder buffer, Element<String[]> element) {
      boolean secure;
      LabeledValue rule = null; {
         String elementName = element.getName();
         for (int i = this.syntax.items.size - 1; i >= 0; i--) {
            LabeledValue item = this.syntax.items.get(i);
            if (ArrayUtil.equal(elementName, item.label)) {
               rule = item;
               break;
            }
         }
      }
      // only known tags without the flag get an end tag
      secure = (rule != null) ? rule.secure : true;
      if (!secure) {
         buffer.append(this.syntax.openBrace);
         buffer.append(this.syntax.slash);
         buffer.append(element.getName());
         buffer.append(this.syntax.closeBrace);
      }
   }

   @Override
   public String toString() {
      return this.syntax.prefix;
   }

}
