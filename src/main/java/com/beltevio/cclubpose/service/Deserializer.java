/*
 * Turns a JSON element into the requested type by requiring it to be a JSON object and re-parsing
 * it with a new default Gson. A non-object element makes getAsJsonObject throw
 * IllegalStateException.
 */
package com.beltevio.cclubpose.service;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class Deserializer<T> implements JsonDeserializer<T> {
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A fresh Gson is used so this adapter is not applied recursively
        JsonObject jsonObject = json.getAsJsonObject();
        // typeOfT carries the full generic type, for example BaseResponse<List<CreditBalance>>, so
        // the nested payload is also built.
        return new Gson().fromJson(jsonObject, typeOfT);
    }
}
