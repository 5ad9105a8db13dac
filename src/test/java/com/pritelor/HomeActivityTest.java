/*
 * Robolectric tests of the home screen against the test backend: its news photo loads, each tile
 * starts its own screen, the news screen loads the URL it is given, and an offline device gets the
 * network alert at start.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.pritelor.utils.CommonConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void showsTheNewsPhotoAndOpensEachScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The bottom photo is loaded through Picasso, so the test waits for its bitmap before
        // clicking.
        waitForBitmap(home.imageView_BottomImage);

        click(home.imageView_MyNotes);
        assertEquals(MyNotesActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.imageView_ColleaguesNotes);
        assertEquals(ColleaguesNoteActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.imageView_AddNewNotes);
        assertEquals(AddNoteActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.imageView_MyProfile);
        assertEquals(MyProfileActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(home.imageView_BottomImage);
        Intent news = nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The news link is the backend's news page, passed to NewsActivity in the str_ImgUrl
        // extra.
        assertEquals(backend + "/news.html", news.getStringExtra(CommonConstant.str_ImgUrl));
    }

    @Test
    public void newsLoadsItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra(CommonConstant.str_ImgUrl, backend + "/news.html");
        NewsActivity news = open(intent);
        assertEquals(backend + "/news.html", shadowOf((WebView) news.findViewById(R.id.wv_News)).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheNetworkAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InternetAvailableOrNot.isOnline returns false, so HomeActivity
        // shows the alert while it is being created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.NetworkNotAvailable), alertText());
    }
}
