package com.elsabex;

/**
 * Event posted through EventBus between screens: a key naming what happened, and either a text
 * value or any other argument.
 */
public class MBaseEvent {

    private String key;
    private String value;
    /**
     * Any other argument; some senders set it directly after construction.
     */
    public Object args;

    public MBaseEvent(String key) {
        this.key = key;
    }

    public MBaseEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public MBaseEvent(String key, Object args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Object getArgs() {
        return args;
    }
}
