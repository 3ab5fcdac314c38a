package app.translate;

import app.locale.SupportedLocale;
import app.render4.Callback;

/**
 * Implementations report every outcome through the callback; translate itself returns nothing and
 * passes failures to the callback rather than throwing.
 */
public interface Translator {

  /**
   * Base class for translator implementations.
   */
  abstract class BaseTranslator implements Translator {
  }

  /**
   * Translates text.
   * 
   * @param from the source locale, or null for automatic detection.
   * @param full If true, the text is sent for translation even if source
   *   and target locale are equal.
   */
  void translate(Callback<String> success, 
      String text, SupportedLocale from, SupportedLocale to, 
      boolean full);
}
