/*
 * Loads the server settings from a java.util.Properties file, checks them, and holds the results
 * for the rest of the server through the single INSTANCE. The DEFAULTS table drives two tasks.
 * createDefaultFile writes it out as a new file. checkAndProcess layers it under the loaded file,
 * so a key that is missing falls back to its default value. checkAndProcess must run before the
 * getters return loaded values; until then the fields keep their initial values. It reads the file
 * location from EnvironmentSettings and the data folder from ApplicationArguments, so both must be
 * set up first.
 */
package com.branora.server.context.config;

import com.branora.common.security.PasswordHelper;
import com.branora.common.security.bcrypt.BCryptHelper;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Server configuration read from the file branora.properties in the data folder (java.util.Properties format).
 * Missing keys take their default value; the data sub-folders accounts, tmp and log are derived from the data path.
 */
@ParametersAreNonnullByDefault
public enum ConfigProperties {
    /**
     * Sole instance; because it is an enum, all callers share one set of loaded values.
     */
    INSTANCE;

    /**
     * Accepted LOG_LEVEL values; checkAndProcess upper-cases the text before looking it up here.
     */
    public enum LOG_LEVEL {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    private static final String PORT = "PORT";
    private static final String SERVER_ADDRESS = "SERVER_ADDRESS";
    private static final String SSL = "SSL";
    private static final String SSL_JKS_PATH = "SSL_JKS_PATH";
    private static final String SSL_JKS_PASSWORD = "SSL_JKS_PASSWORD";
    private static final String SSL_KEY_PASSWORD = "SSL_KEY_PASSWORD";
    private static final String CLIENT_IP_ALLOW = "CLIENT_IP_ALLOW";
    private static final String SERVER_PASSWORD = "SERVER_PASSWORD";
    private static final String LOG_LEVEL_KEY = "LOG_LEVEL";
    private static final String SAAS = "SAAS";
    private static final String SAAS_EMAIL_PROVIDER_API_KEY = "SAAS_EMAIL_PROVIDER_API_KEY";
    private static final String SAAS_EMAIL_FOR_NOTIFICATIONS = "SAAS_EMAIL_FOR_NOTIFICATIONS";
    private static final String LDAP = "LDAP";
    private static final String LDAP_PROTOCOL = "LDAP_PROTOCOL";
    private static final String LDAP_HOST = "LDAP_HOST";
    private static final String LDAP_PORT = "LDAP_PORT";
    private static final String LDAP_SEARCH_DN = "LDAP_SEARCH_DN";
    private static final String LDAP_SEARCH_PW = "LDAP_SEARCH_PW";
    private static final String LDAP_SEARCH_BASE_DN = "LDAP_SEARCH_BASE_DN";
    private static final String LDAP_SEARCH_USER_ATTRIBUTE_NAME = "LDAP_SEARCH_USER_ATTRIBUTE_NAME";

    /** keys in the order of the default file, with their default values */
    private static final String[][] DEFAULTS = {
            {PORT, "8080"},
            {SERVER_ADDRESS, "localhost"},
            {SSL, "false"},
            {SSL_JKS_PATH, ""},
            {SSL_JKS_PASSWORD, ""},
            {SSL_KEY_PASSWORD, ""},
            {CLIENT_IP_ALLOW, "ALL"},
            {SERVER_PASSWORD, ""},
            {LOG_LEVEL_KEY, "INFO"},
            {SAAS, "false"},
            {SAAS_EMAIL_PROVIDER_API_KEY, ""},
            {SAAS_EMAIL_FOR_NOTIFICATIONS, ""},
            {LDAP, "false"},
            {LDAP_PROTOCOL, "ldap"},
            {LDAP_HOST, ""},
            {LDAP_PORT, "389"},
            {LDAP_SEARCH_DN, ""},
            {LDAP_SEARCH_PW, ""},
            {LDAP_SEARCH_BASE_DN, ""},
            {LDAP_SEARCH_USER_ATTRIBUTE_NAME, "uid"}};

    /**
     * Values in effect before checkAndProcess runs; if it stops at an invalid key, the fields
     * after that key keep these values.
     */
    private int portNumber = 8080;
    private String serverAddress = "";
    private boolean ssl = false;
    private String sslJksPath = "";
    private String sslJksPassword = "";
    private String sslKeyPassword = "";
    private String clientIpAllow = "";
    private String serverPassword = "";
    private LOG_LEVEL logLevel = LOG_LEVEL.INFO;
    private boolean saas = false;
    private String saasEmailProviderAPIKey = "";
    private String saasEmailForNotifications = "";
    private boolean ldap = false;
    private String ldapProtocol = "";
    private String ldapHost = "";
    private String ldapPort = "";
    private String ldapSearchDn = "";
    private String ldapSearchPw = "";
    private String ldapSearchBaseDn = "";
    private String ldapSearchUserAttributeName = "";
    /**
     * Empty until checkAndProcess reaches the folder step; they are built with
     * File.getAbsolutePath, so after that they are absolute.
     */
    private String dataAccountsPath = "";
    private String dataTmpPath = "";
    private String dataLogPath = "";

    /**
     * Writes a configuration file with all keys at their default values and a generated server password,
     * which is printed once and stored as BCrypt hash.
     */
    public void createDefaultFile(File configFile) {
        // The plain password is kept only in memory; the file receives its BCrypt hash.
        String password = PasswordHelper.generatePassword();
        List<String> lines = new ArrayList<>();
        lines.add("# Branora server configuration (use / as path separator)");
        lines.add("# CLIENT_IP_ALLOW: ALL, an IP address or the start of one (e.g. 192.168.)");
        lines.add("# SERVER_PASSWORD: plain text (8-200 characters) or a BCrypt hash");
        lines.add("# LOG_LEVEL: TRACE, DEBUG, INFO, WARN or ERROR");
        for (String[] entry : DEFAULTS) {
            // Only SERVER_PASSWORD departs from DEFAULTS; every other key is written with its
            // default value, in table order.
            String value = entry[0].equals(SERVER_PASSWORD) ? BCryptHelper.getHashForPassword(password) : entry[1];
            lines.add(entry[0] + "=" + value);
        }
        try {
            Files.write(configFile.toPath(), lines, StandardCharsets.UTF_8);
            // The password is printed only after the write succeeds, so a failed write never shows
            // a password that was not stored.
            System.out.println("initial server password: " + password);
        } catch (IOException e) {
            System.out.println("cannot write configuration file " + configFile.getAbsolutePath() + ": " + e.getMessage());
        }
    }

    /**
     * Reads and checks the configuration file stored in EnvironmentSettings and creates the missing data folders.
     *
     * @return false if the file cannot be read, a value is invalid or a data folder cannot be created
     */
    public boolean checkAndProcess() {
        // The defaults go into a separate Properties object that is passed as the fallback for p.
        // Because of this, getProperty never returns null for a key listed in DEFAULTS, and
        // value() can call trim without a null check.
        Properties defaults = new Properties();
        for (String[] entry : DEFAULTS) {
            defaults.setProperty(entry[0], entry[1]);
        }
        Properties p = new Properties(defaults);
        File configFile = new File(EnvironmentSettings.INSTANCE.getConfigFile());
        try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
            p.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("cannot read configuration file " + configFile.getAbsolutePath() + ": " + e.getMessage());
            return false;
        }

        // Text that is not a number becomes 0, which the range check then rejects; for example
        // "80a" gives 0 and is reported as an invalid PORT, and so is "70000".
        try {
            portNumber = Integer.parseInt(value(p, PORT));
        } catch (NumberFormatException e) {
            portNumber = 0;
        }
        if (portNumber < 1 || portNumber > 65535) {
            return invalid(PORT, "a port number between 1 and 65535");
        }
        serverAddress = value(p, SERVER_ADDRESS);
        if (serverAddress.isEmpty()) {
            return invalid(SERVER_ADDRESS, "a host name or IP address");
        }
        // The boolean keys accept only true or false, in any letter case; parseBoolean returns
        // null for text such as "yes" or "1", which is reported as invalid.
        Boolean sslValue = parseBoolean(value(p, SSL));
        if (sslValue == null) {
            return invalid(SSL, "true or false");
        }
        ssl = sslValue;
        sslJksPath = value(p, SSL_JKS_PATH);
        sslJksPassword = value(p, SSL_JKS_PASSWORD);
        sslKeyPassword = value(p, SSL_KEY_PASSWORD);
        // The keystore path is checked only when SSL is on; with SSL off, an empty or wrong path
        // is accepted.
        if (ssl && !new File(sslJksPath).isFile()) {
            return invalid(SSL_JKS_PATH, "the path of an existing JKS keystore file");
        }
        clientIpAllow = value(p, CLIENT_IP_ALLOW);
        if (clientIpAllow.isEmpty()) {
            return invalid(CLIENT_IP_ALLOW, "ALL, an IP address or the start of one");
        }
        serverPassword = value(p, SERVER_PASSWORD);
        // The stored value passes if it is either a valid BCrypt hash or a valid plain password,
        // so an administrator may replace the generated hash with plain text.
        if (!PasswordHelper.isPasswordHashValid(serverPassword) && !PasswordHelper.isPasswordValid(serverPassword)) {
            return invalid(SERVER_PASSWORD, "a password of 8 to 200 characters or a BCrypt hash");
        }
        try {
            // Upper-casing lets "debug" match DEBUG; valueOf throws IllegalArgumentException for
            // any name not in LOG_LEVEL.
            logLevel = LOG_LEVEL.valueOf(value(p, LOG_LEVEL_KEY).toUpperCase());
        } catch (IllegalArgumentException e) {
            return invalid(LOG_LEVEL_KEY, "TRACE, DEBUG, INFO, WARN or ERROR");
        }
        Boolean saasValue = parseBoolean(value(p, SAAS));
        if (saasValue == null) {
            return invalid(SAAS, "true or false");
        }
        saas = saasValue;
        saasEmailProviderAPIKey = value(p, SAAS_EMAIL_PROVIDER_API_KEY);
        saasEmailForNotifications = value(p, SAAS_EMAIL_FOR_NOTIFICATIONS);
        Boolean ldapValue = parseBoolean(value(p, LDAP));
        if (ldapValue == null) {
            return invalid(LDAP, "true or false");
        }
        ldap = ldapValue;
        ldapProtocol = value(p, LDAP_PROTOCOL);
        ldapHost = value(p, LDAP_HOST);
        ldapPort = value(p, LDAP_PORT);
        ldapSearchDn = value(p, LDAP_SEARCH_DN);
        ldapSearchPw = value(p, LDAP_SEARCH_PW);
        ldapSearchBaseDn = value(p, LDAP_SEARCH_BASE_DN);
        ldapSearchUserAttributeName = value(p, LDAP_SEARCH_USER_ATTRIBUTE_NAME);

        // The data folders are derived from the command-line data path, not from the configuration
        // file.
        String dataPath = ApplicationArguments.INSTANCE.getDataPath();
        dataAccountsPath = new File(dataPath, "accounts").getAbsolutePath();
        dataTmpPath = new File(dataPath, "tmp").getAbsolutePath();
        dataLogPath = new File(dataPath, "log").getAbsolutePath();
        for (String path : new String[] {dataAccountsPath, dataTmpPath, dataLogPath}) {
            File dir = new File(path);
            // An existing folder is kept as it is; a missing one is created together with any
            // missing parent folders, and the first one that fails stops the check.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                System.out.println("cannot create data folder: " + path);
                return false;
            }
        }
        return true;
    }

    /**
     * Leading and trailing spaces are removed from every value before it is checked, so "PORT=
     * 8080 " is read as 8080.
     */
    private static String value(Properties p, String key) {
        return p.getProperty(key).trim();
    }

    /**
     * Returns null rather than false for unknown text, so that callers can tell an invalid value
     * apart from an explicit false.
     */
    @Nullable
    private static Boolean parseBoolean(String value) {
        if (value.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (value.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Always returns false, so a check can report the key and end checkAndProcess in one
     * statement.
     */
    private static boolean invalid(String key, String expected) {
        System.out.println("invalid configuration value for " + key + ": must be " + expected);
        return false;
    }

    /**
     * @return true if pw matches the server password (stored as plain text or BCrypt hash)
     */
    public boolean isServerPasswordCorrect(@Nullable String pw) {
        // If the stored password is empty, every login is refused, including one with an empty
        // password.
        if (pw == null || serverPassword.isEmpty()) {
            return false;
        }
        // Chooses the comparison by the form of the stored value: a valid BCrypt hash is checked
        // with BCrypt, and anything else is treated as plain text.
        if (PasswordHelper.isPasswordHashValid(serverPassword)) {
            return BCryptHelper.isCorrectHashForPassword(pw, serverPassword);
        }
        // Plain text must match exactly, byte for byte in UTF-8, so the comparison is
        // case-sensitive.
        return MessageDigest.isEqual(pw.getBytes(StandardCharsets.UTF_8), serverPassword.getBytes(StandardCharsets.UTF_8));
    }

    public int getPortNumber() {
        return portNumber;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public boolean getSsl() {
        return ssl;
    }

    public String getSslJksPath() {
        return sslJksPath;
    }

    public String getSslJksPassword() {
        return sslJksPassword;
    }

    public String getSslKeyPassword() {
        return sslKeyPassword;
    }

    /**
     * @return ALL, an IP address or the start of one
     */
    public String getClientIpAllow() {
        return clientIpAllow;
    }

    public LOG_LEVEL getLogLevel() {
        return logLevel;
    }

    public boolean isSaas() {
        return saas;
    }

    public String getSaasEmailProviderAPIKey() {
        return saasEmailProviderAPIKey;
    }

    /**
     * @return the address error notifications are sent to, empty if none are sent
     */
    public String getSaasEmailForNotifications() {
        return saasEmailForNotifications;
    }

    public boolean isLdap() {
        return ldap;
    }

    /**
     * Lets the server change the loaded LDAP setting at run time; none of the other settings has a
     * setter.
     */
    public void setLdap(boolean ldap) {
        this.ldap = ldap;
    }

    public String getLdapProtocol() {
        return ldapProtocol;
    }

    public String getLdapHost() {
        return ldapHost;
    }

    public String getLdapPort() {
        return ldapPort;
    }

    public String getLdapSearchDn() {
        return ldapSearchDn;
    }

    public String getLdapSearchPw() {
        return ldapSearchPw;
    }

    public String getLdapSearchBaseDn() {
        return ldapSearchBaseDn;
    }

    public String getLdapSearchUserAttributeName() {
        return ldapSearchUserAttributeName;
    }

    /**
     * @return the folder holding one sub-folder per account (data/accounts)
     */
    public String getDataAccountsPath() {
        return dataAccountsPath;
    }

    /**
     * @return the folder for uploads and exports (data/tmp)
     */
    public String getDataTmpPath() {
        return dataTmpPath;
    }

    /**
     * @return the folder for the log files (data/log)
     */
    public String getDataLogPath() {
        return dataLogPath;
    }
}
