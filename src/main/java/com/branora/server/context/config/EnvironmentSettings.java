/*
 * Keeps two process-wide settings in one enum instance: a config file name and a one-jar flag.
 * They stay null and false until set.
 */
package com.branora.server.context.config;

public enum EnvironmentSettings {
    INSTANCE;
    private String configFile;
    private boolean isOneJar;

    public boolean isOneJar() {
        return isOneJar;
    }

    public void setOneJar(boolean isOneJar) {
        this.isOneJar = isOneJar;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String pConfigFile) {
        configFile=pConfigFile;
    }


}
