package com.mireno.quote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.mireno.quote.network.RemoteDataLoader;

/**
 * Home screen with three buttons: the author list, the favorites and the update from the server.
 */
public class HomeActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnAuthors).setOnClickListener(this);
        findViewById(R.id.btnFavorites).setOnClickListener(this);
        findViewById(R.id.btnUpdate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAuthors) {
            startActivity(new Intent(this, AuthorListActivity.class));
        } else if (v.getId() == R.id.btnFavorites) {
            // No author id: the quote list shows the favorites.
            startActivity(new Intent(this, QuoteListActivity.class));
        } else {
            new RemoteDataLoader(this, new ProgressDialog(this)).execute();
        }
    }
}
