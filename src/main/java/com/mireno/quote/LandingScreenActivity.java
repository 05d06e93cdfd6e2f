package com.mireno.quote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.network.LocalDataLoader;

/**
 * Launcher: loads the bundled quotes once, when no author is stored yet, then opens the home
 * screen.
 */
public class LandingScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new QuoteDatabaseHelper(this).countAuthors() == 0) {
            new LocalDataLoader(this, "home", new ProgressDialog(this)).execute();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
