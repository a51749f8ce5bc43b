/*
 * Builds an invitation email from an HTML template on the classpath, hands it to Mail.send and
 * maps the outcome to a plain SR success or failure.
 */
package com.branora.server.services.database.sharing.notification;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.branora.common.mail.Mail;
import com.branora.common.result.SR;

import java.io.IOException;
import java.net.URL;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MailInvite {

    public static SR send(String toMail, String toName, String accountId, String tableId) {
        // The template is loaded relative to this class's package; Guava's getResource throws
        // IllegalArgumentException if it is missing, and that call sits outside the try block.
        final URL url = Resources.getResource(MailInvite.class, "invitation-template.html");
        try {
            // String.replace substitutes every occurrence of each placeholder, so a placeholder
            // may appear several times in the template.
            String tpl = Resources.toString(url, Charsets.UTF_8);
            tpl = tpl.replace("{ACCOUNTID}", accountId);
            tpl = tpl.replace("{TABLEID}", tableId);
            tpl = tpl.replace("{LINK_URL}", "https://app.tablehub.example/app");
            tpl = tpl.replace("{LINK_TEXT}", "Sign in and collaborate");
            final SR r = Mail.send(toMail, toName, "support@tablehub.example", "Tablehub", accountId + " invited you to work on their table " + tableId, tpl, "invite");
            if (r.isSuccess()) {
                // The message from a successful Mail.send is dropped, so callers only see an empty
                // message.
                return SR.success("");
            } else {
                return SR.failed(r.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return SR.failed(e.getMessage());
        }
    }
}
