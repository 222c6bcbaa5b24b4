/*
 * Gson deserializer that reads the integer "value" field from a JSON object and picks one of five
 * UserType constants, with codes 1 to 5 in declaration order. Any element that is not an object
 * makes getAsJsonObject throw.
 */
package com.valtabex.android.tutuyou.api.gson;

import com.valtabex.tutuyou.core.enums.UserType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 用户类型序列化类
 */
public class UserTypeEnumSerializer implements JsonDeserializer<UserType> {


    @Override
    public UserType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonElement = jsonObject.get("value");
        int enumValue = jsonElement.getAsInt();
        switch (enumValue) {
            // The mapping is by number, not by name, so renaming a constant does not change how
            // the JSON is read.
            case 1:
                return UserType.JIAYOUZHAN_LAOBAN;
            case 2:
                return UserType.JIAYOUZHAN_GUANLI;
            case 3:
                return UserType.CHE_LAOBAN;
            case 4:
                return UserType.CHE_SIJI;
            case 5:
                return UserType.YEWUYUAN;
            // Codes 0, 6 and above give null, which leaves the target field null.
            default:
                return null;
        }
    }
}
