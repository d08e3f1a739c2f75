/*
 * Fetches tabular string data from a URL whose query value arrives already percent-encoded. It
 * decodes that value, rebuilds the URI so it is encoded exactly once, and maps the JSON response
 * onto Data through the injected RestTemplate.
 */
package eu.bratavex.irishmonitorservice.utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class StatsToolUtils {
    @Autowired
    private RestTemplate restTemplate;

    public List<List<String>> getData(final String url) throws UnsupportedEncodingException {
        // Split at the first '=' and decode the query value so it is encoded only once when the URI is built
        String service = url.substring(0,url.indexOf('=')+1);
        // Without any '=', indexOf returns -1, so service is empty and the whole url is decoded.
        String json = URLDecoder.decode(url.substring(url.indexOf('=')+1), "UTF-8");

        URI uri = UriComponentsBuilder.fromUriString(service + json).build().encode().toUri();
        ResponseEntity<Data> response = restTemplate.getForEntity(uri, Data.class);
        // Returns only the first list inside Data's nested lists.
        return response.getBody().getData();
    }
}
