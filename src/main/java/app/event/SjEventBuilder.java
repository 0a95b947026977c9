/*
 * Fluent builder that stamps a new SjEvent with the current time and fills its fields; each with
 * method returns the builder for chaining.
 */
package app.event;

public class SjEventBuilder {

    private SjEvent event;

    /**
     * Start here: only create sets the event, so a builder made with new fails on its first call.
     */
    public static SjEventBuilder create() {
        SjEventBuilder builder = new SjEventBuilder();
        builder.event = new SjEvent();
        builder.event.setTimestamp(System.currentTimeMillis());
        return builder;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public SjEventBuilder putParam(String key, Object value) {
        event.getParams().put(key, value);
        return this;
    }

    public SjEvent getEvent() {
        return event;
    }

    public SjEventBuilder withAction(String action) {
        event.setAction(action);
        return this;
    }

    public SjEventBuilder withCategory(String category) {
        event.setCategory(category);
        return this;
    }

    public SjEventBuilder withPage(String page) {
        event.setPage(page);
        return this;
    }

    public SjEventBuilder withType(EventType type) {
        event.setType(type);
        return this;
    }
}
