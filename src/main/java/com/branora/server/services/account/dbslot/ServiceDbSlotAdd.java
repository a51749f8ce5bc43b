/*
 * Creates a new database slot in the caller's account after three checks, run in order. The
 * requested id must not exist yet, the account must be under its database limit, and the template
 * id must be 0 to 50 letters, digits, underscores or hyphens. The slot is then created through
 * DbSlotHelper and its id is returned with a CREATED code.
 */
package com.branora.server.services.account.dbslot;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotAdd;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.DbSlotHelper;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotAdd;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotAdd extends AbstractDbSlotAdd {

	@Override
	protected ServiceResult<String> processInternal(AccountSlot accS, ServicedataDbSlotAdd servicedata) throws Exception {

		DtoDbSlot dto = servicedata.getDto();

		// name already exists?
		final Optional<DatabaseSlot> dbSlot = accS.getDatabaseSlot(dto.getId());
		if (dbSlot.isPresent()) {
			sr.setException(E_DATABASE_SLOT_NAME_NOT_UNIQUE);
			return sr;
		}

		final AccountRegistration aR = AccountRegistrationManager.get(accS.getUsername()).getElement();
		// Existing slots count against the limit: with a limit of 3, an account holding 3 slots is
		// refused and one holding 2 proceeds.
		if (accS.getNumberOfDatabaseSlots() >= aR.getDatabasesLimit()) {
			sr.setException(E_DATABASE_SLOT_MAX_NUMBER_REACHED);
			return sr;
		}

		// An empty template id matches, since the length range starts at zero.
		if (!servicedata.getQTemplateId().matches("[a-zA-Z0-9_-]{0,50}")) {
			sr.setException(E__ARGUMENTS_NOT_VALID, "TemplateId query parameter not valid.");
			return sr;
		}

		final String templateId = servicedata.getQTemplateId();

		final DatabaseSlot dbS = DbSlotHelper.addDatabaseSlot(accS, servicedata.getDto().getId(), servicedata.getDto().getName(), templateId);
		// A null slot from the helper means creation failed; the account's last-modified marker is
		// touched only on success.
		if (dbS != null) {
			accS.updateLastModifiedAccounts();
			sr.setContent(dbS.getDatabaseId());
			sr.setException(E__NONE_SUCCESS_CREATED);
			return sr;
		} else {
			sr.setException(E__INTERNAL_ERROR);
			return sr;
		}
	}

}
