/*
 * Binds a content pane to an editor and sorts the bytes it holds into three kinds. ContentEditor
 * clears the pane and gives it an EditorHandle that points back at the editor. When the pane's
 * dropdown closes, a file chooser opens, and its FileLoadCallback writes the loaded bytes into the
 * document pane reached through the editor's pane field. setContent stores the bytes and picks one
 * of three icons from the messages layout. The Remove Content item checks the dropdown's icon
 * against one of those icons to decide whether it is enabled.
 */
package app.editor2;

import app.decor.MonoWrapper;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.geometry.Insets;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.store2.Supplier;
import app.ui4.ClipboardMenuGroup;
import app.ui4.FileSelector;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import layout.ThreePartLayout;
import layout.ViewFactory;
import markup.Translations;
import ui.menu.MenuItem;

public final class ContentEditor extends ViewDelegate {
    /**
     * Set from outside, as DocumentPane does with a DocumentPaneRef; the dropdown's deactivate
     * handler casts it to DocumentPaneRef and does nothing while it is null.
     */
    public PaneView pane;

    public ContentEditor(ContentPaneBase pane){
	super(pane);
	// Content is cleared first, then the EditorHandle is installed; the dropdown handler casts the
	// pane's listener back to EditorHandle to reach this editor.
	pane.setContent(null);
	pane.setListener(new EditorHandle(this));
	}

    /**
     * Resolvers built from this type report ContentPaneBase.type as the key they serve, and that
     * key's createResolver builds a ContentPaneFactory.
     */
    public static abstract class ContentPaneType implements Resolvers.Resolver {
	@Override
	public final Resolvers.Lookup.TypeKey getType(){
	    return ContentPaneBase.type;
	    }

	}

    public static final class ContentPane extends ContentPaneBase {

	public ContentPaneBase.PaneSink listener;
        public final Dropdown textArea;
	public final ThreePartLayout messages;
	public final FixedSizeLayout view;

        public ContentPane(Resolvers.Cache cache, ViewFactory factory, ThreePartLayout messages){
            super(cache);
            this.messages=messages;
            var textArea=new Dropdown(factory.buildView(Insets.of(0, 0, 0, 0)),null,new SizedWrapper(30, 30, FontFactory.createCentered(null)));
            this.textArea=textArea;
	    textArea.listener=new Dropdown.ToggleAdapter() {
		@Override
		public final void onDeactivate() {
		    // Assumes setListener received an EditorHandle, which the ContentEditor constructor
		    // supplies; without it this cast fails.
		    var paneView=((EditorHandle) ContentPane.this.listener).editor.pane;
		    // Opens the chooser at the document's current file with the document's file type; the
		    // loaded bytes go to the document pane, whose setContent forwards back to its reader's
		    // content pane.
		    if(paneView!=null)FileSelector.chooseAndLoad(new FileLoadCallback(((DocumentPaneRef) paneView).pane.fileType, new PageCallback((DocumentPaneRef) paneView)), ((DocumentPaneRef) paneView).pane.file, false);
		    }
	        };

	    // Gives the clipboard menu whatever array is current when it asks, not a snapshot taken
	    // here.
	    var contentSource=new Supplier<byte[]>() {
		@Override
		public final byte[] get() {
		    return ContentPane.this.content;
		    }
		};
	    var removeItem=new MenuItem(null, Translations.translate("RemoveContent[i18n]: Remove Content")) {
		    @Override
		    public final boolean isEnabled() {
			// Compares by identity with messages.first, the icon setContent installs for null
			// content, so the item is meant to be off when there is nothing to remove.
			return ContentPane.this.textArea.iconSet[0]!=ContentPane.this.messages.first;
			}
		    };
	    removeItem.bind(new MenuItem.ItemAction() {
		        @Override
		        public final void run() {
			    // Goes through setContent so the icons are reset along with the bytes.
			    ContentPane.this.setContent(null);
			    }
			}, null);

	    this.view=new FixedSizeLayout(46, 46, new ClipboardMenuGroup(textArea, contentSource, new MenuItem[]{removeItem})) {
		    @Override
		    public final void setEnabledState(EnabledState enabled){
			// Records the state on the layout and also forwards it, because the dropdown keeps its
			// own enabled state.
			this.enabledState=enabled;
			ContentPane.this.textArea.setEnabledState(enabled);
			}
		};

	    }

        @Override
        public final ContainerWidget getTarget(){
            return view;
            }

        @Override
        public final void setListener(EditorHandle listener){
            this.listener=listener;
            }

	//the current content bytes, also offered by the clipboard menu
        public byte[] content;

        @Override
        public final void setContent(byte[] content){
            this.content=content;
            var textArea=this.textArea;
            ThreePartLayout messages=this.messages;
            //plain text holds only printable ASCII, tab, CR and LF
            boolean text=content!=null;
            if(text){
                for(byte b : content){
                    // Java bytes are signed, so values 128 to 255 arrive negative and fail the
                    // b<32 test unless they equal 9, 10 or 13; for example byte 0xC3 is -61 and
                    // marks the content as non-text, while 'A' (65) passes. An empty array skips
                    // the loop and counts as text.
                    if(b<32?!(b==10||b==13||b==9):b>=127){
                        text=false;
                        break;
                        }
                    }
                }
            //the icons reflect the content: plain text, other data, or none
            if(text){
                textArea.setAllIcons(messages.third);
                textArea.setCornerIcon(FontFactory.createTintFilter(new MonoWrapper(messages.third)));
                }
            else if(content!=null){
                textArea.setAllIcons(messages.second);
                textArea.setCornerIcon(FontFactory.createTintFilter(new MonoWrapper(messages.second)));
                }
            else{
                textArea.setAllIcons(messages.first);
                textArea.setCornerIcon(FontFactory.createTintFilter(new MonoWrapper(messages.first)));
                }

            }

        @Override
        public final byte[] getContent(){
            return content;
            }

        }

    /**
     * Abstract contract for content panes; DocumentPane uses its type key to resolve one from the
     * cache.
     */
    public static abstract class ContentPaneBase extends ViewDelegate.ChildLookup {

        public static final Resolvers.Lookup.TypeKey type=(new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ContentPaneFactory();
                }
            });

        public ContentPaneBase(Resolvers.Cache cache) {
            super(cache);
            }

        /**
         * Marker type for the listener; ContentPane stores whatever setListener gives it under
         * this type.
         */
        public interface PaneSink{}

        public abstract byte[] getContent();

	public abstract void setContent(byte[] bytes);

        public abstract void setListener(EditorHandle listener);

        }

    /**
     * Marker for the editor's pane link; DocumentPaneRef is the implementation the dropdown
     * handler expects.
     */
    public interface PaneView {
	}

    }
