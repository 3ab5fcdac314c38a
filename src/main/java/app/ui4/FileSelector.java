/*
 * Builds a modal file picker over the virtual file system and hands the picked nodes to a caller's
 * callback. show takes a FileSelectorBase implementation from Resolvers.sharedCache and wraps it
 * in a FileSelector. The FileSelector constructor installs a result listener and sets the current
 * node and filter, then show applies preselect and displays it through Layouts.debugOverlay.
 * FileSelectorPanel is the concrete implementation: a FileBrowser plus an optional filename field
 * inside a ChoiceMenu whose OK item builds a node array and whose Cancel item or action yields
 * null. chooseAndLoad builds on show to load the first picked node's bytes behind a please-wait
 * panel.
 */
package app.ui4;

import app.font.StyleParser;
import app.image.AbstractBitmap;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.menu3.TextArea;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.text2.JustifyMode;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.vfs.MountTable;
import app.vfs.MountedNode;
import app.vfs.VfsNode;
import app.widget2.Widget;
import markup.Translations;
import session.Workbench;
import ui.menu.ChoiceMenu;

/**
 * PainterDelegate whose lookup reports results back through the callback field; callers configure
 * it entirely through the constructor and the FileSelectorBase setters.
 */
public final class FileSelector extends PainterDelegate {
    /**
     * Read when a result arrives, not at construction, so it may be assigned afterwards as show
     * does; if it is still null the result is silently dropped.
     */
    public FileSelector.ResultCallback callback;

    public FileSelector(FileSelectorBase lookup, VfsNode current, String filename) {
        super(lookup);
        // The listener reads callback through FileSelector.this at call time, so replacing
        // callback later redirects results without re-registering.
        lookup.setListener(new FileSelectorBase.SelectorListener() {
            @Override
            public void onResult(VfsNode[] nodes) {
                FileSelector.ResultCallback target = FileSelector.this.callback;
                if (target != null) {
                    target.onFilesSelected(nodes);
                }
            }
        });
        lookup.setCurrent(current);
        // On the panel, a null filename hides the name field, turns inclusion of recent files on,
        // clears the current-node flag and disables OK, so nothing can be confirmed until a
        // selection enables it.
        lookup.setFilter(filename);
        // With a filename, the dialog becomes single-selection, includes recent files and has OK
        // enabled at once, so the user can confirm the prefilled name immediately.
        if (filename != null) {
            lookup.disableMultiple();
            lookup.setIncludeSelection(true);
            lookup.enableSelection();
        }

    }

    /**
     * Opens the picker in browse mode, because show receives a null filename. Only the first
     * picked node is loaded; a null or empty result calls onLoaded(null, null), so callers must
     * treat null data as a cancel.
     */
    public static void chooseAndLoad(final FileSelector.ByteLoadCallback loadCallback, VfsNode start, boolean preselect) {
        show(new FileSelector.ResultCallback() {
            @Override
            public void onFilesSelected(VfsNode[] nodes) {
                if (nodes != null && nodes.length >= 1) {
                    final VfsNode node = nodes[0];
                    // The please-wait panel is opened before the load starts and dismissed in both
                    // outcomes before the callback runs, so the callback never sees it still
                    // showing.
                    final ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

                    Loader.loadStream(new Callback.MainThreadCallback<byte[]>() {
                        @Override
                        public void dispatchFailure(Exception error) {
                            progress.dismiss();
                            loadCallback.onError(error);
                        }

                        @Override
                        public void dispatchSuccess(byte[] data) {
                            progress.dismiss();
                            loadCallback.onLoaded(data, node);
                        }
                    }, node);
                } else {
                    // Reached on Cancel, on the menu action, or on OK with nothing collected, for
                    // example when the current-node flag and inclusion are both off.
                    loadCallback.onLoaded(null, null);
                }

            }
        }, start, preselect, null);
    }

    public static void show(FileSelector.ResultCallback resultCallback, VfsNode start, boolean preselect, String filename) {
        // The cast relies on whatever the cache resolves for FileSelectorBase.TYPE being a
        // FileSelectorBase, otherwise this throws ClassCastException.
        FileSelectorBase lookup = (FileSelectorBase) Resolvers.sharedCache.get(FileSelectorBase.TYPE);
        FileSelector selector = new FileSelector(lookup, start, filename);
        // Applied after the constructor, so preselect is set after setCurrent and setFilter have
        // already run.
        lookup.setPreselect(preselect);
        selector.callback = resultCallback;
        Layouts.debugOverlay.show(selector);
    }

    /**
     * Returns the same lookup that was passed to the constructor, narrowed to the draw-lookup
     * type.
     */
    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (FileSelectorBase) this.delegate;
    }

    public interface ResultCallback {
        void onFilesSelected(VfsNode[] nodes);
    }

    public interface ByteLoadCallback {
        void onError(Exception error);

        void onLoaded(byte[] data, VfsNode node);
    }

    public interface LoadCallback {
        void onError(Exception error);

        void onLoaded(AbstractBitmap bitmap, VfsNode node);
    }

    /**
     * Contract FileSelector drives: a listener plus setters for the current node, filter,
     * selection and preselect behaviour.
     */
    public abstract static class FileSelectorBase extends PainterDelegate.DrawLookup {
        /**
         * Key under which the selector implementation is resolved; SelectorType supplies its
         * resolver.
         */
        public static final SelectorType TYPE = new SelectorType();

        public FileSelectorBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(FileSelectorBase.SelectorListener listener);

        public abstract void setIncludeSelection(boolean include);

        public abstract void enableSelection();

        public abstract void disableMultiple();

        public abstract void setCurrent(VfsNode node);

        public abstract void setPreselect(boolean preselect);

        public abstract void setFilter(String filename);

        public interface SelectorListener {
            // Receives the chosen nodes, or null when the dialog is cancelled.
            void onResult(VfsNode[] nodes);
        }
    }

    /**
     * Lets any resolver subclass register under FileSelectorBase.TYPE without repeating the key.
     */
    public abstract static class BaseSelectorType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return FileSelectorBase.TYPE;
        }
    }

    /**
     * Concrete selector: a FileBrowser above a name field in a box that is shown only in filename
     * mode, all inside a ChoiceMenu with OK at index 0 and Cancel at index 1.
     */
    public static final class FileSelectorPanel extends FileSelectorBase {
        /**
         * Set only by setFilter; when true, OK resolves the typed name against the current node
         * instead of collecting browser picks.
         */
        public boolean filenameMode;
        public final TextArea nameField;
        public final ChoiceMenu window;
        /**
         * Must be set before the menu is used, because both onAction and onChoose call it without
         * a null check.
         */
        public FileSelectorBase.SelectorListener listener;
        public final FileBrowser browser;
        public final WeightedLinearLayout container;

        public FileSelectorPanel(Resolvers.Cache cache) {
            super(cache);
            WeightedLinearLayout content = Layouts.verticalBoxWithGap(8);
            this.browser = new FileBrowser((FileBrowser.BrowserController) this.resolve(FileBrowser.BrowserController.TYPE));
            this.browser.listener = new BrowserAdapter(this);
            content.addLastChild(this.browser, true);
            this.container = Layouts.verticalBoxWithGap(4);
            content.addLastChild(this.container, false);
            this.nameField = new TextArea((Object) null);
            androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterFilename[i18n]: Enter filename", new StringBuilder(), "...", this.nameField);
            this.nameField.bidiMode = JustifyMode.POPULAR;
            this.container.addLastChild(this.nameField, false);
            StyleParser style = this.resolveType();
            this.window = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(style, style));
            // onAction always reports null; onChoose treats index 0 as OK and every other index as
            // cancel.
            this.window.listener = new ChoiceMenu.OnChoiceListener() {

                @Override
                public void onAction() {
                    FileSelectorPanel.this.listener.onResult(null);
                }

                @Override
                public void onChoose(int index) {
                    if (index == 0) {
                        // In filename mode this must be non-null, because resolveChild is called
                        // on it below.
                        VfsNode current = browser.currentFile;
                        // Store a copy of the mounted node's backing file and let the mount persist it.
                        if (current instanceof MountedNode) {
                            MountedNode mounted = (MountedNode) current;
                            VfsNode target = mounted.delegate;
                            MountTable table = mounted.owner;
                            VfsNode copy = target.copy();
                            table.mounts.put(mounted.path, copy);
                            MountTable.Mount mount = table.root;
                            if (mount != null) {
                                mount.save();
                            }
                        }

                        VfsNode[] nodes;
                        // Example: in filename mode with the field holding "report.txt", the
                        // result is a one-element array holding
                        // current.resolveChild("report.txt").
                        if (filenameMode) {
                            nodes = new VfsNode[]{current.resolveChild(nameField.getTextOrNull())};
                        } else {
                            // In browse mode the current node comes first if dirty is set, then
                            // every recent file if enabled is set. With both flags on and two
                            // recent files, the result has three nodes; with both off it is empty.
                            ObjectList picked = new ObjectList<>(8, 0);
                            if (browser.dirty) {
                                picked.add(current);
                            }

                            if (browser.enabled) {
                                for (int i = 0; i < browser.recentFiles.size; ++i) {
                                    picked.add(browser.recentFiles.get(i));
                                }
                            }

                            nodes = (VfsNode[]) picked.toArray(VfsNode.class);
                        }

                        listener.onResult(nodes);
                    } else {
                        listener.onResult(null);
                    }

                    window.dispatchAction();
                }
            };
            this.window.title = "File Selector";
            // The order of these items fixes index 0 as OK, matching onChoose; swapping them would
            // swap confirm and cancel.
            this.window.setItems(new CharSequence[]{Translations.translate("OK[i18n]: OK"), Translations.translate("Cancel[i18n]: Cancel")});
            // OK starts disabled; enableSelection turns it on and setFilter(null) turns it off
            // again.
            this.window.setItemState(0, EnabledState.DISABLED);
            this.window.setContentView(Layouts.scrollRow(500, Layouts.gridCell(20, 700, content)));
        }

        @Override
        public final void draw(final Widget parent, int x, int y) {
            VfsNode current = this.browser.currentFile;
            // Re-resolve a mounted node's backing file before showing the window.
            if (current instanceof MountedNode) {
                MountedNode mounted = (MountedNode) current;
                String path = mounted.path;
                VfsNode target = mounted.delegate;
                // Replaces the mounted node's backing file with the one the mount table resolves
                // for the same path, then shows it in the browser, so the window reflects the
                // current mount contents.
                mounted.delegate = mounted.owner.resolve(target, path).delegate;
                VfsNode refreshed = this.browser.currentFile;
                this.browser.currentFile = refreshed;
                ((FileBrowser.BrowserController) this.browser.delegate).showFile(refreshed);
            }

            VfsNode selected = this.browser.currentFile;
            VfsNode.NodeType type;
            if (selected != null) {
                type = selected.getType();
            } else {
                type = null;
            }

            // With no current node, access is requested for STORE_HOME, so the window can still
            // open.
            VfsNode.NodeType storeType = type == null ? VfsNode.NodeType.STORE_HOME : type;

            Workbench workbench = AppRegistry.getInstance();

            VoidCallback.MainThreadVoidCallback onReady = new VoidCallback.MainThreadVoidCallback() {
                @Override
                public void dispatchFailure(Exception error) {
                    ErrorDialogs.showErrorPopup(error, null);
                }

                @Override
                public void dispatchSuccess() {
                    ChoiceMenu norm = window;
                    parent.drawSelf(norm);
                }
            };
            workbench.requestAccess(storeType, onReady);
        }

        /**
         * Browser listener that leads the browser's row toggles back to this panel.
         */
        public static final class BrowserAdapter implements FileBrowser.BrowserListener {
            public final FileSelectorPanel panel;

            public BrowserAdapter(final FileSelectorPanel panel) {
                this.panel = panel;
            }
        }

        @Override
        public final void setIncludeSelection(boolean include) {
            // Controls whether OK appends the browser's recent files; the controller is updated so
            // the view matches.
            this.browser.enabled = include;
            ((FileBrowser.BrowserController) this.browser.delegate).setEnabled(include);
        }

        @Override
        public final void enableSelection() {
            // Makes OK include the current node and enables OK.
            this.browser.dirty = true;
            ((FileBrowser.BrowserController) this.browser.delegate).reset();
            this.window.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }

        @Override
        public final void disableMultiple() {
            // Turns off multi-selection and refreshes the browser so the change shows.
            this.browser.multiSelect = false;
            ((FileBrowser.BrowserController) this.browser.delegate).refresh();
        }

        @Override
        public final void setCurrent(VfsNode node) {
            // Stores the node where draw and OK read it, and shows it in the browser.
            this.browser.currentFile = node;
            ((FileBrowser.BrowserController) this.browser.delegate).showFile(node);
        }

        @Override
        public final void setPreselect(boolean preselect) {
            ((FileBrowser.BrowserController) this.browser.delegate).setFilesOnly(preselect);
        }

        @Override
        public final void setFilter(String filename) {
            // Chooses filename mode or browse mode; the name field box is visible only in filename
            // mode.
            if (filename != null) {
                this.filenameMode = true;
                this.container.setVisibility(VisibilityState.VISIBLE);
                this.nameField.setText(filename);
            } else {
                this.filenameMode = false;
                this.container.setVisibility(VisibilityState.INVISIBLE_GONE);
                // Browse mode resets to inclusion on and the current-node flag off, so a later OK
                // returns only recent files unless enableSelection runs.
                this.setIncludeSelection(true);
                this.browser.dirty = false;
                this.window.setItemState(0, EnabledState.DISABLED);
            }

        }

        @Override
        public final void setListener(FileSelectorBase.SelectorListener listener) {
            this.listener = listener;
        }
    }
}
