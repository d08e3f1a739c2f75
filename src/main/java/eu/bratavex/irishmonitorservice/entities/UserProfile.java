/*
 * A plain holder of id and aaiId; it has no id setter, so the store fills in id on save, which the
 * tests rely on.
 */
package eu.bratavex.irishmonitorservice.entities;

import org.springframework.data.annotation.Id;

/**
 * A user profile, stored by UserProfileDAO and found by its id or its aaiId.
 */
public class UserProfile {

	@Id
	private String id;

	private String aaiId;

	public String getId() {
		return id;
	}

	public String getAaiId() {
		return aaiId;
	}

	public void setAaiId(String aaiId) {
		this.aaiId = aaiId;
	}

}
