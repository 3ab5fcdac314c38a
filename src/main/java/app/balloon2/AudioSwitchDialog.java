/*
 * Wraps a swipe-control toggle button behind a ViewDelegate. The constructor hands the
 * AudioSwitchBase a forwarder that points back at this dialog. The concrete AudioSwitchDialogImpl
 * builds the button skin, and when the control fires it walks from observer to the forwarder, then
 * to the dialog, and calls listener if one is set. This wrapper forwards neither setData nor
 * isEnabled, so callers invoke them on the base directly, either by keeping the resolved instance
 * or by casting the delegate.
 */
package app.balloon2;

import app.advice.ButtonWidget;
import app.decor.IndexedWrapper;
import app.decor.MonoWrapper;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.menu3.SwipeControl;
import app.layout3.UiProvider;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;

public class AudioSwitchDialog extends ViewDelegate {
    /**
     * Callback run when the switch fires. It may stay null, in which case the event is dropped.
     */
    public AudioSwitchCallback listener;

    public AudioSwitchDialog(AudioSwitchBase audioSwitchBase) {
        super(audioSwitchBase);
        // Without this registration, AudioSwitchDialogImpl's fire handler would have no route to
        // listener.
        audioSwitchBase.setListener(new AudioSwitchForwarder(this));
    }

    /** Links the switch's observer back to the dialog that owns it. */
    public static final class AudioSwitchForwarder implements AudioSwitchBase.AudioSwitchObserver {
        /**
         * The owning dialog. The fire handler reads it to find listener.
         */
        public final AudioSwitchDialog dialog;

        AudioSwitchForwarder(AudioSwitchDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Resolver base whose fixed getType ties subclasses to AudioSwitchBase.type.
     */
    public static abstract class AudioSwitchPageType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AudioSwitchBase.type;
        }
    }

    public static abstract class AudioSwitchBase extends ChildLookup {
        /**
         * Key passed to resolve(...) to obtain an AudioSwitchBase. Each createResolver call
         * returns a new resolver instance.
         */
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new BalloonSliderTypeProvider();
            }
        };

        public AudioSwitchBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract boolean isEnabled();

        public abstract void setListener(AudioSwitchForwarder audioSwitchForwarder);

        public abstract void setData(Placement placement);

        public interface AudioSwitchObserver {}
    }

    public interface AudioSwitchCallback {
        void onChange();
    }

    public static final class AudioSwitchDialogImpl extends AudioSwitchBase {
        /**
         * Set by setListener. fire casts it to AudioSwitchForwarder, so it must hold that type.
         */
        public AudioSwitchObserver observer;
        public final SwipeControl panel;

        public AudioSwitchDialogImpl(Resolvers.Cache cache) {
            super(cache);
            AudioSwitchRenderer renderer = new AudioSwitchRenderer();
            // One renderer backs all six wrappers. They differ only in their integer argument and
            // in padding.
            IndexedWrapper indexedWrapper2 = new IndexedWrapper(-11513776, renderer);
            IndexedWrapper indexedWrapper3 = new IndexedWrapper(-8355712, renderer);
            PaddingWrapper paddingIconWrapper = FontFactory.createPadded(new IndexedWrapper(-3092272, renderer), 0, 0, 1, -1);
            IndexedWrapper indexedWrapper4 = new IndexedWrapper(-3092272, renderer);
            IndexedWrapper indexedWrapper5 = new IndexedWrapper(-8355712, renderer);
            // Built like paddingIconWrapper, but around a wrapper that uses the same argument as
            // indexedWrapper2.
            PaddingWrapper paddingIconWrapper2 = FontFactory.createPadded(new IndexedWrapper(-11513776, renderer), 0, 0, 1, -1);
            // The skin is 28 by 28 with zero insets and gap, followed by fourteen entries in
            // pairs. The first six entries and the next six share the same integers and offsets,
            // with the (0,1) offset on the padded wrappers. The final pair holds
            // NullElement.INSTANCE.
            this.panel = new SwipeControl(new ButtonWidget<>(new ButtonWidget.ButtonSkin(Insets.of(0, 0, 0, 0), Bounds2.of(28, 28), Gap.of(0), ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), Alignment.TEXT_C_VIEW_L, -16729345, Offset.of(0, 0), indexedWrapper2, -16729345, Offset.of(0, 0), indexedWrapper2, -1, Offset.of(0, 0), indexedWrapper3, -1, Offset.of(0, 0), indexedWrapper3, -1, Offset.of(0, 1), paddingIconWrapper, -1, Offset.of(0, 1), paddingIconWrapper, -16729345, Offset.of(0, 0), indexedWrapper4, -16729345, Offset.of(0, 0), indexedWrapper4, -1, Offset.of(0, 0), indexedWrapper5, -1, Offset.of(0, 0), indexedWrapper5, -1, Offset.of(0, 1), paddingIconWrapper2, -1, Offset.of(0, 1), paddingIconWrapper2, -1, Offset.of(0, 0), NullElement.INSTANCE, -1, Offset.of(0, 0), NullElement.INSTANCE)));
            // Firing is the only control event passed on to the dialog's callback.
            this.panel.listener = new SwipeControl.SimpleListener() {
                @Override
                public final void fire() {
                    AudioSwitchCallback callback = ((AudioSwitchForwarder) AudioSwitchDialogImpl.this.observer).dialog.listener;
                    if (callback != null) {
                        callback.onChange();
                    }
                }
            };
        }

        @Override
        public final void setData(Placement placement) {
            SwipeControl swipeControl = this.panel;
            // The first loop puts the placement into the true-flagged slot of every mode in
            // SwipeControl.Mode.VALUES.
            int i = 0;
            while (true) {
                SwipeControl.Mode[] modeArr = SwipeControl.Mode.VALUES;
                if (i >= modeArr.length) {
                    break;
                }
                swipeControl.setSlot(true, modeArr[i], placement);
                i++;
            }
            // The color filter is built once, so every false-flagged slot shares the same
            // instance.
            IndexedWrapper colorFilter = FontFactory.createColorFilter(new MonoWrapper(placement));
            int i2 = 0;
            while (true) {
                SwipeControl.Mode[] modeArr2 = SwipeControl.Mode.VALUES;
                if (i2 >= modeArr2.length) {
                    // The method returns once every mode has been handled. If VALUES is empty,
                    // both loops set nothing.
                    return;
                }
                swipeControl.setSlot(false, modeArr2[i2], colorFilter);
                i2++;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.panel;
        }

        @Override
        public final boolean isEnabled() {
            // Enabled state is the control's active flag.
            return this.panel.active;
        }

        @Override
        public final void setListener(AudioSwitchForwarder audioSwitchForwarder) {
            this.observer = audioSwitchForwarder;
        }
    }
}
