/*
 * Abstract drawable for the translation panel, built from a resolver cache. INSTANCE is its type
 * key, whose resolver builds a RemoveLocaleScreen, and subclasses implement bind.
 */
package app.translation;

import app.lang.LocaleSession;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class TranslationPanelDescriptor extends PainterDelegate.DrawLookup {

    public static final TranslationPanelDescriptorType INSTANCE = new TranslationPanelDescriptorType();

    public TranslationPanelDescriptor(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void bind(LocaleSession user);
}
