package com.mireno.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingScreenActivityTest {

    /** Lets the loaders' background threads finish, then runs what they post to the UI. */
    static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first launch: loads the bundled quotes and opens the home screen. */
    static Activity launchFirstTime() throws InterruptedException {
        Activity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();
        waitForToast();
        return landing;
    }

    @Test
    public void firstLaunchLoadsBundledQuotesAndOpensHome() throws InterruptedException {
        Activity landing = launchFirstTime();

        QuoteDatabaseHelper db = new QuoteDatabaseHelper(landing);
        assertEquals(3, db.countAuthors());
        assertEquals(2, db.countQuotesByAuthor(2));
        assertEquals(landing.getString(R.string.successfully_load_text),
                ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void laterLaunchOpensHomeWithoutReload() {
        QuoteDatabaseHelper db = new QuoteDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertAuthor(new Category(7, "লেখক", 1, 0));

        Activity landing = Robolectric.buildActivity(LandingScreenActivity.class).setup().get();

        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());
        assertEquals(1, db.countAuthors());
        assertEquals(0, db.countQuotesByAuthor(1));
    }
}
