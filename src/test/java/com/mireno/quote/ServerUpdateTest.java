package com.mireno.quote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Category;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the home screen's update button, against the stand-in quote server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUpdateTest {

    private Activity home;
    private QuoteDatabaseHelper db;
    private Process server;

    @Before
    public void loadBundledQuotesAndOpenHome() throws InterruptedException {
        LandingScreenActivityTest.launchFirstTime();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        db = new QuoteDatabaseHelper(home);
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        System.clearProperty("quote.server.url");
        if (server != null) {
            server.destroy();
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void pointAppAt(int port) {
        System.setProperty("quote.server.url",
                "http://127.0.0.1:" + port + "/quote_app/getQuoteData");
    }

    private void clickUpdate() throws InterruptedException {
        home.findViewById(R.id.btnUpdate).performClick();
        LandingScreenActivityTest.waitForToast();
    }

    @Test
    public void updateButtonReplacesStoredQuotesWithTheServers() throws Exception {
        int port = freePort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/QuoteServer.java", String.valueOf(port), "stubs/quotes.txt")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/quote-server.log")).start();
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (i == 300) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
        pointAppAt(port);

        clickUpdate();

        assertEquals("Information updated successfully.", ShadowToast.getTextOfLatestToast());
        List<Category> authors = db.getAllAuthors();
        assertEquals(3, authors.size());
        assertEquals("নাসরিন হক", authors.get(0).getTitle());
        assertEquals(2, db.countQuotesByAuthor(1));
        assertEquals("হাসিমুখে কথা বললে অচেনা মানুষও আপন হয়।", db.getQuote(2).getText());
        assertEquals(0, db.getQuote(5).getId());
    }

    @Test
    public void updateOfflineAsksToCheckConnectionAndKeepsStoredQuotes() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) home
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        pointAppAt(freePort());

        clickUpdate();

        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(3, db.countAuthors());
        assertEquals("সুমিতা দাস", db.getAllAuthors().get(0).getTitle());
        assertEquals(2, db.countQuotesByAuthor(2));
    }
}
