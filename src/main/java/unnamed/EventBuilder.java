/*
 * Collects an event's name, optional type and source event, and a Bundle of parameters.
 * AnalyticsManager.trackEvent reads all of them through package-private fields, and each setter
 * returns this so calls chain.
 */
package unnamed;

import android.os.Bundle;

public class EventBuilder {
    String name;
    EventType type;
    String subEvent;
    String sourceEvent;
    Bundle params;

    public EventBuilder(String name) {

        this.name = name;
        params = new Bundle();
    }

    public EventBuilder(String name, EventType type) {

        this(name);
        this.type = type;
    }

    public EventBuilder setResult(boolean result) {

        // Booleans go in as 1 or 0 under "result".
        params.putInt("result", (result) ? 1 : 0);
        return this;
    }

    public EventBuilder putParam(String key, String value) {

        params.putString(key, value);
        return this;
    }

    public EventBuilder  setSourceEvent(String sourceEvent) {

        this.sourceEvent = sourceEvent;
        return this;
    }

}
