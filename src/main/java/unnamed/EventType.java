/*
 * Actions whose lowercased names AnalyticsManager appends to an event name.
 */
package unnamed;

public enum EventType {
    CLICK,
    SHOW,
    DISMISS,
    CLOSE,
    ADD,
    SEARCH,
    FINISH,
    RESULT,
}
