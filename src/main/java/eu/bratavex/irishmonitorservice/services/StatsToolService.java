/*
 * Fetches tables of rows from the three stats-tool URLs in StatsToolProperties and caches each
 * result under its own name. Null results are not cached, so the next call tries again. Null comes
 * from a missing URL, a non-200 reply or a failed request. CacheService clears and refills these
 * caches each night.
 */
package eu.bratavex.irishmonitorservice.services;

import eu.bratavex.irishmonitorservice.configuration.properties.StatsToolProperties;
import eu.bratavex.irishmonitorservice.entities.Data;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class StatsToolService {

	@Autowired
	private StatsToolProperties properties;

	@Autowired
	private RestTemplate restTemplate;

	@Cacheable(value = "funders", unless = "#result == null")
	public List<List<String>> getFunders() throws UnsupportedEncodingException {
		return getData(properties.getRfo());
	}

	@Cacheable(value = "organizations", unless = "#result == null")
	public List<List<String>> getOrganizations() throws UnsupportedEncodingException {
		return getData(properties.getRpo());
	}

	@Cacheable(value = "datasources", unless = "#result == null")
	public List<List<String>> getDataSources() throws UnsupportedEncodingException {
		return getData(properties.getRepository());
	}

	/**
	 * The URL is split at its first '=', the query value after it is URL-decoded and appended
	 * again, and the whole URI is then re-encoded. For example, "…?json=%7B%22a%22%3A1%7D" becomes
	 * "…?json={"a":1}" before encode() escapes it again.
	 */
	private List<List<String>> getData(String url) throws UnsupportedEncodingException {

		if (url != null) {
			// Without any '=', indexOf gives -1, so service is empty and the whole URL is decoded.
			String service = url.substring(0, url.indexOf('=') + 1);
			String json = URLDecoder.decode(url.substring(url.indexOf('=') + 1), "UTF-8");

			URI uri = UriComponentsBuilder
				.fromUriString(service + json)
				.build()
				.encode()
				.toUri();
			List<List<String>> result = null;
			try {
				ResponseEntity<Data> response = restTemplate.getForEntity(uri, Data.class);
				// Only status 200 counts, and any other status leaves the result null.
				if (response.getStatusCode() == HttpStatus.OK) {
					result = response.getBody().getData();
				}
			} catch (RestClientException e) {
				// a failed request yields no data
			}

			return result;
		}

		return null;
	}
}
