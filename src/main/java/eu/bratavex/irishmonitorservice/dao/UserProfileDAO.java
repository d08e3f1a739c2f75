/*
 * Storage contract for UserProfile records, which can be listed, found by id or AAI id, saved and
 * deleted.
 */
package eu.bratavex.irishmonitorservice.dao;

import eu.bratavex.irishmonitorservice.entities.UserProfile;

import java.util.List;

public interface UserProfileDAO {

	List<UserProfile> findAll();

	UserProfile findById(String id);

	UserProfile findByAaiId(String orcid);

	UserProfile save(UserProfile entity);

	void deleteAll();

	void delete(String id);
}
