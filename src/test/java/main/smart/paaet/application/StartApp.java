package main.smart.paaet.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a surefire test): launches the app from Splashscreen under Robolectric,
 * lets the splash pass and MainActivity get its data, prints the screen's visible texts and saves
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Every slide picture of a slider has come (Picasso sets it once loaded). */
    private static boolean picturesLoaded(View v) {
        if (v.getId() == com.daimajia.slider.library.R.id.daimajia_slider_image) {
            return ((android.widget.ImageView) v).getDrawable() != null;
        }
        boolean all = true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all &= picturesLoaded(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return all;
    }

    @Test
    public void start() throws Exception {
        deviceAt(29.35, 47.94);
        MainActivity main = startApp();
        // the home screen: its news and announcement lists come from the stand-in server
        RecyclerView news = (RecyclerView) main.findViewById(R.id.recy_home_news);
        RecyclerView press = (RecyclerView) main.findViewById(R.id.recy_home_press);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0
                && press.getAdapter() != null && press.getAdapter().getItemCount() > 0
                && ((android.widget.TextView) main.findViewById(R.id.btn_whether)).getText().toString().contains("ºC")
                && picturesLoaded(main.findViewById(R.id.slider)));
        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        System.out.print(texts(screen));
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/screen.png");
        } catch (Throwable e) {
            System.out.println("== no PNG: " + e);
        }
    }
}
