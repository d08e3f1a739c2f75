package eu.bratavex.irishmonitorservice.dao;

import eu.bratavex.irishmonitorservice.entities.UserProfile;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

/**
 * Spring Data MongoDB builds the implementation at runtime. Redeclaring each UserProfileDAO method
 * lets this repository satisfy that interface, and findByAaiId becomes a query on the aaiId
 * property.
 */
public interface MongoDBUserProfileDAO extends UserProfileDAO, MongoRepository<UserProfile, String> {

	@Override
	List<UserProfile> findAll();

	@Override
	UserProfile findById(String id);

	@Override
	UserProfile findByAaiId(String orcid);

	@Override
	UserProfile save(UserProfile userProfile);

	@Override
	void deleteAll();

	@Override
	void delete(String id);
}
