/*
 * Sends one HTML email through the SendGrid client and reports the outcome as an SR result instead
 * of throwing. The API key is static state shared by all callers, so setSendGridApiKey must run
 * before send, which otherwise fails at once.
 */
package com.branora.common.mail;

import com.branora.common.log.L;
import com.branora.common.result.SR;
import com.sendgrid.SendGrid;
import com.sendgrid.SendGridException;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class Mail {

    /**
     * Stays null until setSendGridApiKey is called.
     */
    @Nullable
    private static String SENDGRID_API_KEY = null;

    public static void setSendGridApiKey(String key) {
        SENDGRID_API_KEY = key;
    }

    public static SR send(String toMail,
                          String toName,
                          String fromMail,
                          String fromName,
                          String subject,
                          String htmlContent,
                          String tag) {

        if (SENDGRID_API_KEY == null) {
            return SR.failed("SendGrid API Key is not set");
        }

        // A new client is built on each call from the current key.
        SendGrid sendgrid = new SendGrid(SENDGRID_API_KEY);

        SendGrid.Email email = new SendGrid.Email();
        email.addTo(toMail);

        email.addToName(toName);

        email.setFrom(fromMail);
        //email from name -- currently the same as the mail
        email.setFromName(fromMail);

        email.setSubject(subject);

        email.setHtml(htmlContent);

        try {
            SendGrid.Response response = sendgrid.send(email);
            if (response.getStatus()) {
                return SR.success("");
            } else {

                String error = response.getCode() + " : " + toMail + " : " + subject + " : " + response
                        .getMessage() + "\n";
                L.LOG.error(error);

                return SR.failed(error);

            }
        } catch (SendGridException e) {
            // Unlike the failed-status branch, this failure is not logged.
            return SR.failed(e.getMessage());
        }

    }

}
