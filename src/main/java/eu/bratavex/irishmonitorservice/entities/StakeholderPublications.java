/*
 * A Stakeholder built through super(stakeholder) with a publication count added, which the
 * controller sets from stats rows or to 0.
 */
package eu.bratavex.irishmonitorservice.entities;

import eu.bratavex.uoamonitorservice.entities.Stakeholder;

public class StakeholderPublications extends Stakeholder {

	private Number publications;

	public StakeholderPublications(Stakeholder stakeholder, Number publications) {
		super(stakeholder);
		this.publications = publications;
	}

	public Number getPublications() {
		return publications;
	}

	public void setPublications(Number publications) {
		this.publications = publications;
	}

}
