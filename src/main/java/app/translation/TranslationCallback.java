/*
 * A TranslationWindowCallback that holds the TranslationWindow and TopicId given at construction;
 * it adds no behaviour of its own.
 */
package app.translation;

import app.roster.TopicId;

public final class TranslationCallback implements TranslationWindow.TranslationWindowType.TranslationWindowCallback {


    public final TranslationWindow screen;
    public final TopicId service;


    public TranslationCallback(final TranslationWindow screen, final TopicId service) {
        this.screen = screen;
        this.service = service;
    }


}
