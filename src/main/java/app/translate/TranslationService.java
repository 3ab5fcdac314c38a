/*
 * Base for translation backends. translate parses marked-up text into an element tree, sends every
 * text node to the subclass's doTranslate, and reassembles the results with the markup put back.
 * collectStrings and buildText walk the tree in the same depth-first order, and the shared slots
 * list ties them together: one slot per text node is added on the way out and removed from the
 * front on the way back. A RootLoader tracks the outstanding requests, and its done callback
 * starts the reassembly.
 */
package app.translate;

import app.error.ServerException;
import app.error.SimpleException;
import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.tree2.Element;
import app.tree2.ElementFormat;
import app.util.CommonUtils;
import geo.Language;
import markup.TextUtils2;
import markup.Translations;
import text.TagDefinitions;

public abstract class TranslationService extends Translator.BaseTranslator {

  /**
   * Identifies a backend kind: key is the persisted identifier that TypeSerializer matches, label
   * is the display text before localization. Equality is by instance.
   */
  public static abstract class TypeDescriptor {
    public final String key;
    public final String label;

    public TypeDescriptor(String key, String label) {
      this.key = key;
      this.label = label;
    }

    /**
     * Localizes the display name.
     */
    @Override
    public final String toString() {
      return Translations.translateWith(SupportedLocale.getDefault(), label);
    }
    public abstract String buildWebUrl(String text) ;
    @Override
    public final boolean equals(Object obj) { return this == obj; }
    @Override
    public final int hashCode() { return super.hashCode(); }
  }

  public static TypeDescriptor[] types;
  public static TypeDescriptor getTypes()[] {
    if (types == null) {
      types = new TypeDescriptor[]{
          GoogleTranslator.TYPE,
          YandexTranslator.DESCRIPTOR,
          MicrosoftTranslator.TYPE,
          MyMemoryTranslator.DESCRIPTOR
      };
    }
    return types;
  }

  public static final TypeSerializer SERIALIZER = new TypeSerializer();

  public static String buildText(
      ElementFormat format, Element root, ObjectList slots, SupportedLocale to) throws ServerException {
    StringBuilder result = new StringBuilder(256);
    for (int i = 0; i < root.childCount(); ++i) {
      String text;
      Element e = root.getChild(i);
      if (e.isNamed()) {
        format.writeStart(result, e);
        result.append(buildText(format, e, slots, to));
        format.writeEnd(result, e);
        continue;
      }
      // each text node takes the next translated slot, in collection order
      text = ((SlotHolder<String>)slots.remove(0)).value;
      // An empty source node or an empty translation appends nothing, yet the slot has still been
      // consumed, so later nodes stay aligned.
      if (e.getName().length() > 0
          && text.length() > 0) {
        if (text.contains("\\u00")
            && !e.getName().contains("\\u00")) {
          throw new ServerException("Translation result seems wrong, i.e. {0} found.", "\\u00");
        }
        // Except for Japanese and Chinese targets, a leading space of the source node is restored
        // when the translation lost it.
        if (to.language != Language.JA && to.language != Language.ZH && 
            e.getName().charAt(0) == ' ' &&
            text.charAt(0) != ' ') {
          result.append(' ');
        }
        // readd spot identifiers {nn}
        for (int j = 0; j < 100; ++j) {
          // Reverses the padding done in collectStrings, e.g. {00003} back to {3}; only indices 0
          // to 99 are handled.
          text = TextUtils2.replaceAll(text, "{0000" + j + "}", "{" + j + "}");
        }
        text = TagDefinitions.escape(text);
        // readd entity identifiers ^[nn^]
        for (int j = 0; j < 100; ++j) {
          text = TextUtils2.replaceAll(text, "^[" + j + "^]", "{" + j + "}");
        }
        // result
        result.append(text);
        // The trailing space is restored under the same language rule, but only for source nodes
        // of at least two characters.
        if (e.getName().length() >= 2
            && to.language != Language.JA && to.language != Language.ZH && 
            e.getName().charAt(e.getName().length() - 1) == ' ' && 
            CommonUtils.charFromEnd(text, 1) != ' ') {
          result.append(' ');
        }
      }
    }
    return result.toString();
  }

  /** 
   * Obtain localized text with locale and escaped HTML tags. 
   * Will issue a service request.
   * 
   * @param from If null, automatic detection.
   */
  public final void translate(
      final Callback<String> success, 
      final String text, 
      final SupportedLocale from, 
      final SupportedLocale to, 
      boolean full) {
    try {
      // Without full, equal non-null locales return the text untouched, with no parsing and no
      // request.
      if (!full
          && from != null
          && from.equals(to)) {
        success.onSuccess(text);
        return;
      }
      ElementFormat format = ElementFormat.wrapped;
      final Element root = Element.parse(format, text);
      final ObjectList slots = new ObjectList<>(16, 0);
      RootLoader loader = RootLoader.createRoot();
      collectStrings(loader, root, slots, from, to, full);
      // The done callback is attached only after collectStrings has spawned a child for every text
      // node; reassembly errors are logged and routed through onFailure to the caller.
      loader.attachCallDone(new VoidCallback() {
        @Override
        public final void onSuccess() {
          try {
            success.onSuccess(buildText(format, root, slots, to));
          } catch (Exception e) {
            Log2.errorCause("TranslationAPI: error encountered.", e);
            onFailure(e);
          }
        }

        @Override
        public final void onFailure(Exception ex) {
          success.onFailure(ex);
        }
      });
    } catch (Exception e) {
      // Parse errors and anything thrown while the requests are issued go straight to the caller.
      success.onFailure(e);
    }
  }

  public final void collectStrings(
      RootLoader loader,
      Element element, 
      ObjectList slots, 
      SupportedLocale from, 
      SupportedLocale to,
      boolean full) {
    for (int i = 0; i < element.childCount(); ++i) {
      final Element e = element.getChild(i);
      String result;
      if (e.isNamed()) {
        collectStrings(loader, e, slots, from, to, full);
        continue;
      }
      result = e.getName();
      // Pads placeholders {0} to {99}, e.g. {12} becomes {000012}, which buildText later turns
      // back.
      for (int j = 0; j < 100; ++j) {
        result = TextUtils2.replaceAll(result, "{" + j + "}", "{0000" + j + "}");
      }
      slots.add(new SlotHolder<String>());
      // The child callback spawned for this slot is the one handed to doTranslate, so this node's
      // translation lands in its own slot.
      final Callback<String> c = (Callback<String>) loader.spawnChild((SlotHolder<String>) slots.get(slots.size - 1));
      doTranslate(c, result, from, to, full);
    }
  }

  public abstract void doTranslate(
      Callback<String> success, 
      String text, 
      SupportedLocale from, 
      SupportedLocale to, 
      boolean full);

  @Override
  public final String toString() {
    return getType().toString();
  }

  /** Null instance. */
  public static final class NotSupportedTranslator extends TranslationService {

    public static final NotSupportedType TYPE = new NotSupportedType();

    @Override
    public final TypeDescriptor getType() {
      return TYPE;
    }

    @Override
    public final void doTranslate(
        Callback<String> a_Success, String a_Text, SupportedLocale a_From, SupportedLocale a_To,
        boolean full) {
      // Fails every request at once with a SimpleException.
      a_Success.onFailure(new SimpleException("Not supported for 'dummy'."));
    }
  }

  public abstract TypeDescriptor getType();
}
