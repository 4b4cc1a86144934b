// Stand-in for the transit service client's request base: the query parameters of one request,
// the URL they make, and a response stored with the request (which wins over the network).
package mobility.client.urban.service.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ServiceRequest {
    /** Base address of the transit service; the system property transit.service.url overrides it. */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/transit/";

    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String response;

    protected ServiceRequest(String path) {
        this.path = path;
    }

    protected final void put(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    public final String getParam(String key) {
        return params.get(key);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public boolean hasResponse() {
        return response != null;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder(System.getProperty("transit.service.url", DEFAULT_BASE_URL)).append(path);
        char separator = '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public void setLanguage(String language) {
        put("lang", language);
    }

    public void setAccount(String account) {
        put("account", account);
    }

    public void setSession(String session) {
        put("session", session);
    }

    public void setCredentials(String credentials) {
        put("credentials", credentials);
    }
}
