package com.talvenia.twomaps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app (not a test; the test run leaves it out): Robolectric
 * launches the manifest's launcher activity with App as the Application, follows it to the main
 * screen and writes a PNG of that screen. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The user refuses location at the splash and dismisses the first start's hints.
        MainTwoMapsDrawerActivity main = MainScreen.start(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).activity;
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/twomaps-main.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started SplashAppActivity -> " + main.getLocalClassName()
                + "; main screen written to " + png);
    }
}
