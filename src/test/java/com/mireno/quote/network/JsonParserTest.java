package com.mireno.quote.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mireno.quote.model.Category;
import com.mireno.quote.model.Quote;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What JsonParser keeps and drops of broken or partial input.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private final JsonParser parser = new JsonParser();

    @Test
    public void brokenInputGivesEmptyLists() {
        for (String broken : new String[] {null, "", "{\"list\": [", "[]", "{\"other\": []}"}) {
            assertTrue(parser.parseQuotes(broken, "list").isEmpty());
            assertTrue(parser.parseCategories(broken, "author").isEmpty());
        }
    }

    @Test
    public void quotesBeforeAnEntryMissingAFieldAreKeptAndTheRestDropped() {
        List<Quote> quotes = parser.parseQuotes("{\"list\": ["
                + "{\"id\": 4, \"quote_text\": \"ক\", \"author_id\": 2, \"author_name\": \"খ\"},"
                + "{\"id\": 5, \"quote_text\": \"গ\", \"author_id\": 2},"
                + "{\"id\": 6, \"quote_text\": \"ঘ\", \"author_id\": 3, \"author_name\": \"ঙ\"}]}",
                "list");

        assertEquals(1, quotes.size());
        Quote kept = quotes.get(0);
        assertEquals(4, kept.getId());
        assertEquals("ক", kept.getText());
        assertEquals(2, kept.getAuthorId());
        assertEquals("খ", kept.getAuthorName());
    }

    @Test
    public void categoriesStopAtANonNumericSorting() {
        List<Category> categories = parser.parseCategories("{\"author\": ["
                + "{\"id\": 1, \"title\": \"ক\", \"sorting\": \"2\", \"total_quote\": 3},"
                + "{\"id\": 2, \"title\": \"খ\", \"sorting\": \"first\", \"total_quote\": 1},"
                + "{\"id\": 3, \"title\": \"গ\", \"sorting\": 1, \"total_quote\": 1}]}",
                "author");

        assertEquals(1, categories.size());
        Category kept = categories.get(0);
        assertEquals(1, kept.getId());
        assertEquals("ক", kept.getTitle());
        assertEquals(2, kept.getSorting());
        assertEquals(3, kept.getTotalQuotes());
    }
}
