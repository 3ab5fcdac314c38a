/*
 * Wraps the content editor in a file editor that remembers which audio format to accept and the
 * file-system node of the last loaded file. The panel gets its implementation from the shared
 * resolver cache, clears the selection, resets the format and attaches a FileEditorPanelHolder.
 * The implementation resolves a ContentEditorPanel child and registers a FileEditorImplHolder on
 * it, so a click in the seek bar can reach the format and callback stored here. Selection reads
 * and writes go straight to the child's delegate.
 */
package app.bravevel;

import app.layout2.FixedSizeLayout;
import app.movie.Tune;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.vfs.VfsNode;
import app.widget2.ContainerWidget;

public final class FileEditorPanel extends ViewDelegate
{
    public abstract static class FileEditorBase extends ChildLookup
    {
        public static final TypeKey TYPE_KEY = new TypeKey()
        {
            @Override/* TypeKey */public Resolver createResolver()
            {
                return new FileEditorFactory();
            }
        };

        public FileEditorBase(final Cache cache)
        {
            super(cache);
        }

        public abstract void setListener(FileEditorPanelHolder listener);

        public interface FileEditorListener
        {
        }

        public abstract Tune getSelection();
        public abstract void setSelection(Tune selection);
        public abstract void setCallback(VfsNode newCallback);
        public abstract void reset();
    }

    public FileEditorPanel()
    {
        super(createBase());
        // The cast relies on the delegate being the FileEditorBase returned by createBase.
        final FileEditorBase delegate = (FileEditorBase) this.delegate;
        delegate.setSelection(null);
        // reset sets format to MP3, so files picked through this panel must pass the MP3 check
        // until format is changed.
        delegate.reset();
        delegate.setListener(new FileEditorPanelHolder(this));
    }

    private static FileEditorBase createBase()
    {
        AudioFileType type = AudioFileType.MP3;
        final TypeKey typeKey = FileEditorBase.TYPE_KEY;
        // The cache is queried by key; the cast assumes the entry came from FileEditorFactory,
        // which builds a FileEditorPanelImpl.
        return (FileEditorBase) Resolvers.sharedCache.get(typeKey);
    }

    public abstract static class FileEditorType implements Resolver
    {
        @Override public final TypeKey getType()
        {
            return FileEditorBase.TYPE_KEY;
        }
    }

    public static final class FileEditorPanelImpl extends FileEditorBase
    {
        public final FixedSizeLayout view;
        public final ContentEditorPanel editor;
        /**
         * Read when the seek bar opens the chooser; reset sets it to MP3.
         */
        public AudioFileType format;
        /**
         * Node of the last accepted file; EncodeResultHandler writes it directly, and the chooser
         * receives it on the next pick.
         */
        public VfsNode callback;

        public FileEditorBase.FileEditorListener listener;

        public FileEditorPanelImpl(final Cache cache)
        {
            super(cache);
            // Resolves the content editor through this lookup with ContentEditorBase.TYPE_KEY and
            // wraps it in a panel, whose constructor clears its selection.
            final ContentEditorPanel holdEditor = new ContentEditorPanel((ContentEditorPanel.ContentEditorBase) resolve(ContentEditorPanel.ContentEditorBase.TYPE_KEY));
            this.editor = holdEditor;
            final ContentEditorPanel.EditorCallback editorListener = new FileEditorImplHolder(this);
            // ContentEditorImpl's deactivate handler casts this link to FileEditorImplHolder;
            // without it the chooser never opens.
            holdEditor.listener = editorListener;
            view = new FixedSizeLayout(46, 46, holdEditor)
            {
                @Override public void setEnabledState(final EnabledState st)
                {
                    // Passes the state on, so disabling this layout also disables the inner
                    // editor.
                    this.enabledState = st;
                    editor.setEnabledState(st);
                }
            };
        }

        @Override/* FileEditorBase */public void setListener(final FileEditorPanelHolder newListener)
        {
            this.listener = newListener;
        }

        @Override/* FileEditorBase */public Tune getSelection()
        {
            final ContentEditorPanel editor = this.editor;
            // The selection lives only in the inner editor's delegate; no copy is kept here.
            final ContentEditorPanel.ContentEditorBase delegate = (ContentEditorPanel.ContentEditorBase) editor.delegate;
            return delegate.getSelection();
        }

        @Override/* FileEditorBase */public void setSelection(final Tune selection)
        {
            final ContentEditorPanel editor = this.editor;
            final ContentEditorPanel.ContentEditorBase delegate = (ContentEditorPanel.ContentEditorBase) editor.delegate;
            delegate.setSelection(selection);
        }

        @Override/* FileEditorBase */public void setCallback(final VfsNode newCallback)
        {
            this.callback = newCallback;
        }

        @Override/* FileEditorBase */public void reset()
        {
            format = AudioFileType.MP3;
        }

        @Override public ContainerWidget getTarget()
        {
            return this.view;
        }
    }
}
