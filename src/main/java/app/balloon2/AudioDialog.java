/*
 * Wraps a dropdown button panel behind a ViewDelegate. The constructor receives an
 * AudioDialogBase, registers a forwarder that points back at this dialog, and then forwards
 * getView, setData and setContent to it by casting the delegate. The concrete AudioDialogImpl is
 * built by AudioDialogPageFactory, which is the resolver returned by AudioDialogBase.type. When
 * the dropdown deactivates, the impl follows observer to the forwarder, then to the dialog, and
 * calls listener if one is set. That path works only because the constructor calls setListener
 * before any user event can arrive.
 */
package app.balloon2;

import app.advice.LabelWidget;
import app.decor.IndexedWrapper;
import app.decor.MonoWrapper;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.menu3.Dropdown;
import app.layout3.UiProvider;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.menu.OverlayPanel;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;

public class AudioDialog extends ViewDelegate {
    /**
     * Callback run when the panel's dropdown deactivates. It may stay null, in which case the
     * event is dropped.
     */
    public AudioDialogCallback listener;

    public AudioDialog(AudioDialogBase audioDialogBase) {
        super(audioDialogBase);
        // This registration is what lets AudioDialogImpl's toggle handler reach listener. It runs
        // right after super, so it happens before the panel can be shown.
        audioDialogBase.setListener(new AudioDialogForwarder(this));
    }

    public final RenderSurface getView() {
        // Casts the delegate to AudioDialogBase to reach methods that ViewDelegate does not
        // declare. The cast holds because the constructor only accepts an AudioDialogBase.
        return ((AudioDialogBase) this.delegate).getView();
    }

    public final void setData(Placement placement) {
        ((AudioDialogBase) this.delegate).setData(placement);
    }

    /** Opens the given menu from the dialog's button. */
    public final void setContent(OverlayPanel content) {
        ((AudioDialogBase) this.delegate).setContent(content);
    }

    /** Links the panel's observer back to the dialog that owns it. */
    public static final class AudioDialogForwarder implements AudioDialogBase.AudioDialogObserver {
        /**
         * The owning dialog. The panel's deactivate handler reads it to find listener.
         */
        public final AudioDialog dialog;

        AudioDialogForwarder(AudioDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Resolver base that ties concrete resolvers such as AudioDialogPageFactory to
     * AudioDialogBase.type through a fixed getType.
     */
    public static abstract class AudioDialogPageType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AudioDialogBase.type;
        }
    }

    public static abstract class AudioDialogBase extends ChildLookup {
        /**
         * Key passed to resolve(...) to obtain an AudioDialogBase. Each createResolver call makes
         * a new AudioDialogPageFactory, which builds AudioDialogImpl instances.
         */
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AudioDialogPageFactory();
            }
        };

        public AudioDialogBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract RenderSurface getView();

        public abstract void setListener(AudioDialogForwarder audioDialogForwarder);

        public abstract void setData(Placement placement);

        public abstract void setContent(OverlayPanel content);

        public interface AudioDialogObserver {}
    }

    public interface AudioDialogCallback {
        void onChange();
    }

    public static final class AudioDialogImpl extends AudioDialogBase {
        /**
         * Set by setListener. onDeactivate casts it to AudioDialogForwarder, so it must hold that
         * type.
         */
        public AudioDialogObserver observer;
        public final Dropdown panel;

        public AudioDialogImpl(Resolvers.Cache cache) {
            super(cache);
            AudioDialogRenderer renderer = new AudioDialogRenderer();
            // One renderer is shared by every wrapper below. Each wrapper pairs it with a
            // different integer argument.
            IndexedWrapper indexedWrapper2 = new IndexedWrapper(-11513776, renderer);
            IndexedWrapper indexedWrapper3 = new IndexedWrapper(-8355712, renderer);
            PaddingWrapper paddingIconWrapper = FontFactory.createPadded(new IndexedWrapper(-3092272, renderer), 0, 0, 1, -1);
            IndexedWrapper indexedWrapper4 = new IndexedWrapper(-15724528, renderer);
            // The style fixes a 28 by 28 size with zero insets and zero gap. It then takes the
            // wrappers in pairs, each with its own offset: indexedWrapper2 twice, indexedWrapper3
            // twice, the padded wrapper twice at offset (0,1), and indexedWrapper4 last.
            LabelWidget.Style style = new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(28, 28), Gap.of(0), ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), Alignment.TEXT_C_VIEW_L, 0, Offset.of(0, 0), indexedWrapper2, 0, Offset.of(0, 0), indexedWrapper2, 0, Offset.of(0, 0), indexedWrapper3, 0, Offset.of(0, 0), indexedWrapper3, 0, Offset.of(0, 1), paddingIconWrapper, 0, Offset.of(0, 1), paddingIconWrapper, 0, Offset.of(0, 0), indexedWrapper4);
            this.panel = new Dropdown(new LabelWidget<>(style), null, null);
            // Deactivation is the only dropdown event forwarded to the dialog's callback.
            this.panel.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // The path runs observer, then forwarder, then dialog, then listener.
                    AudioDialogCallback callback = ((AudioDialogForwarder) AudioDialogImpl.this.observer).dialog.listener;
                    if (callback != null) {
                        callback.onChange();
                    }
                }
            };
        }

        @Override
        public final RenderSurface getView() {
            Dropdown.ToggleState state = Dropdown.ToggleState.NORM;
            // The view is the first entry of the dropdown's icon set.
            return this.panel.iconSet[0];
        }

        @Override
        public final void setData(Placement placement) {
            Dropdown dropdown = this.panel;
            // Every icon gets the same placement. The corner icon gets a color filter built over a
            // mono copy of it.
            dropdown.setAllIcons(placement);
            dropdown.setCornerIcon(FontFactory.createColorFilter(new MonoWrapper(placement)));
        }

        @Override
        public final void setContent(OverlayPanel content) {
            this.panel.show(content);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.panel;
        }

        @Override
        public final void setListener(AudioDialogForwarder audioDialogForwarder) {
            this.observer = audioDialogForwarder;
        }
    }
}
