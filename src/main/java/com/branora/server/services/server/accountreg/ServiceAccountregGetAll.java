/*
 * Converts every registration from AccountRegistrationManager into a DtoAccountRegistry, sorts the
 * list by username without regard to case, and returns it through the inherited sr result with a
 * success code. Nothing is validated and there is no not-found path, so an empty registry yields
 * an empty list and still reports success.
 */
package com.branora.server.services.server.accountreg;

import com.branora.api.server.data.ServicedataAccountregGetAll;
import com.branora.api.server.dto.DtoAccountRegistry;
import com.branora.api.server.dto.DtoAuthTypeEnum;
import com.branora.api.server.dto.DtoStatusEnum;
import com.branora.server.accounts.registration.AccountRegistrationManager;
import com.branora.server.accounts.registration.sub.AccountRegistration;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.server.abstracts.AbstractAccountregGetAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ServiceAccountregGetAll extends AbstractAccountregGetAll {

    @Override
    protected ServiceResult<List<DtoAccountRegistry>> processInternal(final ServicedataAccountregGetAll sd) throws Exception {
        List<DtoAccountRegistry> list = new ArrayList<>();

        // transform account registrations to dtos
        for (AccountRegistration e : AccountRegistrationManager.getAccountRegistrations()) {
            DtoAccountRegistry dto = new DtoAccountRegistry();
            dto.setUsername(e.getUsername());
            dto.setEmail(e.getEmail());
            dto.setAuthId(e.getAuthId());
            // Enums are mapped by constant name, as in the single lookup; one registration whose
            // constant is missing from the DTO enum throws and ends the whole listing, not just
            // that entry.
            dto.setAuthType(DtoAuthTypeEnum.valueOf(e.getAuthType().name()));
            dto.setStatus(DtoStatusEnum.valueOf(e.getStatus().name()));
            dto.setComment(e.getComment());

            // Cleared on every entry so the listing exposes no password hash.
            dto.setPasswordHash(null);

            list.add(dto);
        }

        // sort by username
        Collections.sort(list, new Comparator<DtoAccountRegistry>() {
            // For example, "alice" sorts before "Bob" because case is ignored. Collections.sort is
            // stable, so names that differ only in case keep the order the registry returned them
            // in.
            @Override public int compare(@Nullable final DtoAccountRegistry e1, @Nullable final DtoAccountRegistry e2) {
                return e1.getUsername().compareToIgnoreCase(e2.getUsername());
            }
        });

        sr.setContent(list);
        sr.setException(E__NONE_SUCCESS_OK);
        return sr;}
}
