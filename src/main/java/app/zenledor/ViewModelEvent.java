/*
 * Empty marker interface with no methods; implementers gain only the type.
 */
package app.zenledor;

public interface ViewModelEvent {}
