/*
 * Mutable holder for a value or the reason it is missing; setElement and noElement return this, so
 * one call builds the result. Check isSet before reading the element.
 */
package com.branora.common.result;

/**
 * Get result: an element, or a message telling why there is none.
 */
public class GR<T> {

    private T element = null;
    private boolean set = false;
    /**
     * setElement leaves it untouched, so a message from an earlier noElement stays readable after
     * a later setElement.
     */
    private String message = "";

    public GR<T> setElement(T element) {
        this.element = element;
        this.set = true;
        return this;
    }

    /**
     * Clears the element as well as the flag.
     */
    public GR<T> noElement(String message) {
        this.element = null;
        this.set = false;
        this.message = message;
        return this;
    }

    public boolean isSet() {
        return set;
    }

    public boolean isNotSet() {
        return !set;
    }

    public T getElement() {
        return element;
    }

    public String getMessage() {
        return message;
    }
}
