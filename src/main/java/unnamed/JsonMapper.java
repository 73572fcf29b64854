package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Parses JSON replies into the model classes, reading each field from the key its
 * {@link JsonField} names.
 */
public class JsonMapper {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    JsonField jsonField = field.getAnnotation(JsonField.class);
                    // A field without the annotation is read from the key that has its Java name.
                    return jsonField != null ? jsonField.value() : field.getName();
                }
            })
            .create();

    public <T> T parse(String json, Class<T> type) {
        // Empty input gives null; malformed JSON throws Gson's unchecked JsonSyntaxException.
        return GSON.fromJson(json, type);
    }
}
