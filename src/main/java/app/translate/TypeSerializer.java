/*
 * Persists a TranslationService as its descriptor key, followed for the four keyed backends by a
 * presence flag and a version-1 block holding their credentials. readObject resolves the key
 * case-insensitively against TranslationService.getTypes and rebuilds the matching backend.
 * writeObject must write the fields in exactly the order that readObject reads them.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.log2.Log2;
import app.translate.TranslationService.NotSupportedTranslator;
import app.translate.TranslationService.TypeDescriptor;

public final class TypeSerializer extends Serializer {

  public TypeSerializer() {
  }

  @Override
  public final Object readObject(
      LookaheadReader in, 
      int version) {
    TranslationService result;
    TypeDescriptor type;
    String key = in.readString();
    type = null;
    // A null, empty or unknown key leaves type null, which yields the not-supported translator.
    if (key != null && !"".equals(key)) {
      for (int i = 0; i < TranslationService.getTypes().length; i++) {
        if (TranslationService.getTypes()[i].key.equalsIgnoreCase(key)) {
          type = TranslationService.getTypes()[i];
          break;
        }
      }
    }
    if (type == null
        || type == NotSupportedTranslator.TYPE) {
      result = new NotSupportedTranslator();
    } else if (type == GoogleTranslator.TYPE) {
      // A false flag yields null instead of a translator; writeObject always writes true.
      if (in.readBoolean()) {
        in.beginBlock(1);
        result = new GoogleTranslator(in.readString());
        in.endBlock();
      } else {
        result = null;
      }
    } else if (type == YandexTranslator.DESCRIPTOR) {
      if (in.readBoolean()) {
        in.beginBlock(1);
        result = new YandexTranslator(in.readString());
        in.endBlock();
      } else {
        result = null;
      }
    } else if (type == MicrosoftTranslator.TYPE) {
      if (in.readBoolean()) {
        in.beginBlock(1);
        result = new MicrosoftTranslator(in.readString());
        in.endBlock();
      } else {
        result = null;
      }
    } else if (type == MyMemoryTranslator.DESCRIPTOR) {
      if (in.readBoolean()) {
        in.beginBlock(1);
        // MyMemory stores two strings, email and then key, in the order writeObject uses.
        result = new MyMemoryTranslator(in.readString(), in.readString());
        in.endBlock();
      } else {
        result = null;
      }
    } else {
      // A matched descriptor that has no branch here still yields the not-supported translator,
      // after a warning.
      Log2.warn("Version not up-do-date; using dummy for translate type " + type + ".");
      result = new NotSupportedTranslator();
    }
    return result;
  }

  @Override
  public final void writeObject(ControlWriter out, Object instance) {
    TranslationService t;
    TypeDescriptor type;
    t = (TranslationService)instance;
    type = t.getType();
    // For the not-supported descriptor only its key is written, and readObject turns that back
    // into a not-supported translator.
    out.writeString(type.key);
    if (type == NotSupportedTranslator.TYPE) {
      // nothing (the type is enough)
    } else if (type == GoogleTranslator.TYPE) {
      GoogleTranslator objT = (GoogleTranslator)t;
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeString(objT.apiKey);
      out.writeEnd();
    } else if (type == YandexTranslator.DESCRIPTOR) {
      YandexTranslator objT = (YandexTranslator)t;
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeString(objT.apiKey);
      out.writeEnd();
    } else if (type == MicrosoftTranslator.TYPE) {
      MicrosoftTranslator objT = (MicrosoftTranslator)t;
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeString(objT.apiKey);
      out.writeEnd();
    } else if (type == MyMemoryTranslator.DESCRIPTOR) {
      MyMemoryTranslator objT = (MyMemoryTranslator)t;
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeString(objT.email);
      out.writeString(objT.key);
      out.writeEnd();
    } else {
      // Any other descriptor cannot be written and throws, so a new backend needs a branch both
      // here and in readObject.
      throw new UncheckedException("Class not serializable: " + t);
    }
  }

  @Override
  public final int version() {
    return 1;
  }
}
