/*
 * Sends HTTP requests with HttpURLConnection and reads their responses, keeping the most recent
 * connection in the static httpConn that the read and disconnect methods use. A caller opens a
 * request with sendGetRequest, sendPostRequest for form fields or sendPostRequest1 for a JSON
 * body. It then reads with readSingleLineRespone or readMultipleLinesRespone, and finally calls
 * disconnect. Both POST methods write any body and fetch the response code before returning, while
 * the GET method leaves sending to the first read.
 */
package com.pritelor.restapi;

import android.content.Context;
import android.util.Log;

import com.pritelor.R;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtility {
    public static String TAG = HttpUtility.class.getSimpleName();

    public static Context mContext;

    /**
     * Leaves the static mContext as it is, so a context set by an earlier Context-constructor call
     * stays in use.
     */
    public HttpUtility() {
    }

    /**
     * Sets the static mContext shared by every instance. readMultipleLinesRespone uses it, when it
     * is set, to show its alert on a non-200 status.
     */
    public HttpUtility(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Every send method overwrites this single slot, and the read and disconnect methods act on
     * whichever connection was opened last.
     */
    private static HttpURLConnection httpConn;
    public static CommonMethod mCommonMethod = new CommonMethod();

    /**
     * Only configures the connection; nothing is sent until a read method asks for the response.
     */
    public static HttpURLConnection sendGetRequest(String requestURL)
            throws IOException {
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true); // true indicates the server returns response

        httpConn.setDoOutput(false); // false indicates GET request
        return httpConn;
    }

    public static HttpURLConnection sendPostRequest(String requestURL,
                                                    Map<String, String> params) throws IOException {
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true); // true indicates the server returns response

        StringBuffer requestParams = new StringBuffer();
        // With null or empty params no body is written and the request method stays at its
        // default.
        if (params != null && params.size() > 0) {

            httpConn.setDoOutput(true); // true indicates POST request!!!!
            // creates the params string, encode them using URLEncoder
            Iterator<String> paramIterator = params.keySet().iterator();
            while (paramIterator.hasNext()) {
                String key = paramIterator.next();
                String value = params.get(key);
                requestParams.append(URLEncoder.encode(key, "UTF-8"));
                requestParams.append("=").append(
                        URLEncoder.encode(value, "UTF-8"));
                // Each pair gets a trailing &, so {a=1, b=x y} becomes a=1&b=x+y& in keySet order,
                // since URLEncoder turns a space into +.
                requestParams.append("&");
            }

            // sends POST data
            OutputStreamWriter writer = new OutputStreamWriter(
                    httpConn.getOutputStream());
            writer.write(requestParams.toString());
            writer.flush();
            writer.close();

        }

        // getHeaderFields makes the connection send the request and returns the response headers,
        // so this log shows what the server sent back.
        Log.e("Request", "========REQUEST===>>" + httpConn.getHeaderFields().toString());
        int status = httpConn.getResponseCode();
        Log.e(TAG, httpConn.getResponseMessage());
        Log.e(TAG, ":--" + status);
        return httpConn;
    }

    /**
     * params must be non-null, since its toString runs before the check; an empty JSONObject has
     * length 0 and sends no body.
     */
    public static HttpURLConnection sendPostRequest1(String requestURL, JSONObject params)
            throws IOException {
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoInput(true); // true indicates the server returns response

        httpConn.setRequestProperty(
                "Content-Type", "application/json;charset=utf-8");
        String str = params.toString();

        StringBuffer requestParams = new StringBuffer();
        if (params != null && params.length() > 0) {

            httpConn.setDoOutput(true); // true indicates POST request!!!!

            // sends POST data
            OutputStreamWriter writer = new OutputStreamWriter(
                    httpConn.getOutputStream());
            writer.write(str);
            writer.flush();
            writer.close();

        }


        Log.e("Request", "========REQUEST===>>" + httpConn.getHeaderFields().toString());

        int status = httpConn.getResponseCode();
        Log.e(TAG, httpConn.getResponseMessage());
        Log.e(TAG, ":--" + status);
        return httpConn;
    }

    /**
     * Returns only the first line, or null when the body is empty; HttpURLConnection throws from
     * getInputStream for statuses of 400 and up.
     */
    public static String readSingleLineRespone()
            throws IOException {
        String response = "";
        if (httpConn == null) {
            throw new IOException("Connection is not established.");
        }

        InputStream inputStream = httpConn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));

        response = reader.readLine();
        reader.close();
        return response;

    }

    /**
     * Joins the body's lines with no separator, so a body of two lines a and b comes back as ab.
     */
    public String readMultipleLinesRespone() throws IOException {
        Log.e(TAG, "StringBuilder:--");
        StringBuilder sb = new StringBuilder();
        try {
            // Only HTTP 200 is read. Any other status returns an empty response, and shows a
            // generic alert through the static mContext when the Context constructor has set it.
            int status = httpConn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {


                if (httpConn == null) {
                    Log.e(TAG, "IOException:--");
                    throw new IOException("Connection is not established.");
                }
                InputStream inputStream = httpConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream));
                String line = "";
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
            } else {
                // getResponseCode returns the status already fetched above rather than sending the
                // request again.
                Log.e(TAG, "getResources:--" + httpConn.getResponseCode());
                if (mContext != null)
                    mCommonMethod.showAlert(mContext.getResources().getString(R.string.app_name), CommonConstant.SomeThingWentWrong, mContext);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and ProtocolException extend IOException, so these handlers
            // must stay ahead of the IOException one; they log and let the method return what sb
            // holds, while any other IOException is rethrown.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return sb.toString();
    }

    /**
     * httpConn is not cleared, so it keeps referring to the closed connection until the next send
     * call replaces it.
     */
    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
