package com.branora.server.services.account.abstracts;

import com.google.common.base.Optional;
import com.branora.api.account.data.ServicedataDbSlotGetall;
import com.branora.api.account.dto.DtoDbSlot;
import com.branora.common.log.L;
import com.branora.common.result.VR;
import com.branora.server.accounts.slot.AccSlotHelper;
import com.branora.server.accounts.slot.accounts.AccountSlot;
import com.branora.server.services.AccessControl.Authorization;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceException;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.account._validate.ValidateDtoDbSlot;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Abstract base class for the dbSlot.getall service.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractDbSlotGetall {
	// ------------------------------------------------- General Exceptions - Service Exceptions -------------------------------------------------
	public static final ServiceException E__PERMISSION_DENIED = com.branora.server.services.ServiceException._PERMISSION_DENIED; // Permission to perform the service is denied
	public static final ServiceException E__UNDEFINED = com.branora.server.services.ServiceException._UNDEFINED; // Undefined error
	public static final ServiceException E__INTERNAL_ERROR = com.branora.server.services.ServiceException._INTERNAL_ERROR; // Internal error occurred
	public static final ServiceException E__ARGUMENTS_NOT_VALID = com.branora.server.services.ServiceException._ARGUMENTS_NOT_VALID; // The passed arguments/parameters or the DTOs have been rejected by the server.
	public static final ServiceException E__ACCESS_TOKEN_NOT_VALID = com.branora.server.services.ServiceException._ACCESS_TOKEN_NOT_VALID; // Access token not valid
	
	// ------------------------------------------------- Expected Exceptions - Service Exceptions -------------------------------------------------
	public static final ServiceException E_ACCOUNT_NOT_FOUND = ServiceException.ACCOUNT_NOT_FOUND; // No account slot assigned to username
	
	// ------------------------------------------------- Success Content - Service Exceptions -------------------------------------------------
	public static final ServiceException E__NONE_SUCCESS_OK = com.branora.server.services.ServiceException._NONE_SUCCESS_OK; // Success, data content returned
	
	/** Service result */
	protected final ServiceResult<List<DtoDbSlot>> sr = new ServiceResult<List<DtoDbSlot>>();
	
	/** Represents the service process.<br>Must be implemented by the specific service implementation. */
	protected abstract ServiceResult<List<DtoDbSlot>> processInternal(AccountSlot accountS, ServicedataDbSlotGetall servicedata) throws Exception;
	
	/** Process method builds the service environment. Do not override! */
	public ServiceResult<List<DtoDbSlot>> process(Called called, String authUsername, ServicedataDbSlotGetall servicedata){
		sr.setService("dbSlot.getall");
		Authorization access = Authorization.REJECTED;
		try{
			Optional<AccountSlot> optAccountS = AccSlotHelper.getAccountSlot(servicedata.getUsername());
			AccountSlot accountS = null;
			if (!optAccountS.isPresent()){
				sr.setException(E_ACCOUNT_NOT_FOUND);
				return sr;
			}else{
				accountS = optAccountS.get();
			}
			if (called == Called.INTERNAL){
				access = Authorization.GRANTED;
			}else if (servicedata.getUsername().equals(authUsername)){
				access = Authorization.GRANTED;
			}else{
				access = Authorization.REJECTED;
			}
			if (access == Authorization.REJECTED){
				sr.setException(E__PERMISSION_DENIED);
				return sr;
			}
			try{
				processInternal(accountS, servicedata);
				if (sr.getException().getStatus().isError()) return sr;
				VR vr = new VR().success();
				for (DtoDbSlot dto : sr.getContent().get()){
					vr = ValidateDtoDbSlot.check(dto);
					if (vr.isFailed()) break;
				}
				if (vr.isFailed()){
					L.LOG.error("DTO not valid: " + vr.getError());
					sr.setException(E__INTERNAL_ERROR, vr.getError());
					return sr;
				}
			}catch (Exception e) {
				sr.setException(E__INTERNAL_ERROR);
				L.LOG.error("internal error", e);
			}
		}catch (Exception e) {
			sr.setException(E__INTERNAL_ERROR);
			L.LOG.error("internal error", e);
			return sr;
		}
		return sr;
	}
}
