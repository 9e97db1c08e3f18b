/*
 * Holds a static map from two API path strings to the integer 0.
 */
package app.payment;

import java.util.HashMap;
import java.util.Map;

public class ApiPaths {
	public static final Map paths;

	static {
		paths = new HashMap();
		ApiPaths.paths.put("/api/token", 0);
		ApiPaths.paths.put("/api/key_exchange", 0);
	}
}
