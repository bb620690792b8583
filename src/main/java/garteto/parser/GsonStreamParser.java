/*
 * Turns a whole UTF-8 stream into an object of the class given at construction, using the shared
 * Gson instance. The \A delimiter makes next() return the entire input. An empty stream or any
 * parse failure is rethrown as a plain Exception naming the target class.
 */
package garteto.parser;

import java.io.InputStream;
import java.util.Scanner;

import garteto.json.GsonProvider;
import garteto.stream.StreamDeserializer;

public final class GsonStreamParser implements StreamDeserializer {
    private Class targetClass;

    public GsonStreamParser(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public final Object deserialize(InputStream stream) throws Exception {
        try {
            String json = (new Scanner(stream, "UTF-8")).useDelimiter("\\A").next();
            return GsonProvider.getGson().fromJson(json, this.targetClass);
        } catch (Exception e) {
            throw new Exception("Unable to deserialize class " + this.targetClass.getName() + "  " + e.getMessage());
        }
    }
}
