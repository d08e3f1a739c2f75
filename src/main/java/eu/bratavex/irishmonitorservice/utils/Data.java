package eu.bratavex.irishmonitorservice.utils;

import java.util.List;

public class Data {
    List<List<List<String>>> data;

    // Only the first result set of the response is used
    public List<List<String>> getData() {
        // Throws IndexOutOfBoundsException when the response holds no result sets.
        return data.get(0);
    }
}
