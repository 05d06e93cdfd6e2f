/*
 * Sends one HTTP request through a fresh Apache DefaultHttpClient and returns the response body as
 * a string. It returns null on an error status or on any I/O failure. sendRequest is
 * sendRequestWithParams with no parameters. Parameters become a UTF-8 form body for POST and a
 * query string for GET. The client's connection manager is shut down after every call.
 */
package com.mireno.quote.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    
    /**
     * Values the send methods accept as their method argument.
     */
    public static final int POST = 2;
    public static final int GET = 1;
    
    public String sendRequest(String url, int method){
        return sendRequestWithParams(url, method, null);
    }
    
    public String sendRequestWithParams(String url, int method, List<NameValuePair> params){
        String responseBody = null;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = null;
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if(params != null){
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                response = client.execute(httpPost);
            } else if (method == GET) {
                if(params != null){
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    // The encoded pairs go after a single '?', so the url should not already hold
                    // a query string.
                    url += "?" + paramString;
                }
                HttpGet httpGetRequest = new HttpGet(url);
                response = client.execute(httpGetRequest);
            }
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status below 400 yields the body text. A 4xx or 5xx status leaves responseBody
            // null, which is the same result a network failure gives.
            if (statusCode < 400) {
                responseBody = EntityUtils.toString(response.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so each call releases the client it created.
            client.getConnectionManager().shutdown();
        }
        return responseBody;
    }
}
