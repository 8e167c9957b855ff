/*
 * Describes a query that asks for an upload URL for a named file and reads back only the url
 * string. The static block builds the one-field list before the root field that nests it.
 */
package com.daltanor.cortex.models.graphql.selections;

import com.daltanor.cortex.models.graphql.type.GraphQLString;
import com.daltanor.cortex.models.graphql.type.UploadUrl;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

public final class ImageUploadUrlQuerySelections {
    public static final ImageUploadUrlQuerySelections INSTANCE = new ImageUploadUrlQuerySelections();
    private static final List<CompiledSelection> getUploadUrl;
    private static final List<CompiledSelection> root;

    static {
        List<CompiledSelection> urlSelections = CollectionsKt.listOf(new CompiledField.Builder("url", GraphQLString.Companion.getType()).build());
        getUploadUrl = urlSelections;
        // The argument and variable names differ in case: the schema argument is filename, while
        // the caller must supply a variable called fileName. Renaming only one side breaks the
        // binding.
        root = CollectionsKt.listOf(new CompiledField.Builder("getUploadUrl", UploadUrl.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument("filename", new CompiledVariable("fileName"), false))).selections(urlSelections).build());
    }

    private ImageUploadUrlQuerySelections() {
    }

    public final List<CompiledSelection> getRoot() {
        return root;
    }
}
