package com.elrefen.app.user.rom;

import android.view.MotionEvent;
import android.view.View;
import app.gamesetup.MainMenuPage;
import app.platform2.ContextResizer;
import app.widget2.ContainerWidget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.elvovex.lib.boot.plaf.impl.libgdx.LibgdxApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutScratchTest {
    @Test
    public void dump() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600);
            program.runUntil(() -> program.find("Settings") != null && program.find("Settings").getWidth() > 0, 100);
            program.pass(500);
            ContainerWidget c = program.find("Settings");
            ContextResizer context = ((LibgdxApplication) program.listener).resizer;
            System.out.println("XX abs " + c.getAbsoluteX() + "," + c.getAbsoluteY() + " " + c.getWidth() + "x" + c.getHeight() + " gdx " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() + " scaled " + context.scaledWidth + "x" + context.scaledHeight + " " + c.getClass());
            float x = (c.getAbsoluteX() + c.getWidth() / 2f) * Gdx.graphics.getWidth() / context.scaledWidth;
            float y = (c.getAbsoluteY() + c.getHeight() / 2f) * Gdx.graphics.getHeight() / context.scaledHeight;
            View view = ((AndroidGraphics) program.activity.getGraphics()).getView();
            ((View.OnTouchListener) program.activity.getInput()).onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            System.out.println("XX touched " + Gdx.input.isTouched() + " " + Gdx.input.getX() + "," + Gdx.input.getY());
            program.frame();
            System.out.println("XX after down frame " + Gdx.input.isTouched() + " " + Gdx.input.getX() + "," + Gdx.input.getY());
            program.frame(); program.frame();
            ((View.OnTouchListener) program.activity.getInput()).onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            program.frame();
            program.pass(500);
            System.out.println("XX screen " + program.currentScreen());
        }
    }
}
