package com.branora.common.result;

/**
 * Find result: an element that was found, or nothing.
 */
public class FR<T> {

    private T element = null;
    private boolean found = false;

    public FR<T> foundElement(T element) {
        this.element = element;
        this.found = true;
        return this;
    }

    public FR<T> notFound() {
        this.element = null;
        this.found = false;
        return this;
    }

    public boolean isFound() {
        return found;
    }

    public boolean isNotFound() {
        return !found;
    }

    /**
     * @return the element found, null if not found
     */
    public T getElement() {
        return element;
    }
}
