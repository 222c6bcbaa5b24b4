/*
 * Gson deserializer that reads the integer "value" field of a JSON object and returns the matching
 * SetMealStatus constant. Codes 1 to 4 map in order to the four constants, and any other code
 * yields null.
 */
package com.valtabex.android.tutuyou.api.gson;

import com.valtabex.tutuyou.core.enums.SetMealStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SetMealStatusEnumSerializer  implements JsonDeserializer<SetMealStatus> {

    @Override
    public SetMealStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is a bare number or an array, so the code must
        // arrive wrapped in an object.
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonElement = jsonObject.get("value");
        int enumValue = jsonElement.getAsInt();
        switch (enumValue) {
            case 1:
                return SetMealStatus.WEIZHIFU;
            case 2:
                return SetMealStatus.YIZHIFU;
            case 3:
                return SetMealStatus.TUIKUANZHONG;
            case 4:
                return SetMealStatus.YITUIKUAN;
            // Codes such as 0 or 5 return null, so the field ends up null instead of causing a
            // parse error.
            default:
                return null;
        }
    }
}
