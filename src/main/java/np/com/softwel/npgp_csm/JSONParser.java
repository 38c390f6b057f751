/*
 * Sends an HTTP request with Apache's DefaultHttpClient and parses the response body into a
 * JSONObject. makeHttpRequest works in three stages: it sends by POST or GET, reads the whole body
 * as UTF-8 text, then parses that text. Each stage catches and logs its own exceptions, so the
 * next stage runs on whatever the earlier one left. The stream, the text and the result are static
 * fields, so all instances and concurrent calls share them.
 */
package np.com.softwel.npgp_csm;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    /**
     * POST sends params form-encoded in the body. GET appends them to the url as a UTF-8 query
     * string. Returns null if no response arrives or its text cannot be parsed as a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params){

        // Making HTTP request
        try {
            if("POST".equals(method)){
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }else if("GET".equals(method)){
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Params a=1 and b="x y" turn the url into url?a=1&b=x+y.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Reset so text from an earlier call is not parsed again if reading fails.
            json = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            // Drops anything before the first '{': a body "ok\n{\"a\":1}\n" leaves "{\"a\":1}\n".
            // With no '{', indexOf gives -1 and substring throws; the catch logs it and json stays
            // empty, so the parse below then fails.
            json = sb.toString().substring(sb.indexOf("{"));//to get json only
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // try parse the string to a JSON object
        try {
            // Cleared first so a failed parse returns null rather than the previous call's object.
            jObj = null;
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jObj;

    }

}
