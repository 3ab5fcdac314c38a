package app.translation;

import app.daemon.ManagerSet;
import app.roster.TopicId;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

/**
 * Draw lookup for the phrase editor; populate binds it to an account and a topic.
 */
public abstract class TranslationEditorBase extends PainterDelegate.DrawLookup {

    /**
     * Shared type key; its resolver creates TranslationStateFactory.
     */
    public static final TranslationEditorType TYPE = new TranslationEditorType();

    public TranslationEditorBase(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void populate(ManagerSet managerSet, TopicId topicId);
}
