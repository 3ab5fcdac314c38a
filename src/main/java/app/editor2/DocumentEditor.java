/*
 * Builds a document pane that wraps a content editor and adds a file and a file type. The pane
 * resolves a content pane from its cache, wraps it in a ContentEditor and points that editor back
 * at itself through a DocumentPaneRef. A file picked in the content dropdown is therefore checked
 * against this pane's file type and stored here. Content reads and writes pass straight through to
 * the wrapped content pane.
 */
package app.editor2;

import app.layout2.FixedSizeLayout;
import app.loader.HeaderCodec;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.vfs.VfsNode;
import app.widget2.ContainerWidget;

public final class DocumentEditor extends ViewDelegate {

    /**
     * Read by FileLoadCallback after a load; when non-null it must be a ScreenHost, whose host
     * listener is told of the change.
     */
    public DocumentView listener;

    public DocumentEditor(DocumentPaneBase pane, HeaderCodec type){
	super(pane);
	pane.setContent(null);
	pane.setFileType(type);
	// FileLoadCallback casts the pane's listener to DocumentHolder to reach this editor and its
	// listener.
	pane.setListener(new DocumentHolder(this));
	}

    public static abstract class DocumentPaneType implements Resolvers.Resolver {
	@Override
	public final Resolvers.Lookup.TypeKey getType(){
	    return DocumentPaneBase.type;
	    }

	}

    public static final class DocumentPane  extends DocumentPaneBase {

	public DocumentPaneBase.DocumentSink listener;
        public HeaderCodec fileType;
        public VfsNode file;
	/**
	 * Field initialisers run after super(cache), so resolve can already use the cache here; the
	 * resolved object must be a ContentPaneBase.
	 */
	public final ContentEditor reader= new ContentEditor( ((ContentEditor.ContentPaneBase)resolve(ContentEditor.ContentPaneBase.type)));
        public final FixedSizeLayout view;

        public DocumentPane(Resolvers.Cache cache){
	    super(cache);
	    // Links the reader back to this pane so its dropdown opens the chooser with this pane's
	    // file and file type.
	    reader.pane=new DocumentPaneRef(this);
	    this.view=new FixedSizeLayout(46, 46, reader) {
		@Override
		public final void setEnabledState(EnabledState enabled){
		    this.enabledState=enabled;
		    DocumentPane.this.reader.setEnabledState(enabled);
		    }
		};

	    }

	@Override
	public final byte[] getContent(){
	    // Casts the reader's delegate to a content pane and reads from it; this pane keeps no
	    // bytes of its own.
	    return ((ContentEditor.ContentPaneBase)reader.delegate).getContent();
	    }

	@Override
	public final void setContent(byte[] content){
	    ((ContentEditor.ContentPaneBase)reader.delegate).setContent(content);
	    }

	@Override
	public final ContainerWidget getTarget(){
	    return view;
	    }

	@Override
	public final void setListener(DocumentHolder listener){
	    this.listener=listener;
	    }

	@Override
	public final void setFile(VfsNode file){
	    this.file=file;
	    }

	@Override
	public final void setFileType(HeaderCodec type){
	    this.fileType=type;
	    }

	}

    public static abstract class DocumentPaneBase extends ViewDelegate.ChildLookup {

        public final static Resolvers.Lookup.TypeKey type=(new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new DocumentPaneFactory();
                }
            });

        public DocumentPaneBase(Resolvers.Cache cache) {
            super(cache);
            }

	public abstract byte[] getContent();

	public abstract void setContent(byte[] content);

	public abstract void setFile(VfsNode file);

        public abstract void setFileType(HeaderCodec type);

	public abstract void setListener(DocumentHolder listener);

        public interface DocumentSink {
	    }
        }

    public interface DocumentView {
	}

    }
