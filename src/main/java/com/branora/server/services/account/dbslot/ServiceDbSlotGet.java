/*
 * Returns a DtoDbSlot for one database slot that holds only the slot's database id, with an OK
 * code; the slot's name and state are not copied.
 */
package com.branora.server.services.account.dbslot;

import com.branora.api.account.data.ServicedataDbSlotGet;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotGet;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotGet extends AbstractDbSlotGet {

	@Override
	protected ServiceResult<DtoDbSlot> processInternal(AccountSlot accountS, DatabaseSlot dbS, ServicedataDbSlotGet servicedata) throws Exception {

		DtoDbSlot dto = new DtoDbSlot();
		dto.setId(dbS.getDatabaseId());

		sr.setContent(dto);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;

	}

}
