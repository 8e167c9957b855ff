/*
 * EventSink implementation with no behavior, offered as a single shared instance.
 */
package app.zenledor;

public final class NoOpEventSink implements EventSink {
    public static final NoOpEventSink instance = new NoOpEventSink();

    private NoOpEventSink() {}
}
