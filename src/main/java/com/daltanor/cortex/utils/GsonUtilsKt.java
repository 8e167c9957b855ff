package com.daltanor.cortex.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GsonUtilsKt {

    /**
     * Creates the default Gson instance.
     *
     * @return The Gson
     */
    @NotNull
    public static final Gson createDefaultGson() {
        // Field names map to lower-case underscored JSON keys, so userName becomes "user_name".
        // Null fields are written as explicit nulls instead of being omitted.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .serializeNulls()
                .create();
        return gson;
    }

    /**
     * Deserializes Json string to an instance of the specified class
     *
     * @param gson The Gson instance
     * @param clazz The Class to parse object into
     * @param json The Json string to parse
     * @return The resulting instance
     */
    @Nullable
    public static final <K> K parseJsonObject(@NotNull Gson gson,
                                              @NotNull Class<K> clazz,
                                              @Nullable String json) {
        // Malformed JSON, a null json string and a JSON null all yield null. Callers cannot tell
        // bad input from an absent value.
        Object jsonObject = null;
        try {
            TypeToken<K> typeToken = TypeToken.get(clazz);
            // Every Throwable is logged and swallowed here, so a parse failure never reaches the
            // caller.
            jsonObject = gson.fromJson(json, typeToken.getType());
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
        return (K) jsonObject;
    }

    /**
     * Deserializes Json string to a list of strings.
     *
     * @param gson The Gson instance
     * @param json The serialized Json string
     * @return The List of strings
     */
    @NotNull
    public static final List<String> parseJsonStringArray(@NotNull Gson gson,
                                                          @Nullable String json) {
        try {
            if (json != null) {
                TypeToken typeToken = TypeToken.get(ArrayList.class);
                List obj = gson.fromJson(json, typeToken.getType());
                if (obj != null) {
                    return obj;
                }
            }
            // Null input or a JSON null yields an empty list, never null.
            return CollectionsKt.emptyList();
        } catch (JsonSyntaxException exception) {
            Timber.e(exception);
            return CollectionsKt.emptyList();
        }
    }


    /**
     * Serializes an instance of any given class to a Json string.
     *
     * @param gson The Gson instance
     * @param clazz The type of the instance
     * @param value The instance
     * @return The serialized Json string
     */
    @Nullable
    public static final <K> String toJsonString(@NotNull Gson gson,
                                                @NotNull Class<K> clazz,
                                                @Nullable K value) {
        String stringObject = null;
        // A null value is not serialized. It returns null rather than the JSON text "null".
        if (value != null) {
            try {
                TypeToken<K> typeToken = TypeToken.get(clazz);
                Type type = typeToken.getType();
                stringObject = gson.toJson(value, type);
            } catch (Throwable throwable) {
                Timber.e(throwable);
            }
        }
        return stringObject;
    }

    /**
     * Serializes a list of string members.
     *
     * @param gson The Gson instance
     * @param stringArray A list of strings
     * @return The serialized Json string
     */
    @Nullable
    public static final String toJsonStringArray(@NotNull Gson gson,
                                                 @NotNull List<String> stringArray) {
        // Only JsonSyntaxException is caught; any other exception propagates.
        try {
            TypeToken typeToken = TypeToken.get(ArrayList.class);
            String json = gson.toJson(stringArray, typeToken.getType());
            if (json == null) {
                json = null;
            }
            return json;
        } catch (JsonSyntaxException exception) {
            Timber.e(exception);
            return null;
        }
    }
}
