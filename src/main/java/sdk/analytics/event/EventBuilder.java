/*
 * Wraps one SjEventBuilder and routes many alias setters into a few real ones. Page and category
 * go onto the SjEvent's own fields, and module and element become parameters. The action sets the
 * action text and, when an EventType of the same name exists, the event type too. Every setter
 * returns this, so calls can be chained. build() and getEvent() both return the wrapped builder's
 * event.
 */
package sdk.analytics.event;

import app.event.EventType;
import app.event.SjEvent;
import app.event.SjEventBuilder;

/**
 * Builds one analytics event (an app SjEvent): page, module/category, element, action and
 * parameters. Callers name the setters in several ways; each form sets the same field.
 */
public class EventBuilder {

    /**
     * There is one SjEventBuilder per EventBuilder, and every setter below writes into its event.
     */
    private final SjEventBuilder builder = SjEventBuilder.create();

    public static EventBuilder create() { return new EventBuilder(); }
    public static EventBuilder newBuilder() { return new EventBuilder(); }

    private SjEvent event() { return builder.getEvent(); }

    public EventBuilder setPage(String page) { event().setPage(page); return this; }
    public EventBuilder setScreen(String page) { return setPage(page); }
    public EventBuilder page(String page) { return setPage(page); }
    public EventBuilder withPage(String page) { return setPage(page); }

    public EventBuilder setCategory(String category) { event().setCategory(category); return this; }
    public EventBuilder category(String category) { return setCategory(category); }
    public EventBuilder withCategory(String category) { return setCategory(category); }
    public EventBuilder setSource(String category) { return setCategory(category); }
    public EventBuilder setOrigin(String category) { return setCategory(category); }
    public EventBuilder setGroup(String category) { return setCategory(category); }
    public EventBuilder setTarget(String category) { return setCategory(category); }
    public EventBuilder setEntity(String category) { return setCategory(category); }
    public EventBuilder type(String category) { return setCategory(category); }
    /** The module is kept as the "module" parameter, next to the category. */
    public EventBuilder setModule(String module) { return putParam("module", module); }
    public EventBuilder module(String module) { return setModule(module); }
    public EventBuilder setSection(String module) { return setModule(module); }
    public EventBuilder setTab(String module) { return setModule(module); }
    public EventBuilder setZone(String module) { return setModule(module); }
    public EventBuilder setBlock(String module) { return setModule(module); }
    public EventBuilder setLabel(String module) { return setModule(module); }
    /**
     * Element, like module, is stored as a parameter, so a later putParam with the key "element"
     * replaces it.
     */
    public EventBuilder setElement(String element) { return putParam("element", element); }
    public EventBuilder element(String element) { return setElement(element); }
    public EventBuilder setEvent(String element) { return setElement(element); }
    public EventBuilder setEventName(String element) { return setElement(element); }

    public EventBuilder setAction(EventAction action) {
        // A null action clears the action text and leaves any type already set. Click, for
        // example, sets the action "Click" and the type of the same name, while an action with no
        // same-named EventType sets only the text.
        event().setAction(action == null ? null : action.name());
        if (action != null && action.toType() != null) event().setType(action.toType());
        return this;
    }
    public EventBuilder action(EventAction action) { return setAction(action); }
    public EventBuilder setEventAction(EventAction action) { return setAction(action); }
    public EventBuilder setType(EventAction action) { return setAction(action); }
    public EventBuilder setEvent(EventAction action) { return setAction(action); }
    public EventBuilder setEventType(EventAction action) { return setAction(action); }
    /**
     * This String overload stores only action text, while the EventAction overloads also set the
     * type.
     */
    public EventBuilder setEventType(String action) { return withAction(action); }
    public EventBuilder withType(EventType type) { return setType(type); }
    /**
     * Sets the type alone and leaves the action text untouched.
     */
    public EventBuilder setType(EventType type) { event().setType(type); return this; }
    /** A free-text type names the event's category. */
    public EventBuilder setType(String type) { return setCategory(type); }
    /** A named action (e.g. "GiftTab") is stored as the event's action text. */
    public EventBuilder withAction(String action) { event().setAction(action); return this; }
    /**
     * Setting the action by text never changes the type, so a type set earlier stays.
     */
    public EventBuilder setAction(String action) { return withAction(action); }

    /**
     * Single parameters go through the wrapped builder's putParam, while setParams below writes
     * directly into the event's parameter map.
     */
    public EventBuilder putParam(String key, Object value) { builder.putParam(key, value); return this; }
    public EventBuilder addParam(String key, Object value) { return putParam(key, value); }
    public EventBuilder param(String key, Object value) { return putParam(key, value); }
    public EventBuilder put(String key, Object value) { return putParam(key, value); }
    public EventBuilder putExtra(String key, Object value) { return putParam(key, value); }
    /**
     * Entries overwrite existing ones with the same key, and a null map is ignored.
     */
    public EventBuilder setParams(java.util.Map<String, Object> params) {
        if (params != null) event().getParams().putAll(params);
        return this;
    }

    /**
     * Can be called any number of times, and each call returns the wrapped builder's event.
     */
    public SjEvent build() { return builder.getEvent(); }
    public SjEvent getEvent() { return build(); }
}
