package com.alrevex.core.config;

/**
 * An event posted on the EventBus: a key naming what happened and an optional payload.
 */
public class EventBusBean {

    public String key;
    public Object args;

    public EventBusBean(String key) {
        this.key = key;
    }

    public EventBusBean(String key, Object args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object getArgs() {
        return args;
    }
}
