/*
 * Static init hook whose body is empty, so calling it does nothing.
 */
package com.branora.server.eventhandler;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EventHandlerRegister {

    public static void init() {
    }

}
