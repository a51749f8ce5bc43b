/*
 * Enum singleton exposing constant application and format version numbers.
 */
package com.branora.server.context.config;

public enum VersionNumbersSingleton {
    INSTANCE;
    public final String applicationVersion= "1.2.3"+ (0>0?"":"."+ 0);
    public final Integer formatVersion=4;


}
