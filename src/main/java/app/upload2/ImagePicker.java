package app.upload2;

import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.error.ServerException;
import app.font2.FontFactory;
import app.format.ByteSizeFormatter;
import app.image.ImageOptions;
import app.image.ImageSpec;
import app.image.RenderSurface;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.movie.PictImage;
import app.store2.Supplier;
import app.ui4.FileSelector;
import app.ui4.ValueBoundTable;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.vfs.VfsNode;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.menu.MenuItem;

/**
 * Button showing one picture. Pressing it picks an image file, starting in the source folder, and
 * takes it only when it meets the ImageSpec; when removable, its menu can also clear the picture.
 */
public final class ImagePicker extends ViewDelegate<ImagePicker.Type> {
    public final ImageSpec spec;
    public final boolean removable;
    public VfsNode source;
    public Listener listener;
    public PictImage picture;

    public ImagePicker(final Type base, final ImageSpec spec, final boolean removable) {
        super(base);
        this.spec = spec;
        this.removable = removable;
        base.build(this);
        setPicture(null);
    }

    /**
     * A removable picker built from the shared cache.
     */
    public ImagePicker(final ImageSpec spec) {
        this((Type) Resolvers.sharedCache.get(Type.TYPE), spec, true);
    }

    /**
     * Told when the user picks a picture; setPicture and Remove do not tell it.
     */
    public interface Listener {
        void onPicked(PictImage image);
    }

    public final void setSource(final VfsNode source) {
        this.source = source;
    }

    public final PictImage getPicture() {
        return this.picture;
    }

    /**
     * Shows the picture, or the spec's placeholder while it is null.
     */
    public final void setPicture(final PictImage picture) {
        this.picture = picture;
        final ImageOptions options = this.spec.options;
        if (picture == null && options.placeholder != null) {
            this.delegate.show(PictImage.fromBitmap(options.placeholder, PictImage.DEFAULT_FORMAT));
        } else {
            this.delegate.show(picture);
        }
    }

    /**
     * Opens the file chooser; a file that passes the checks becomes the picture.
     */
    public final void pick() {
        FileSelector.chooseAndLoad(new LoadCallback(this), this.source, false);
    }

    /**
     * Sets a picture chosen by the user and tells the listener. The chooser opens at the chosen
     * file's node next time.
     */
    public final void picked(final PictImage picture, final VfsNode node) {
        setPicture(picture);
        if (node != null) {
            this.source = node;
        }
        if (this.listener != null) {
            this.listener.onPicked(picture);
        }
    }

    /**
     * Checks loaded bytes against the picker's spec and shows one error dialog when a check fails.
     * The checks run in order: file type, byte size, size cap, size bounds.
     */
    public static final class LoadCallback implements FileSelector.ByteLoadCallback {
        public final ImagePicker picker;

        public LoadCallback(final ImagePicker picker) {
            this.picker = picker;
        }

        @Override
        public final void onLoaded(final byte[] data, final VfsNode node) {
            if (data == null) {
                return;
            }
            if (!PictImage.FORMAT_SET.matches(data)) {
                ErrorDialogs.showErrorPopup(new ServerException("WrongFileTypeETC[i18n]: Wrong file type."), null);
                return;
            }
            try {
                final ImageSpec spec = this.picker.spec;
                final ImageOptions options = spec.options;
                final PictImage image = PictImage.fromBytes(data);
                final int width = image.getIntrinsicWidth();
                final int height = image.getIntrinsicHeight();
                if (options.maxBytes > 0 && data.length > options.maxBytes) {
                    ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.",
                        ByteSizeFormatter.DECIMAL.formatWhole(options.maxBytes)), null);
                } else if ((options.enabled && (width > options.maxSize || height > options.maxSize)) || !spec.fits(width, height)) {
                    if (spec.isExact()) {
                        ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.", spec.minWidth, spec.minHeight), null);
                    } else {
                        ErrorDialogs.showErrorMessage(Translations.translate("FileHasWrongDimETC[i18n]: File has the wrong dimension."), null);
                    }
                } else {
                    this.picker.picked(image, node != null ? node.copy() : null);
                }
            } catch (Exception ex) {
                ErrorDialogs.showErrorPopup(new ServerException("ErrorParsingDataETC[i18n]: Error parsing the data.", new Object[] {ex}), null);
            }
        }

        @Override
        public final void onError(final Exception ex) {
            ErrorDialogs.showErrorPopup(ex, null);
        }
    }

    /**
     * The widget side of a picker. TYPE is the key that resolves it.
     */
    public static abstract class Type extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ButtonType();
            }
        };

        public Type(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void build(ImagePicker picker);

        public abstract void show(RenderSurface surface);
    }

    /**
     * Resolves each cache entry to a new Button.
     */
    public static final class ButtonType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Type.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new Button(cache);
        }
    }

    /**
     * A button whose icon is the picture, sized to the spec's largest size, with a Remove entry
     * in its menu when the picker is removable.
     */
    public static final class Button extends Type {
        public AlignedWrapper frame;
        public Dropdown button;
        public FixedSizeLayout layout;

        public Button(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void build(final ImagePicker picker) {
            final int width = picker.spec.maxWidth;
            final int height = picker.spec.maxHeight;
            this.frame = FontFactory.createCentered(null);
            this.button = new Dropdown(resolveType().createLabelWidget(), null, new SizedWrapper(width, height, this.frame));
            this.button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    picker.pick();
                }
            };
            ContainerWidget content = this.button;
            if (picker.removable) {
                final MenuItem item = new MenuItem(null, Translations.translate("RemoveContent[i18n]: Remove Content")) {
                    @Override
                    public final boolean isEnabled() {
                        return picker.picture != null;
                    }
                };
                item.bind(new MenuItem.ItemAction() {
                    @Override
                    public final void run() {
                        picker.setPicture(null);
                    }
                }, null);
                content = new ValueBoundTable(this.button, new Supplier() {
                    @Override
                    public final Object get() {
                        return picker.picture;
                    }
                }, new MenuItem[] {item});
            }
            final Dropdown target = this.button;
            this.layout = new FixedSizeLayout(width + 16, height + 16, content) {
                @Override
                public final void setEnabledState(final EnabledState state) {
                    this.enabledState = state;
                    target.setEnabledState(state);
                }
            };
        }

        @Override
        public final void show(final RenderSurface surface) {
            this.frame.setChild(surface);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.layout;
        }
    }
}
