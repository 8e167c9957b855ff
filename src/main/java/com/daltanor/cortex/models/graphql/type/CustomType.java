/*
 * Maps the GraphQL custom scalars DateTime, ID and JSON to Java class names for the Apollo client;
 * typeName gives the schema name and className gives the Java type.
 */
package com.daltanor.cortex.models.graphql.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
	DATETIME {

		@Override
		public String typeName() {
			return "DateTime";
		}

		@Override
		public String className() {
			// DateTime maps to plain Object rather than to a date type, and JSON below does the
			// same.
			return "java.lang.Object";
		}
	}, ID {

		@Override
		public String typeName() {
			return "ID";
		}

		@Override
		public String className() {
			return "java.lang.String";
		}
	}, JSON {

		@Override
		public String typeName() {
			return "JSON";
		}

		@Override
		public String className() {
			return "java.lang.Object";
		}
	};

	public abstract String className();

	public abstract String typeName();
}
