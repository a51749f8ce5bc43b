/*
 * Holds one static SLF4J logger named "branora"; the private constructor prevents instances.
 */
package com.branora.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application-wide logger.
 */
public final class L {

    public static final Logger LOG = LoggerFactory.getLogger("branora");

    private L() {
    }
}
