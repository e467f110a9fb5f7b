/*
 * Builds a new Gson on each call, with a custom adapter factory registered and null serialization
 * turned on.
 */
package com.melvadex.innisfreeapp.api.util;

import com.melvadex.innisfreeapp.api.adapter.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils
{
    public static Gson create() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
        // Writes null fields as explicit JSON nulls instead of leaving them out.
        builder.serializeNulls();
        return builder.create();
    }
}
