/*
 * Loads the bundled quote data into the local database on a background thread. onPreExecute shows
 * the optional spinner. doInBackground copies the raw data resource to data.zip in internal
 * storage, extracts it there and reads data.json. It then saves authors and quotes through
 * QuoteDatabaseHelper and deletes both files. onPostExecute reports the outcome, dismisses the
 * spinner and opens the next screen. The returned JSON text is the success signal, and null or
 * empty means nothing was stored.
 */
package com.mireno.quote.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mireno.quote.AuthorListActivity;
import com.mireno.quote.HomeActivity;
import com.mireno.quote.R;
import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Category;
import com.mireno.quote.model.Quote;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class LocalDataLoader extends AsyncTask<Void, Void, String> {

    private Activity activity;
    private ProgressDialog progressDialog;
    private JsonParser parser;
    /**
     * Created in doInBackground together with parser; both must exist before saveCategories or
     * saveQuotes runs.
     */
    private QuoteDatabaseHelper dbHelper;
    /**
     * "category" opens the author list, any other non-null value opens the home screen, and null
     * opens nothing.
     */
    private String nextScreen;

    public LocalDataLoader(Activity activity, String nextScreen,
            ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.nextScreen = nextScreen;
    }

    /**
     * Joins lines with "\n" and drops the final line terminator, so "a\nb\n" becomes "a\nb".
     * Closing the reader also closes the passed stream.
     */
    private static String readStream(InputStream is)
            throws IOException {

        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        boolean firstLine = true;
        while ((line = in.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        in.close();
        return sb.toString();
    }

    /**
     * Copies the resource in 1024-byte chunks and closes both the resource stream and the caller's
     * output, so output cannot be reused after the call.
     */
    private void copyRawResource(int resourceId, OutputStream output)
            throws IOException {

        InputStream inputStream = activity.getResources().openRawResource(
                resourceId);
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            try {
                inputStream.close();
                output.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Creates the target directory if it is missing and extracts every entry into it. If the
     * directory cannot be made, nothing is extracted. Zip errors are only printed, so a failed
     * extraction shows up later as a missing data.json.
     */
    private void extractZip(File compressedFile, File resultFile) {
        try {
            boolean operationSuccessful = true;
            if (!resultFile.exists()) {
                operationSuccessful = resultFile.mkdirs();
            }
            if (operationSuccessful) {
                // Initiate the ZipFile object using .zip file
                String password = QuoteSecrets.derivePassword("thunderCats");
                ZipFile zipFile = new ZipFile(compressedFile);
                // The password is applied only to an encrypted archive; a plain one extracts
                // without it.
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }
                zipFile.extractAll(resultFile.getPath());
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    /**
     * Authors come from the array under "author", parsed as Category objects and inserted one at a
     * time.
     */
    private void saveCategories(String responseText) {
        List<Category> categories = parser.parseCategories(responseText,
                "author");
        int authorsLength = categories.size();
        for (int counter = 0; counter < authorsLength; counter++) {
            dbHelper.insertAuthor(categories.get(counter));
        }
    }

    private void saveQuotes(String response) {
        List<Quote> quotes = parser.parseQuotes(response, "list");
        int quotesLength = quotes.size();
        for (int counter = 0; counter < quotesLength; counter++) {
            dbHelper.insertQuote(quotes.get(counter));
        }
    }

    /**
     * The launching activity is finished only when its simple class name is LandingScreenActivity,
     * which removes it from the back stack; other callers stay behind the new screen.
     */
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

    private static String readFile(String path) throws IOException {
        File f = new File(path);
        FileInputStream fis = new FileInputStream(f);
        String content = readStream(fis);
        fis.close();
        return content;
    }

    @Override
    protected String doInBackground(Void... params) {
        // All paths sit in the app's internal files directory, so data.json must lie at the top
        // level of the archive to be found.
        String internalPathString = activity.getFilesDir().getAbsolutePath();
        String compressedDataPathString = internalPathString + "/" + "data.zip";
        String dataPathString = internalPathString + "/";
        String dataFilePathString = internalPathString + "/" + "data.json";
        parser = new JsonParser();
        dbHelper = new QuoteDatabaseHelper(activity);
        try {
            OutputStream output = activity.openFileOutput("data.zip",
                    Context.MODE_PRIVATE);
            // Copy failures are only printed, and the missing file later surfaces as an extraction
            // or read failure.
            this.copyRawResource(R.raw.data, output);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        File f = new File(compressedDataPathString);
        File resultFile = new File(dataPathString);
        File dataFile = new File(dataFilePathString);
        this.extractZip(f, resultFile);

        String response = null;
        try {
            response = readFile(dataFilePathString);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Authors are saved before quotes; without data nothing is inserted.
        if (response != null && !response.isEmpty()) {
            this.saveCategories(response);
            this.saveQuotes(response);
            dbHelper.closeDatabase();
        }
        // The zip and the JSON file are deleted whether or not loading succeeded. The log line
        // appears only when both deletions worked.
        boolean deleted = f.delete();
        boolean deleted2 = dataFile.delete();
        if (deleted && deleted2) {
            Log.d("files", "successfully removed");
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // A success toast appears only when a progress dialog was supplied, so a caller can load
        // silently. The failure toast appears in every case.
        if (response != null && !response.isEmpty()) {
            if (progressDialog != null) {
                Toast toast = Toast.makeText(activity,
                        R.string.successfully_load_text, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(activity,
                    "Your phone has no external storage.", Toast.LENGTH_LONG);
            toast.show();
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
        if (progressDialog != null) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.one_time_load_text));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
