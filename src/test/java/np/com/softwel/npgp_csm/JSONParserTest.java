/*
 * Tests JSONParser.makeHttpRequest against a local HttpServer that is started before each test and
 * stopped after it. The handler echoes the request method, raw query and body as a JSON object
 * after a "Connected" line of text. The tests use this to check where GET and POST put the form
 * parameters, and that the object is still found behind leading text. Any other path replies with
 * plain text, which is used to check the null result.
 */
package np.com.softwel.npgp_csm;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
    private HttpServer server;
    private String base;

    /** Answers /echo with its method, query and body as JSON behind a line of text; /text with plain text. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after start, so
        // runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // String.valueOf turns a request with no query (getRawQuery gives null) into the text
            // "null", which the POST test expects.
            String reply = exchange.getRequestURI().getPath().equals("/echo")
                    ? "Connected\n" + new JSONObject(Map.of("method", exchange.getRequestMethod(),
                    "query", String.valueOf(exchange.getRequestURI().getRawQuery()), "body", body))
                    : "no object here";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent up front so the client gets a fixed-length body; closing the
            // stream below ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The space in "Ring road" comes out as '+' under form encoding, giving
     * road_code=R1&name=Ring+road in both the query and the body.
     */
    private final List<NameValuePair> params = List.of(new BasicNameValuePair("road_code", "R1"),
            new BasicNameValuePair("name", "Ring road"));

    @Test
    public void getSendsTheParametersAsTheQueryString() throws Exception {
        JSONObject reply = new JSONParser().makeHttpRequest(base + "/echo", "GET", params);
        assertEquals("GET", reply.getString("method"));
        assertEquals("road_code=R1&name=Ring+road", reply.getString("query"));
        assertEquals("", reply.getString("body"));
    }

    @Test
    public void postSendsTheParametersAsAFormBody() throws Exception {
        JSONObject reply = new JSONParser().makeHttpRequest(base + "/echo", "POST", params);
        assertEquals("POST", reply.getString("method"));
        // POST carries the parameters only in the body, so the URI has no query and the echo shows
        // "null".
        assertEquals("null", reply.getString("query"));
        assertEquals("road_code=R1&name=Ring+road", reply.getString("body"));
    }

    @Test
    public void aReplyThatIsNotJsonOrNoReplyGivesNull() {
        // Each null check follows a successful call, so it shows that a reply parsed by an earlier
        // call does not carry over into the next result.
        new JSONParser().makeHttpRequest(base + "/echo", "GET", params);
        assertNull(new JSONParser().makeHttpRequest(base + "/text", "GET", params));

        new JSONParser().makeHttpRequest(base + "/echo", "GET", params);
        // With the server stopped the connection fails, and the call is expected to return null
        // rather than throw.
        server.stop(0);
        assertNull(new JSONParser().makeHttpRequest(base + "/echo", "GET", params));
    }
}
