/*
 * Turns a JSON response text into model lists. Each method reads the top-level object, takes the
 * array stored under the caller's key and builds one Quote or Category per element from fixed
 * field names. Both methods always return a list. Null input gives an empty list and an error log.
 * A malformed element stops parsing at that point, and the items built before it are kept.
 */
package com.mireno.quote.network;

import android.util.Log;

import com.mireno.quote.model.Category;
import com.mireno.quote.model.Quote;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	
	public ArrayList<Quote> parseQuotes(String responseText, String key){
		
		ArrayList<Quote> quotes = new ArrayList<Quote>();
		JSONObject jsonObj;
		int id;
		String text, authorName;
		int authorId;

		if (responseText != null) {
		    try {
                jsonObj = new JSONObject(responseText);
                // The key names the array to read; the loaders pass "list" for quotes and "author"
                // for categories.
                JSONArray jsonArray = jsonObj.getJSONArray(key);
                int quotesLength = jsonArray.length();
                for (int counter = 0; counter < quotesLength; counter++){
                    // Every element needs id, author_id, quote_text and author_name. A missing or
                    // non-numeric field throws and ends the loop, so a bad third element leaves a
                    // list of two quotes.
                    JSONObject jsonObject = jsonArray.getJSONObject(counter);
                    id = jsonObject.getInt("id");
                    authorId= jsonObject.getInt("author_id");
                    text = jsonObject.getString("quote_text");
                    authorName = jsonObject.getString("author_name");
                    Quote q = new Quote(id, text, authorId, authorName);
                    quotes.add(q);
                }
		    } catch (JSONException e1) {

                e1.printStackTrace();
            }
		}else{
			//nothing to parse
		    Log.e("parseJsonData", "Couldn't parse data from json object");
		}
		//return data holder
		return quotes;
	}
	
	public ArrayList<Category> parseCategories(String responseText, String key){
		
		ArrayList<Category> categories = new ArrayList<Category>();
		JSONObject jsonObj;
		int id;
		String title;
		int totalQuotes;
		int sorting;

		if (responseText != null) {
		    try {
                jsonObj = new JSONObject(responseText);
                JSONArray jsonArray = jsonObj.getJSONArray(key);
                
                int categoryLength = jsonArray.length();
                for (int counter = 0; counter < categoryLength; counter++){
                    JSONObject jsonObject = jsonArray.getJSONObject(counter);
                    id = jsonObject.getInt("id");
                    title = jsonObject.getString("title");
                    sorting = jsonObject.getInt("sorting");
                    // The count comes from total_quote. An element that lacks it, or lacks any
                    // other field, ends parsing at that element.
                    totalQuotes = jsonObject.getInt("total_quote");
                    Category c = new Category(id, title, sorting, totalQuotes);
                    categories.add(c);
                }
		    } catch (JSONException e1) {
                e1.printStackTrace();
            }
		}else{
			//nothing to parse
		    Log.e("parseJsonData", "Couldn't parse data from json object");
		}
		//return data holder
		return categories;
	}
}
