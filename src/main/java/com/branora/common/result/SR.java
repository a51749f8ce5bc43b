/*
 * Immutable success-or-failure outcome with a message, built only through its static factories.
 */
package com.branora.common.result;

/**
 * Success result: success or failure of an operation, with a message.
 */
public final class SR {

    private final boolean success;
    private final String message;

    private SR(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * Uses the empty string when no message is given.
     */
    public static SR success() {
        return new SR(true, "");
    }

    public static SR success(String message) {
        return new SR(true, message);
    }

    public static SR failed(String message) {
        return new SR(false, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }
}
