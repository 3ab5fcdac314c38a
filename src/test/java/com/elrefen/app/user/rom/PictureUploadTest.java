package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import app.menu3.Dropdown;
import app.ui4.ActionButton;
import app.upload2.ImagePicker;
import app.widget2.Widget;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A picture picked from the device's files and uploaded to the server stand-in, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

    /** An event's icon, picked in the file selector from the device's storage, is kept with the event and shown again. */
    @Test
    public void anEventsIconIsPickedUploadedAndShownAgain() throws Exception {
        try (ProgramDriver program = EventsTest.administratorWithATemplate()) {
            // the device's part: its storage is mounted, the user let the program read pictures, and one lies there
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(program.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
            BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
            image.getGraphics().fillRect(0, 0, 80, 80);
            ImageIO.write(image, "png", new File(program.activity.getExternalFilesDir(null), "icon.png"));
            int logged = ProgramDriver.errors().size();
            EventsTest.startAnEvent(program);
            final ImagePicker icon = MainMenu.after(program, "Icon: ", ImagePicker.class);
            assertNull(icon.getPicture());
            program.tap(MainMenu.after(program, "Icon: ", Dropdown.class));
            MainMenu.open(program, "icon.png", "OK");
            assertTrue(program.texts().toString(), program.runUntil(() -> icon.getPicture() != null, 100));
            EventsTest.applyTheEvent(program);
            // the schedule opened again lists the event as the stand-in kept it, and its editor shows the icon
            MainMenu.open(program, "Schedule...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().filter("Sunday Cup {YEAR}"::equals).count() == 2, 100));
            ActionButton edit = null;
            for (Widget widget : program.widgets()) {
                edit = "Sunday Cup {YEAR}".equals(ProgramDriver.textOf(widget)) ? null : edit == null && widget instanceof ActionButton ? (ActionButton) widget : edit;
            }
            program.tap(edit);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Apply") != null, 100));
            final ImagePicker shown = MainMenu.after(program, "Icon: ", ImagePicker.class);
            assertTrue(program.runUntil(() -> shown.getPicture() != null, 100));
            assertEquals(80, shown.getPicture().getIntrinsicWidth());
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }
}
