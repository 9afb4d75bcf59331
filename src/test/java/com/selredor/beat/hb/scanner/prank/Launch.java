/*
 * Builds Measure through Robolectric's full lifecycle and prints the measurement label. It then
 * lets the main looper run its pending tasks, draws the window's decor view into an ARGB bitmap
 * and saves that as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.selredor.beat.hb.scanner.prank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does (HeartApplication, then Measure) and writes its screen to
 * target/measure.png. Run only when named: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Measure measure = Robolectric.buildActivity(Measure.class).setup().get();
        System.out.println("Label: " + ((TextView) measure.findViewById(R.id.tv_data_measure)).getText());
        View root = measure.getWindow().getDecorView();
        // Runs the tasks posted during setup, such as posted layout changes, so the picture shows
        // the settled layout.
        shadowOf(Looper.getMainLooper()).idle();
        // createBitmap throws for a zero width or height, so this needs setup to have laid out the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/measure.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
