/*
 * Carries only type and index_id, which the copy constructor duplicates.
 */
package eu.bratavex.uoamonitorservice.entities;

/**
 * Stand-in for the Stakeholder entity of the uoa-monitor-service library: only the members this
 * service calls, and the fields read from stubs/stakeholders.json.
 */
public class Stakeholder {

	private String type;

	private String index_id;

	public Stakeholder() {
	}

	public Stakeholder(Stakeholder stakeholder) {
		this.type = stakeholder.type;
		this.index_id = stakeholder.index_id;
	}

	public String getType() {
		return type;
	}

	public String getIndex_id() {
		return index_id;
	}

}
