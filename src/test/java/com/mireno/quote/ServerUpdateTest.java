package com.mireno.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Category;
import com.mireno.quote.network.HttpRequester;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's update button, against the stand-in quote server in stubs/.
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

    private int startServer() throws Exception {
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
        return port;
    }

    @Test
    public void updateButtonReplacesStoredQuotesWithTheServers() throws Exception {
        pointAppAt(startServer());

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
    public void concurrentRequestsEachGetTheirOwnBody() throws Exception {
        String url = "http://127.0.0.1:" + startServer() + "/quote_app/getQuoteData";
        try (ServerSocket held = new ServerSocket(0)) {
            FutureTask<String> notFound = new FutureTask<>(() -> new HttpRequester().sendRequest(
                    "http://127.0.0.1:" + held.getLocalPort() + "/", HttpRequester.GET));
            new Thread(notFound).start();
            try (Socket connection = held.accept()) {
                String quotes = new HttpRequester().sendRequest(url, HttpRequester.GET);
                connection.getOutputStream().write(
                        "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());

                assertNull(notFound.get());
                assertTrue(quotes.contains("নাসরিন হক"));
            }
        }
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
