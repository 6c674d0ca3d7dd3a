/*
 * Runs the launcher to a resumed, laid-out state, then reads the list through its adapter and
 * paints the root view, whose size comes from that layout.
 */
package com.ixlerel.dev24829.app154776;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: opens the launcher, prints the galleries it lists
 * and draws its screen to target/launcher.png. Run it as the README says; the tests leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setupActivity runs create, start and resume and shows the window, so the views are
        // measured before they are used.
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView galleries = launcher.findViewById(R.id.galleries);
        for (int i = 0; i < galleries.getCount(); i++) {
            System.out.println(galleries.getItemAtPosition(i));
        }
        View screen = launcher.getWindow().getDecorView();
        // createBitmap throws when the width or height is zero, which happens without that layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path depends on the working directory, and a missing target folder makes
        // this throw.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
