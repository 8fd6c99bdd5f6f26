/*
 * Turns a JSON string element back into an android Uri with Uri.parse. It reverses UriSerializer,
 * so a Gson that has both registered can write a Uri field and read it back.
 */
package com.lornera.aploma;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads back the Uri string that UriSerializer writes.
 */
public class UriDeserializer implements JsonDeserializer<Uri> {
    @Override
    public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return Uri.parse(json.getAsString());
    }
}
