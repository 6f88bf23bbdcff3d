/*
 * Names the API response type whose data is an untyped Gson JsonElement.
 */
package json;

import com.google.gson.JsonElement;

public final class JsonResult extends NovaApiResponse<JsonElement> {}
