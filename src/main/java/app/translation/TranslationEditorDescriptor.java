/*
 * Abstract drawable for the translation editor, built from a resolver cache. INSTANCE is its type
 * key, whose resolver builds a ManageSubmissionsScreen, and subclasses implement bind.
 */
package app.translation;

import app.lang.LocaleSession;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class TranslationEditorDescriptor extends PainterDelegate.DrawLookup {
    public abstract void bind(LocaleSession domain);

    public static final TranslationEditorDescriptorType INSTANCE = new TranslationEditorDescriptorType();

    public TranslationEditorDescriptor(Resolvers.Cache cache) {
        super(cache);
    }
}
