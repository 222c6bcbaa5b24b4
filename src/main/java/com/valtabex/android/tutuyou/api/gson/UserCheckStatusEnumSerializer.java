/*
 * Gson deserializer that maps the integer "value" field of a JSON object to a UserCheckStatus
 * constant. Codes 0 to 3 each select one constant, and any other code yields null. A missing
 * "value" key makes get return null, so getAsInt then fails with a NullPointerException.
 */
package com.valtabex.android.tutuyou.api.gson;

import com.valtabex.tutuyou.core.enums.UserCheckStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 用户审核状态枚举序列化
 */
public class UserCheckStatusEnumSerializer implements JsonDeserializer<UserCheckStatus> {
    @Override
    public UserCheckStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonElement = jsonObject.get("value");
        int enumValue = jsonElement.getAsInt();
        switch (enumValue) {
            // Numbering starts at 0 here, while the other enum deserializers in this package start
            // at 1.
            case 0:
                return UserCheckStatus.WEITIJIAO;
            case 1:
                return UserCheckStatus.YITIJIAO;
            case 2:
                return UserCheckStatus.YISHENHE;
            case 3:
                return UserCheckStatus.WEITONGGUO;
            // Negative codes and codes above 3 both end here and return null.
            default:
                return null;
        }
    }
}
