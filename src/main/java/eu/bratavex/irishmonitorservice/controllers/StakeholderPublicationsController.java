/*
 * Serves GET publications/{type}, which pairs each stakeholder of that type with a publication
 * count taken from cached stats-tool rows. A row whose second column equals a stakeholder's
 * index_id supplies that stakeholder's count from its first column, and stakeholders with no
 * matching row get 0.
 */
package eu.bratavex.irishmonitorservice.controllers;

import eu.bratavex.irishmonitorservice.entities.StakeholderPublications;
import eu.bratavex.irishmonitorservice.services.CacheService;
import eu.bratavex.uoamonitorservice.entities.Stakeholder;
import eu.bratavex.uoamonitorservice.service.StakeholderService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
@RequestMapping("publications")
public class StakeholderPublicationsController {

	private final StakeholderService service;

	private final CacheService cacheService;

	@Autowired
	public StakeholderPublicationsController(StakeholderService service, CacheService cacheService) {
		this.service = service;
		this.cacheService = cacheService;
	}

	@RequestMapping(value = "/{type}", method = RequestMethod.GET)
	public List<StakeholderPublications> getStakeholders(
		@PathVariable String type) throws UnsupportedEncodingException, InterruptedException {

		List<Stakeholder> stakeholders = service.getStakeholdersByTypeAndRole(type, null, false);

		List<StakeholderPublications> stakeholderPublications = new ArrayList<>();
		List<List<String>> data = cacheService.getResponse(type);

		// A copy, so matched stakeholders can be removed from it while the original list is still
		// searched for every row.
		List<Stakeholder> remain = new ArrayList<>(stakeholders);

		// Data is null for types other than funder, organization or datasource, or when the fetch
		// failed, and then every stakeholder gets a count of 0.
		if (data != null) {
			data.forEach(row -> {
				// Rows are read as [count, id]: for example ["42", "abc"] gives the stakeholder
				// with index_id "abc" a count of 42. Two rows with the same id add that
				// stakeholder twice, and a count that is not an integer makes parseInt throw.
				String id = row.get(1);
				stakeholders
					.stream()
					.filter(s -> s.getIndex_id().equals(id))
					.findFirst()
					.ifPresent(stakeholder -> {
						remain.remove(stakeholder);
						stakeholderPublications
							.add(new StakeholderPublications(stakeholder, Integer.parseInt(row.get(0))));
					});
			});
		}
		// Unmatched stakeholders come after the matched ones, so matched entries follow row order
		// and the rest keep the service's order.
		remain.forEach(stakeholder -> stakeholderPublications.add(new StakeholderPublications(stakeholder, 0)));

		return stakeholderPublications;
	}

}
