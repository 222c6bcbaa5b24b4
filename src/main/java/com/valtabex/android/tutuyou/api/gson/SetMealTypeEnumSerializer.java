/*
 * Gson deserializer that turns the integer "value" field of a JSON object into a SetMealType
 * constant. It maps 1 to YUEZU, 2 to JIZU, 3 to BANNIANZU and 4 to YINIANZU, and returns null for
 * anything else.
 */
package com.valtabex.android.tutuyou.api.gson;

import com.valtabex.tutuyou.core.enums.SetMealType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SetMealTypeEnumSerializer  implements JsonDeserializer<SetMealType> {
    @Override
    public SetMealType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonElement = jsonObject.get("value");
        // getAsInt also parses a numeric string, so "value": "3" gives BANNIANZU just as 3 does.
        int enumValue = jsonElement.getAsInt();
        switch (enumValue) {
            case 1:
                return SetMealType.YUEZU;
            case 2:
                return SetMealType.JIZU;
            case 3:
                return SetMealType.BANNIANZU;
            case 4:
                return SetMealType.YINIANZU;
            // An unmatched code gives null and does not throw.
            default:
                return null;
        }
    }
}
