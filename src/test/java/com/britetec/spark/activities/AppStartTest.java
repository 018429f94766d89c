/*
 * Launches the app the way the launcher would, checks that HomeActivity shows its home data, then
 * renders the whole window to a PNG. Two waits run in order: first for the adapters to hold data
 * from the stub server, then for the tile icons and the first banner to have drawables, so the
 * picture is taken with images loaded. Native graphics mode and the 720 x 1280 qualifier make the
 * drawn bitmap a real rendering at screen size.
 */
package com.britetec.spark.activities;

import static com.britetec.spark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.TestSupport;
import com.britetec.spark.utils.PermissionsChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): HomeActivity from the launcher intent shows the home data (J01); once the tile icons
 * and the first banner are loaded, its PNG (a 720 x 1280 screen) goes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class AppStartTest {

    @Test
    public void startsFromLauncherAndShowsHomeData() throws Exception {
        // Starts the stub server fresh and logs out before anything asks for data.
        TestSupport.freshStart();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission PermissionsChecker lists up front.
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The window gets focus, which sets HomeActivity.windowWidth for the tile icons, before onResume
        // asks for the home data: on a device it comes before the reply.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch)
                .create().start().postCreate(null).visible().windowFocusChanged(true).resume().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerView);
        final ViewPager banners = (ViewPager) home.findViewById(R.id.vpHome);
        final ListView tuijian = (ListView) home.findViewById(R.id.tuijianlist);
        // Ten tiles, a banner adapter and a non-empty recommendation list all depend on the home
        // data reply.
        waitFor(() -> grid.getAdapter().getItemCount() == 10 && banners.getAdapter() != null
                && tuijian.getAdapter() != null && tuijian.getAdapter().getCount() > 0);
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
                    return false;
                }
            }
            // Checked after the loop because a grid with no children passes the loop; ten tiles
            // and a first banner with a drawable are required too.
            return grid.getChildCount() == 10 && banners.getChildCount() > 0
                    && ((ImageView) banners.getChildAt(0)).getDrawable() != null;
        });
        assertEquals("首页", ((TextView) home.findViewById(R.id.head_title)).getText().toString());
        // Five spans put the ten tiles in two rows.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(banners.getAdapter().getCount() > 0);

        // Measured and laid out again at exactly 720 x 1280 so the bitmap below matches the view's
        // size.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // Creates the target directory when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the compressed PNG was written.
        assertTrue(png.length() > 0);
    }
}
