/*
 * Binds the stats-tool settings to three URL strings that StatsToolService reads: rfo for funders,
 * rpo for organizations and repository for datasources.
 */
package eu.bratavex.irishmonitorservice.configuration.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("stats-tool")
public class StatsToolProperties {

	/**
	 * Stays null when the setting is absent, and the matching lookup then returns no data.
	 */
	private String rpo;

	private String rfo;

	private String repository;

	public String getRpo() {
		return rpo;
	}

	public void setRpo(String rpo) {
		this.rpo = rpo;
	}

	public String getRfo() {
		return rfo;
	}

	public void setRfo(String rfo) {
		this.rfo = rfo;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

}
