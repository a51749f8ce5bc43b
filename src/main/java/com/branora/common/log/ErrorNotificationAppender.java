/*
 * Logback appender that mails ERROR events to one configured address and caps the number of
 * notifications. The counter is shared across append calls and rises for every ERROR before the
 * address check. The first ten errors are mailed when an address is set, and the tenth is followed
 * by a limit-reached notice. Later errors are dropped.
 */
package com.branora.common.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.branora.common.mail.Mail;

public class ErrorNotificationAppender extends AppenderBase<ILoggingEvent> {

    private final static int LIMIT = 10;

    /**
     * Never reset, so the cap lasts for the appender's lifetime. AppenderBase calls append from
     * its synchronized doAppend, so updates to this plain int happen one at a time.
     */
    private int counter = 0;

    private String email = "";

    public ErrorNotificationAppender() {
    }

    @Override
    public void append(ILoggingEvent event) {

        if (event.getLevel() != Level.ERROR) {
            return;
        }

        counter++;

        if (counter > LIMIT) {
            return;
        }


        // An empty address disables mailing, but the event has already counted toward the limit.
        if (getEmail().length() == 0) {
            return;
        }

        com.branora.common.mail.Mail.send("" + getEmail(), "App Error", "" + getEmail(),
                "App",
                "Error: " + event.getMessage(),
                event.getFormattedMessage(), "app-error");

        // With LIMIT 10, error 10 gets an extra notice, and error 11 onward returns at the counter
        // check.
        if (counter == LIMIT) {

            com.branora.common.mail.Mail.send("" + getEmail(), "App Error", "" + getEmail(), "App",
                    "App Error - Limit reached (" + LIMIT + ") - no more notifications will be send",
                    "App Error - Limit reached (" + LIMIT + ") - no more notifications will be send", "app-error");

        }

    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
