/*
 * Runs the whole application against an in-memory Mongo server and a mock stats tool bound to the
 * shared RestTemplate, then checks the publications endpoint, its caching, the midnight cache
 * reset, the profile store and the stats-tool parser. Each test first empties every cache and
 * rebinds the mock, so no cached answer or leftover expectation carries over between tests.
 * Expected stats requests must arrive in the order they are declared, and verify() fails if any of
 * them was never sent.
 */
package eu.bratavex.irishmonitorservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import eu.bratavex.irishmonitorservice.dao.UserProfileDAO;
import eu.bratavex.irishmonitorservice.entities.UserProfile;
import eu.bratavex.irishmonitorservice.services.CacheService;
import eu.bratavex.irishmonitorservice.utils.StatsToolUtils;

import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public class IrishMonitorServiceApplicationTests {

	// The configured rfo URL, its JSON decoded and encoded once.
	private static final String FUNDERS_URL =
		"http://localhost:8081/rfo.json?json=%7B%22query%22:%7B%22name%22:%22rfo.publications%22%7D%7D";

	/**
	 * One result set whose rows are [count, index_id] pairs, with the counts given as strings.
	 */
	private static final String FUNDERS = "{\"data\":[[[\"7\",\"irc\"],[\"12\",\"sfi\"],[\"5\",\"nsf\"]]]}";

	@TestConfiguration
	static class InMemoryMongo {

		/**
		 * shutdownNow stops the in-memory server when the test context closes.
		 */
		@Bean(destroyMethod = "shutdownNow")
		public MongoServer mongoServer() {
			return new MongoServer(new MemoryBackend());
		}

		@Bean
		public MongoClient mongoClient(MongoServer mongoServer) {
			// bind() opens the in-memory server on a local address, and declaring this MongoClient
			// bean makes Spring Boot connect the repositories to it instead of a real server.
			return new MongoClient(new ServerAddress(mongoServer.bind()));
		}
	}

	/**
	 * Captures standard output so the midnight test can look for its log line.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private MockMvc mvc;

	@Autowired
	private RestTemplate restTemplate;

	@Autowired
	private CacheManager cacheManager;

	@Autowired
	private CacheService cacheService;

	@Autowired
	private UserProfileDAO userProfileDAO;

	@Autowired
	private StatsToolUtils statsToolUtils;

	private MockRestServiceServer statsTool;

	@Before
	public void setUp() {
		// Without this, a response cached by an earlier test would skip the expected stats request
		// and make verify() fail.
		cacheManager.getCacheNames().forEach(name -> cacheManager.getCache(name).clear());
		// Rebinding gives the RestTemplate a fresh mock, which drops the expectations of earlier
		// tests.
		statsTool = MockRestServiceServer.bindTo(restTemplate).build();
	}

	@Test
	public void publicationsListMatchedRowsInOrderThenTheRestWithZero() throws Exception {
		statsTool.expect(requestTo(FUNDERS_URL)).andRespond(withSuccess(FUNDERS, APPLICATION_JSON));

		// The irc 7 and sfi 12 rows match funder stakeholders and keep the row order; nsf 5
		// matches no stakeholder and is dropped, and hea, a funder with no row, follows with 0.
		mvc.perform(get("/publications/funder"))
			.andExpect(jsonPath("$[*].index_id", contains("irc", "sfi", "hea")))
			.andExpect(jsonPath("$[*].publications", contains(7, 12, 0)));
		statsTool.verify();
	}

	@Test
	public void failedStatsRequestGivesEveryStakeholderZeroAndIsNotCached() throws Exception {
		statsTool.expect(requestTo(containsString("/rpo.json"))).andRespond(withServerError());
		statsTool.expect(requestTo(containsString("/rpo.json")))
			.andRespond(withSuccess("{\"data\":[[[\"30\",\"ucd\"]]]}", APPLICATION_JSON));

		// The server error yields 0 for both organizations and is not cached, so the next call
		// sends the request again and ucd gets 30.
		mvc.perform(get("/publications/organization")).andExpect(jsonPath("$[*].publications", contains(0, 0)));
		mvc.perform(get("/publications/organization")).andExpect(jsonPath("$[*].publications", contains(30, 0)));
		statsTool.verify();
	}

	@Test
	public void unknownTypeSendsNoRequest() throws Exception {
		// No request is expected here, so any stats call would fail the mock; an unknown type
		// gives an empty list.
		mvc.perform(get("/publications/project")).andExpect(content().json("[]"));
	}

	@Test
	public void secondRequestIsServedFromTheCache() throws Exception {
		statsTool.expect(requestTo(containsString("/repository.json")))
			.andRespond(withSuccess("{\"data\":[[[\"9\",\"tara\"]]]}", APPLICATION_JSON));

		// Only one response is expected, so a second stats request would find no expectation left
		// and fail; the second pass must come from the cache.
		for (int i = 0; i < 2; i++) {
			mvc.perform(get("/publications/datasource")).andExpect(jsonPath("$[*].publications", contains(9, 0)));
		}
		statsTool.verify();
	}

	@Test
	public void clearCacheAtMidnightEmptiesTheCachesAndFetchesAllThreeAgain() throws Exception {
		statsTool.expect(requestTo(FUNDERS_URL)).andRespond(withSuccess(FUNDERS, APPLICATION_JSON));
		statsTool.expect(requestTo(FUNDERS_URL))
			.andRespond(withSuccess("{\"data\":[[[\"1\",\"hea\"]]]}", APPLICATION_JSON));
		statsTool.expect(requestTo(containsString("/rpo.json"))).andRespond(withServerError());
		statsTool.expect(requestTo(containsString("/repository.json"))).andRespond(withServerError());
		// Fills the funder cache with the first response before the reset.
		cacheService.getResponse("funder");

		// The reset must refetch funder, organization and datasource in that order; the two server
		// errors show that a failed fetch does not stop it.
		cacheService.clearCacheAtMidnight();

		statsTool.verify();
		// verify() has already run, so this answer can only come from the cache that the reset
		// refilled with the hea row.
		assertEquals(singletonList(asList("1", "hea")), cacheService.getResponse("funder"));
		assertTrue(output.toString().contains("Cache cleared at"));
	}

	@Test
	public void userProfilesAreStoredInMongo() {
		UserProfile first = new UserProfile();
		first.setAaiId("aai-1");
		UserProfile second = new UserProfile();
		second.setAaiId("aai-2");
		// Saved without an id, so each profile gets one from the store, which the lookups below
		// use.
		userProfileDAO.save(first);
		userProfileDAO.save(second);

		assertEquals(2, userProfileDAO.findAll().size());
		assertEquals("aai-1", userProfileDAO.findById(first.getId()).getAaiId());
		assertEquals(second.getId(), userProfileDAO.findByAaiId("aai-2").getId());
		userProfileDAO.delete(first.getId());
		assertEquals(second.getId(), userProfileDAO.findAll().get(0).getId());
		userProfileDAO.deleteAll();
		assertTrue(userProfileDAO.findAll().isEmpty());
	}

	@Test
	public void statsToolUtilsReturnsTheFirstResultSet() throws Exception {
		statsTool.expect(requestTo(FUNDERS_URL))
			.andRespond(withSuccess("{\"data\":[[[\"3\",\"a\"]],[[\"4\",\"b\"]]]}", APPLICATION_JSON));

		// Of the two result sets in data, only the rows of the first come back, each as a list of
		// strings.
		assertEquals(singletonList(asList("3", "a")), statsToolUtils.getData(FUNDERS_URL));
	}

	@Test
	public void servletInitializerDeploysTheApplication() {
		// The builder that configure returns must name IrishMonitorServiceApplication as a source,
		// so a servlet container would start this application.
		SpringApplicationBuilder builder = new ServletInitializer().configure(new SpringApplicationBuilder());

		assertTrue(builder.build().getSources().contains(IrishMonitorServiceApplication.class));
	}

}
