package app.translate;

/** Type descriptor of the unsupported (dummy) translator. */
public final class NotSupportedType extends TranslationService.TypeDescriptor {
  public NotSupportedType() {
    // A null key means this type is never matched by key lookup.
    super(null, "na[i18n]: n/a");
  }

  @Override
  public final String buildWebUrl(String text) {
    return null;
  }
}
