package com.mireno.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.quote.database.QuoteDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing, copying, sharing and favorites, each started from the home screen that the first
 * launch opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteBrowsingTest {

    private Activity home;

    @Before
    public void loadBundledQuotesAndOpenHome() throws InterruptedException {
        Intent next = shadowOf(LandingScreenActivityTest.launchFirstTime()).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Follows the intent that the last click started, as the system does. */
    private static <T extends ListActivity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(ListActivity screen, int position) {
        return screen.getListView().getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private QuoteListActivity openQuotesOfFirstAuthor() {
        home.findViewById(R.id.btnAuthors).performClick();
        AuthorListActivity authors = open(home, AuthorListActivity.class);
        authors.getListView().performItemClick(row(authors, 0), 0, 0);
        return open(authors, QuoteListActivity.class);
    }

    @Test
    public void authorsButtonListsAuthorsBySortingWithBanglaCounts() {
        home.findViewById(R.id.btnAuthors).performClick();
        AuthorListActivity authors = open(home, AuthorListActivity.class);

        assertEquals(3, authors.getListView().getAdapter().getCount());
        View first = row(authors, 0);
        assertEquals("সুমিতা দাস", text(first, R.id.tvTitle));
        assertEquals("২", text(first, R.id.tvQuoteCount));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvQuoteCount).getVisibility());
        assertEquals("রফিক আহমেদ", text(row(authors, 2), R.id.tvTitle));
    }

    @Test
    public void authorRowOpensThatAuthorsQuotesNumberedFromOne() {
        QuoteListActivity quotes = openQuotesOfFirstAuthor();

        assertEquals(2, quotes.getListView().getAdapter().getCount());
        View second = row(quotes, 1);
        assertEquals("সত্য বলতে সাহস লাগে, কিন্তু তার দাম অনেক।", text(second, R.id.tvQuoteText));
        assertEquals("- সুমিতা দাস", text(second, R.id.tvAuthorName));
        assertEquals(quotes.getString(R.string.text_sms) + " ২", text(second, R.id.tvQuoteSerial));
    }

    @Test
    public void copyButtonPutsQuoteAndAuthorOnClipboard() {
        QuoteListActivity quotes = openQuotesOfFirstAuthor();
        row(quotes, 0).findViewById(R.id.llBtnCopy).performClick();

        ClipboardManager clipboard = (ClipboardManager) quotes
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("বই মানুষের সবচেয়ে নিঃশব্দ বন্ধু।<br><b>সুমিতা দাস</b>",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7!"));
    }

    @Test
    public void favoriteButtonMarksAndUnmarks() {
        QuoteListActivity quotes = openQuotesOfFirstAuthor();
        View row = row(quotes, 1);
        ImageView icon = row.findViewById(R.id.ivFavorite);
        QuoteDatabaseHelper db = new QuoteDatabaseHelper(quotes);

        row.findViewById(R.id.llBtnFavorite).performClick();
        assertEquals(5, db.getFavoriteQuotes().get(0).getId());
        assertEquals(R.drawable.ic_favorite, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u09af\u09c1\u0995\u09cd\u09a4"));

        row.findViewById(R.id.llBtnFavorite).performClick();
        assertTrue(db.getFavoriteQuotes().isEmpty());
        assertEquals(R.drawable.ic_favorite_outline,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u09ae\u09c1\u099b\u09c7"));
    }

    @Test
    public void favoritesButtonListsFavoritesNumberedFromOne() {
        new QuoteDatabaseHelper(home).updateFavorite(5, 1);

        home.findViewById(R.id.btnFavorites).performClick();
        QuoteListActivity favorites = open(home, QuoteListActivity.class);

        assertEquals(1, favorites.getListView().getAdapter().getCount());
        View favorite = row(favorites, 0);
        assertEquals("সত্য বলতে সাহস লাগে, কিন্তু তার দাম অনেক।", text(favorite, R.id.tvQuoteText));
        assertEquals(favorites.getString(R.string.text_sms) + " ১", text(favorite, R.id.tvQuoteSerial));
        assertEquals(R.drawable.ic_favorite, shadowOf(((ImageView) favorite
                .findViewById(R.id.ivFavorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareButtonOpensChooserWithAppNameAndQuote() {
        QuoteListActivity quotes = openQuotesOfFirstAuthor();
        row(quotes, 0).findViewById(R.id.llBtnSend).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u09b6\u09c7\u09df\u09be\u09b0"));
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(quotes.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("বই মানুষের সবচেয়ে নিঃশব্দ বন্ধু।<br><b>সুমিতা দাস</b>",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
