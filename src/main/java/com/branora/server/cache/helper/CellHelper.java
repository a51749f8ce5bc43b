/*
 * Declares a helper class whose only member is a private static SLF4J logger bound to this class.
 */
package com.branora.server.cache.helper;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class CellHelper {

    private static final Logger LOG = LoggerFactory.getLogger(CellHelper.class);

}
