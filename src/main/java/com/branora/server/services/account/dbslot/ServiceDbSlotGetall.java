/*
 * Lists the account's database slots as DtoDbSlot entries that carry only each slot's database id,
 * in the order getDatabases yields them.
 */
package com.branora.server.services.account.dbslot;

import com.branora.api.account.data.ServicedataDbSlotGetall;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.accounts.slot.accounts.db.DatabaseSlot;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account.abstracts.AbstractDbSlotGetall;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceDbSlotGetall extends AbstractDbSlotGetall {

	@Override
	protected ServiceResult<List<DtoDbSlot>> processInternal(AccountSlot accountS, ServicedataDbSlotGetall servicedata) throws Exception {

		List<DtoDbSlot> list = new ArrayList<>();

		// An account without slots yields an empty list, still with an OK code.
		for (DatabaseSlot pi : accountS.getDatabases()) {
			DtoDbSlot dto = new DtoDbSlot();
			dto.setId(pi.getDatabaseId());

			list.add(dto);
		}

		sr.setContent(list);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;

	}

}
