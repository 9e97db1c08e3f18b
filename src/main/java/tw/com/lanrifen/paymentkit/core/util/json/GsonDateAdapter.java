/*
 * Converts a Date to and from a JSON number of epoch milliseconds; for example, new Date(1500) is
 * written as 1500, and 1500 is read back as the same instant.
 */
package tw.com.lanrifen.paymentkit.core.util.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a Date as its epoch milliseconds and reads it back the same way.
 */
public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getTime());
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// A value that isn't numeric fails in getAsLong; no time zone or text format is involved.
		return new Date(json.getAsLong());
	}
}
