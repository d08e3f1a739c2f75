/*
 * Rereads the file on every call and keeps, in file order, the stakeholders whose type equals the
 * argument; read errors come out unchecked.
 */
package eu.bratavex.uoamonitorservice.service;

import eu.bratavex.uoamonitorservice.entities.Stakeholder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the StakeholderService of the uoa-monitor-service library: reads the stakeholders
 * from a JSON file (the setting stakeholders.file) instead of its store; role and the flag are not
 * used.
 */
@Service
public class StakeholderService {

	@Value("${stakeholders.file:stubs/stakeholders.json}")
	private String file;

	public List<Stakeholder> getStakeholdersByTypeAndRole(String type, String role, boolean flag) {
		List<Stakeholder> stakeholders = new ArrayList<>();
		try {
			for (Stakeholder stakeholder : new ObjectMapper().readValue(new File(file), Stakeholder[].class)) {
				if (stakeholder.getType().equals(type)) {
					stakeholders.add(stakeholder);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return stakeholders;
	}

}
