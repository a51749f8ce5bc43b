/*
 * Two boxed flags, active and readonly; each stays null until set, so null, true and false are
 * three distinct states.
 */
package com.branora.api.database.dto;

public class DtoStatus {

    private Boolean active;
    private Boolean readonly;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }
}
