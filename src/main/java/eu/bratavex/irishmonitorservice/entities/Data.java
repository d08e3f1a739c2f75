/*
 * Maps the stats-tool JSON body; getData returns its first table.
 */
package eu.bratavex.irishmonitorservice.entities;

import java.util.List;

public class Data {

	List<List<List<String>>> data;

	public List<List<String>> getData() {
		return data.get(0);
	}

}
