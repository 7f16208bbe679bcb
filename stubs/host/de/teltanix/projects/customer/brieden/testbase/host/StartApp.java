/*
 * The start command of the app on its host (see README): starts the backend stand-in, starts the
 * app in Robolectric as the launcher does, lets the start flow finish, prints what the screen
 * shows and saves a screenshot to target/start-screen.png. Not part of "mvn -B test"; run it
 * with "mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false".
 */
package de.teltanix.projects.customer.brieden.testbase.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.backend.BackendServer;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppHost.startBackend();
        try {
            MainActivity mainActivity = AppHost.startApp();

            System.out.println("Title: " + mainActivity.getActionBar().getTitle());
            ExpandableListView sideMenu = (ExpandableListView) mainActivity.findViewById(R.id.navigation_drawer_list);
            for (int i = 0; i < sideMenu.getExpandableListAdapter().getGroupCount(); i++) {
                View entry = sideMenu.getExpandableListAdapter().getGroupView(i, false, null, sideMenu);
                System.out.println("Side menu: " + ((TextView) entry.findViewById(R.id.textView_side_menu)).getText());
            }
            for (Article article : DataStore.getInstance().getArticleList()) {
                System.out.println("Article: " + article.getHead1() + " | " + article.getHead2());
            }

            View screen = mainActivity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            backend.stop();
        }
    }
}
