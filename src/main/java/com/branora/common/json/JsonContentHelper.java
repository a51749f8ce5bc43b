/*
 * Converts between JSON text and Java objects with Gson. The two processIncoming overloads pass
 * the result to GR's setElement, or pass a JsonParseException message to noElement, instead of
 * letting that exception escape. They differ only in taking a Class or a reflective Type.
 * processOutgoing serializes an object back to JSON.
 */
package com.branora.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.branora.common.result.GR;

import java.lang.reflect.Type;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class JsonContentHelper {

    /**
     * Each call builds a fresh Gson. Empty content makes fromJson return null, which still goes to
     * setElement.
     */
    public static GR<Object> processIncoming(String content, Class<?> clazz) {
        Gson gson = new Gson();
        Object jsonObject = null;
        try {
            jsonObject = gson.fromJson(content, clazz);
        } catch (JsonParseException e) {
            return new GR<Object>().noElement("Exception: " + e.getMessage());
        }
        return new GR<Object>().setElement(jsonObject);
    }


    /**
     * A Type lets generic targets such as a list of some element class be read, which a raw Class
     * cannot describe.
     */
    public static GR<Object> processIncoming(String content, Type type) {
        Gson gson = new Gson();
        Object jsonObject = null;
        try {
            jsonObject = gson.fromJson(content, type);
        } catch (JsonParseException e) {
            return new GR<Object>().noElement("Exception: " + e.getMessage());
        }
        return new GR<Object>().setElement(jsonObject);
    }

    public static String processOutgoing(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}
