/*
 * Turns a raw response body into one ResponseStatus value.
 */
package net.dorraro;

public interface ResponseParser {
    ResponseStatus parse(byte[] responseBody);
}
