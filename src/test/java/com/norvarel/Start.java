/*
 * Runs the main screen through one full start-up against the local news server and reports what it
 * shows on standard output. It builds MainActivity from a MAIN or a VIEW intent and logs any
 * article that a link started. It then waits for list rows and their images, prints the action bar
 * texts, the drawer's category names and each row header, and renders the decor view to a PNG.
 * Site.start must run first because it sets the server address and proxy properties the app reads.
 */
package com.norvarel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.main.MainActivity;
import com.norvarel.news.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a run, not a test: starts the news site stand-in, opens the main screen
 * (with the VIEW link in -Dlink when given), prints what it shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Site.start();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An unset or empty -Dlink keeps the MAIN intent, so the screen opens on its default feed.
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty())
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A link the activity turns into an article shows up here as the next started intent; with
        // no link, or a refused one, this is null and nothing is printed.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        if (opened != null)
            System.out.println("Opens: " + ((NewsItem) opened.getParcelableExtra("news")).getLink());
        RecyclerView list = activity.findViewById(R.id.news_list_recycler_view);
        Site.waitUntil(() -> list.getChildCount() > 0);
        int[] ticks = {0};
        // The counter turns this into a fixed wait: the supplier first returns true on its 41st
        // call, so the looper is idled 40 times at 50 ms each before the row images are read.
        Site.waitUntil(() -> ++ticks[0] > 40); // lets the row images arrive

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
        ListView drawer = activity.findViewById(R.id.categories_list);
        StringBuilder names = new StringBuilder("Categories:");
        // Index 0 gets a space after the label and every later index a comma, giving one
        // comma-separated line.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            names.append(i == 0 ? " " : ", ").append(drawer.getAdapter().getItem(i));
        System.out.println(names);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.news_list_row_header);
            // Children without a header view are skipped instead of failing on null.
            if (header != null)
                System.out.println("News: " + header.getText());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
