/*
 * Empty marker interface; implementing it adds a type tag and no methods.
 */
package app.zenledor;

public interface EventSink {}
