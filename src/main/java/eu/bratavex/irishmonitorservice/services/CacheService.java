/*
 * Maps a stakeholder type to the matching cached StatsToolService lookup. Every midnight it
 * empties all three caches and fetches them again, so the day's first request is served from a
 * full cache.
 */
package eu.bratavex.irishmonitorservice.services;

import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class CacheService {

	private final Logger logger = LogManager.getLogger(CacheService.class);

	@Autowired
	private StatsToolService statsToolService;

	/**
	 * Only "funder", "organization" and "datasource" are recognised. Any other type returns null,
	 * which the controller treats as having no counts.
	 */
	public List<List<String>> getResponse(String type) throws UnsupportedEncodingException {
		if (type.equals("funder")) {
			return statsToolService.getFunders();
		} else if (type.equals("organization")) {
			return statsToolService.getOrganizations();
		} else if (type.equals("datasource")) {
			return statsToolService.getDataSources();
		}
		return null;
	}

	/**
	 * With beforeInvocation = true the caches are emptied before the body runs, so the calls below
	 * fetch and store fresh results instead of returning the old cached ones.
	 */
	@CacheEvict(allEntries = true, value = {
		"funders", "organizations", "datasources"
	}, beforeInvocation = true)
	@Scheduled(cron = "0 0 0 * * *")
	public void clearCacheAtMidnight()
		throws UnsupportedEncodingException {
		logger.info("Cache cleared at " + LocalDateTime.now());

		// These calls go through the Spring proxy, so their results, null aside, repopulate the caches.
		statsToolService.getFunders();

		statsToolService.getOrganizations();

		statsToolService.getDataSources();
	}

}
