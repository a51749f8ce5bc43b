/*
 * Sends an invitation mail for a table to a registered account and reports the invited username
 * back to the caller. The invitee's registration is looked up by username, and its email and
 * username are passed to MailInvite.send together with the inviting username and the table id. The
 * outcome of the mail decides the status code.
 */
package com.branora.server.services.database.sharing;

import com.branora.api.database.data.ServicedataSharingInvite;
import com.branora.common.result.SR;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.cache.DB;
import com.branora.server.entity.Table;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractSharingInvite;
import com.branora.server.services.database.sharing.notification.MailInvite;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceSharingInvite extends AbstractSharingInvite {

    @Override
    protected ServiceResult<String> processInternal(DB db, Called auth, String authUsername, Table table, ServicedataSharingInvite servicedata) throws Exception {
        // The result of the registration lookup is used through getElement without a presence
        // check.
        final AccountRegistration invited = AccountRegistrationManager.get(servicedata.getUsernameToInvite()).getElement();
        final SR mail = MailInvite.send(invited.getEmail(), invited.getUsername(), servicedata.getUsername(), table.getId());
        if (mail.isSuccess()) {
            sr.setContent(invited.getUsername());
            sr.setException(E__NONE_SUCCESS_CREATED);
        } else {
            // The mail's failure text is passed on as the error message, and no content is set in
            // this branch.
            sr.setException(E__INTERNAL_ERROR, mail.getMessage());
        }
        return sr;
    }
}
