/*
 * Downloads quote data in the background and, back on the UI thread, replaces every stored author
 * and quote with the downloaded ones. doInBackground sends a GET to the URL in the
 * quote.server.url system property, or to a built-in default, and records the outcome in the
 * fetched flag. onPostExecute parses with JsonParser, writes through QuoteDatabaseHelper, shows a
 * toast, dismisses the optional spinner and opens the next screen when nextScreen is set.
 */
package com.mireno.quote.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mireno.quote.AuthorListActivity;
import com.mireno.quote.HomeActivity;
import com.mireno.quote.R;
import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Category;
import com.mireno.quote.model.Quote;

import java.util.List;

public class RemoteDataLoader extends AsyncTask<Void, Void, String> {

    ProgressDialog progressDialog;
    Activity activity;
    QuoteDatabaseHelper dbHelper;

    JsonParser parser;
    List<Category> categories;
    List<Quote> quotes;
    String nextScreen;
    /**
     * False only when the response stayed null, and that case triggers the connection toast.
     */
    boolean fetched = false;

    public RemoteDataLoader(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Keeps the parsed authors in the categories field, so the list from the latest save stays
     * available after insertion.
     */
    private void saveCategories(String responseText) {
        categories = parser.parseCategories(responseText, "author");
        int authorsLength = categories.size();
        for (int counter = 0; counter < authorsLength; counter++) {
            dbHelper.insertAuthor(categories.get(counter));
        }
    }

    private void saveQuotes(String response) {
        quotes = parser.parseQuotes(response, "list");
        int quotesLength = quotes.size();
        for (int counter = 0; counter < quotesLength; counter++) {
            dbHelper.insertQuote(quotes.get(counter));
        }
    }

    private void openNextScreen(String nextScreen) {
        Intent intent;
        if (nextScreen.equals("category")){
            intent = new Intent(activity, AuthorListActivity.class);
        }else{
            intent = new Intent(activity, HomeActivity.class);
        }
        activity.startActivity(intent);
        String activityName = activity.getClass().getSimpleName();
        if(activityName.equals("LandingScreenActivity")){
            activity.finish();      
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpRequester request = new HttpRequester();
        String response = request.sendRequest(System.getProperty("quote.server.url", "https://quotes.example/quote_app/getQuoteData"), HttpRequester.GET);
        // A null response is turned into an empty string when ConnectivityChecker reports a
        // connection. In that case no data is written and no connection toast is shown.
        if(response == null){
            if(new ConnectivityChecker(activity).isConnected()){
                response = "";
            }
        }
        // Together with the check below this equals fetched = response != null; "" leaves it true
        // and null sets it false.
        fetched = true;
        if(response == null || response.isEmpty()){
            if(response == null){
                fetched = false;
            }  
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        parser = new JsonParser();
        dbHelper = new QuoteDatabaseHelper(activity);
        // Runs on the UI thread. Authors and quotes are cleared first, so the download replaces
        // the stored rows instead of adding to them.
        if (response != null && !response.isEmpty()) {
            //clear previous quotes before new insertion
            dbHelper.deleteAllQuotes();
            //clear previous authors before new insertion
            dbHelper.deleteAllAuthors();
            saveCategories(response);
            saveQuotes(response);
            dbHelper.closeDatabase();
            // Success is announced only when a progress dialog was given, so a refresh without one
            // stays silent.
            if (progressDialog != null){
                Toast toast = Toast.makeText(activity,
                        "Information updated successfully.", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            if (!fetched){
                Toast toast = Toast.makeText(activity,
                        "Please check your internet connection", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        if(nextScreen != null){
           openNextScreen(nextScreen);
        }
    }

    @Override
    protected void onPreExecute() {
        if(progressDialog != null){
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.one_time_load_text));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
