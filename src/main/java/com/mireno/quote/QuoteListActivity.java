package com.mireno.quote;

import android.app.ListActivity;
import android.os.Bundle;

import com.mireno.quote.adapter.QuoteListAdapter;
import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Quote;

import java.util.List;

/**
 * Shows the quotes of the author whose id the intent carries, or the favorites when it carries
 * none.
 */
public class QuoteListActivity extends ListActivity {

    public static final String EXTRA_AUTHOR_ID = "author_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuoteDatabaseHelper db = new QuoteDatabaseHelper(this);
        List<Quote> quotes;
        if (getIntent().hasExtra(EXTRA_AUTHOR_ID)) {
            int authorId = getIntent().getIntExtra(EXTRA_AUTHOR_ID, 0);
            quotes = db.getQuotesByAuthor(authorId, 0, db.countQuotesByAuthor(authorId));
        } else {
            quotes = db.getFavoriteQuotes();
        }
        setListAdapter(new QuoteListAdapter(this, quotes));
    }
}
