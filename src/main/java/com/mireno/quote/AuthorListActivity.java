package com.mireno.quote;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mireno.quote.adapter.AuthorListAdapter;
import com.mireno.quote.database.QuoteDatabaseHelper;

/**
 * Lists the stored authors in their sorting order; a tap opens that author's quotes.
 */
public class AuthorListActivity extends ListActivity {

    private AuthorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AuthorListAdapter(this,
                new QuoteDatabaseHelper(this).getAllAuthors(), true);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, QuoteListActivity.class);
        intent.putExtra(QuoteListActivity.EXTRA_AUTHOR_ID,
                adapter.getAuthor(position).getId());
        startActivity(intent);
    }
}
