package game.ui;

import app.battle.BattleScreen;
import app.game4.LegacyGame;
import app.layout2.TransitionView;
import app.tween.SlideTween;
import app.widget2.ContainerWidget;
import ui.layout.Direction;

@Deprecated
public abstract class ScreenController {

    public GameScreenBase session;
    public TransitionView content;
    public ContainerWidget rootView;

    /**
     * Fields are set before createRoot and onInit run, so subclasses can read session and content
     * there. The returned view starts empty until refresh switches to rootView.
     */
    public final TransitionView attach(GameScreenBase session, Direction timeout) {
        // The slide lasts 500, in the units SlideTween takes, and moves in the direction's
        // degrees.
        SlideTween animation = SlideTween.create(500, GameScreenBase.popperLimit, timeout.degrees);
        TransitionView content = new TransitionView(animation);
        this.session = session;
        this.content = content;
        this.rootView = createRoot();
        onInit();
        return content;
    }

    /**
     * This only works after attach, since content is null before that.
     */
    public final void setDirection(Direction direction) {
        ((SlideTween) this.content.enterAnimator).direction = (short) direction.degrees;
    }

    public void onInit() {

    }

    /**
     * Hook for subclasses when the panel comes into use; does nothing here.
     */
    public void onEnter() {
    }

    /**
     * Hook for subclasses when the panel goes out of use; does nothing here.
     */
    public void onExit() {
    }

    /**
     * Hook for subclasses when the panel is shown; does nothing here.
     */
    public void onShow() {
    }

    /**
     * Hook for subclasses when the panel is hidden; does nothing here.
     */
    public void onHide() {
    }

    /**
     * This throws ClassCastException unless the session is a BattleScreen.
     */
    public LegacyGame getHost() {
        return ((BattleScreen) session).game;
    }


    public void show() {
        this.content.restoreActive();
    }

    public abstract ContainerWidget createRoot();

    public void refresh() {
        content.switchTo(rootView);
    }
}
