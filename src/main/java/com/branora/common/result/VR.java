package com.branora.common.result;

/**
 * Validation result: unset, success or failed; failure messages are collected.
 */
public class VR {

    private enum State { UNSET, SUCCESS, FAILED }

    private State state = State.UNSET;
    private String prependMessage = "";
    private final StringBuilder errors = new StringBuilder();

    /**
     * Marks the result as failed and appends the message to the error.
     */
    public VR failed(String message) {
        state = State.FAILED;
        errors.append(message);
        return this;
    }

    public VR success() {
        state = State.SUCCESS;
        return this;
    }

    /**
     * @param prependMessage text put in front of the failure messages by {@link #getError()}
     */
    public void setPrependMessage(String prependMessage) {
        this.prependMessage = prependMessage;
    }

    public boolean isUnset() {
        return state == State.UNSET;
    }

    public boolean isFailed() {
        return state == State.FAILED;
    }

    public boolean isSuccess() {
        return state == State.SUCCESS;
    }

    /**
     * @return the prepend message followed by all failure messages, empty if not failed
     */
    public String getError() {
        return state == State.FAILED ? prependMessage + errors : "";
    }
}
