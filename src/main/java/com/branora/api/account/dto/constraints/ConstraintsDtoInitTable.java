/*
 * Validates a DtoInitTable into a VR, covering id, name, numberShared, description, views and
 * columns. Strings get a null check, a length range and sometimes a character pattern; the two
 * collections are required, and each of their entries is checked. Every rule runs even after a
 * failure, and success is set only if isUnset still holds at the end.
 */
package com.branora.api.account.dto.constraints;

import com.branora.api.account.dto.DtoInitTable;
import com.branora.common.result.VR;

import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public abstract class ConstraintsDtoInitTable {
	/**
     *  Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ConstraintsDtoInitTable.class);
	
	@Nonnull
	protected static VR checkConstraints(@Nullable DtoInitTable dto) {
		VR vr = new VR();
		if (dto == null) return vr.failed("DTO must not be null");
		vr.setPrependMessage("The dto (DtoInitTable) contains invalid fields: ");
		try {
			if(dto.getId() == null) vr.failed("\nid: must not be null");
			if(dto.getId() != null) {
				if (dto.getId().length() < 1 || dto.getId().length() > 30)
					vr.failed("\nid: length must be between 1 and 30 characters");
	        	// Letters, digits, underscore and hyphen only, so order_items passes and order
	        	// items fails on its blank.
	        	if (!dto.getId().matches("^[A-Za-z0-9_-]*$"))
	        		vr.failed("\nid: Can contain the letters A-Z a-z, the numbers 0-9 and underscores. No blanks allowed.");
			}
        	
			if(dto.getName() == null) vr.failed("\nname: must not be null");
    		if(dto.getName() != null) {
    			if (dto.getName().length() < 1 || dto.getName().length() > 30)
	        		vr.failed("\nname: length must be between 1 and 30 characters");
	        	if (!dto.getName().matches("^[\\S ]*$"))
	        		vr.failed("\nname: Can contain any character (except some whitespace characters like tabulators).");
    		}
    		
    		// numberShared is optional: null skips the check, while a value outside 0 to 1000
    		// inclusive, such as 1001 or -1, fails.
    		if(dto.getNumberShared() != null)
    			if (dto.getNumberShared().intValue() < 0 || dto.getNumberShared().intValue() > 1000)
    				vr.failed("\nnumberShared: value must be between 0 and 1000");
    		
    		// An empty description passes; only null or more than 500 characters fail.
    		if(dto.getDescription() == null) vr.failed("\ndescription: must not be null");
    		if(dto.getDescription() != null) {
    			if (dto.getDescription().length() < 0 || dto.getDescription().length() > 500)
	        		vr.failed("\ndescription: length must be between 0 and 500 characters");
	        	// Unlike name, newlines and carriage returns are allowed here, so multi-line text
	        	// passes but a tab still fails.
	        	if (!dto.getDescription().matches("^[\\S\\n\\r ]*$"))
	        		vr.failed("\ndescription: Can contain any character (except some whitespace characters like tabulators).");
    		}
    		
    		if(dto.getViews() == null) vr.failed("\nviews: must not be null");
    		if(dto.getViews() != null)
    			for(String view : dto.getViews()) {
    				// A null entry fails with the length message; otherwise only entries longer
    				// than 1000 characters fail. Columns below follow the same rule.
    				if (view == null || view.length() < 0 || view.length() > 1000)
	        			vr.failed("\nviews: length must be between 0 and 1000 characters");
    			}
    		
    		if(dto.getColumns() == null) vr.failed("\ncolumns: must not be null");
    		if(dto.getColumns() != null)
    			for(String column : dto.getColumns()) {
    				if (column == null || column.length() < 0 || column.length() > 1000)
	        			vr.failed("\ncolumns: length must be between 0 and 1000 characters");
    			}
		}catch(PatternSyntaxException e) {
			LOG.error("malformed regex", e);
            throw e;
		}
		if(vr.isUnset()) vr.success();
		
		return vr;
	} // END protected static VR checkConstraints(@Nullable DtoInitTable dto)
} // END public abstract class ConstraintsDtoInitTable
