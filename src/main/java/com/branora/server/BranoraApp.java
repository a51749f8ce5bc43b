package com.branora.server;

import com.branora.common.log.L;
import com.branora.common.mail.Mail;
import com.branora.server.context.config.ApplicationArguments;
import com.branora.server.context.config.ConfigProperties;
import com.branora.server.context.config.EnvironmentSettings;
import com.branora.server.context.license.LicenseModeEnum;
import com.branora.server.context.license.LicenseProperties;
import com.branora.server.context.license.LicensekeyChecker;
import com.branora.server.core.start.DirectoryChecker;
import com.branora.server.core.start.InitContext;
import com.branora.server.core.start.ShutdownhookInitialize;
import com.branora.server.core.start.SingleApplicationInstanceTask;
import com.branora.server.core.start.StartupSequence;
import com.branora.server.core.stop.ShutdownSequence;
import com.branora.server.core.tasks.task.ShutdownSignalTask;
import com.branora.server.logging.LogHelper;

import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class BranoraApp {

    private static void checkOneJar() {
        // A class loaded from inside a jar has a resource URL whose protocol contains "jar"; a
        // class loaded from a directory has "file".
        if (BranoraApp.class.getResource("BranoraApp.class").getProtocol().contains("jar")) {
            EnvironmentSettings.INSTANCE.setOneJar(true);
        } else {
            EnvironmentSettings.INSTANCE.setOneJar(false);
        }
    }


    /**
     * Output goes to System.out because logging is only set up later in init.
     */
    private static boolean correctJavaVersion() {
        final String javaVersion = System.getProperty("java.version");
        System.out.println("java version: " + javaVersion);
        if (Runtime.version().feature() < 21) {
            System.out.println("java version 21 required");
            return false;
        }
        return true;
    }

    /**
     * Start method to start the server.
     * Exceptions are handled like this:
     * - If a runtime exception occurs during the startup or shutdown sequence, then it is logged.
     * - If an exception occurs during the init method, then it will just exit
     *
     * @param args parameters from the user
     */
    public static void init(final String[] args) {

        // This fixes locale-dependent formatting and case conversion to US rules, whatever the
        // host locale is.
        Locale.setDefault(Locale.US);

        // check requirements and process all parameters from the user which are necessary for startup.
        // if an error occurs or a parameter says otherwise, then the program will always just exit in this case
        if (!correctJavaVersion()
                || !ApplicationArguments.INSTANCE.checkAndProcess(args)
                || !DirectoryChecker.checkAndInit()
                || !ConfigProperties.INSTANCE.checkAndProcess()) {
            // The checks short-circuit, so each runs only if every earlier one passed.
            System.exit(0);
        }

        InitContext.init();

        if (ApplicationArguments.INSTANCE.getShutdownInstance()) {
            // Send the shutdown signal to the running instance (this instance will just exit)
            ShutdownSignalTask.set();
            // This returns before logging, license and instance checks, so a shutdown request
            // needs only arguments, directories and config.
            return;
        }

        checkOneJar();

        if (!LogHelper.INSTANCE.initLogging()) {
            System.exit(0);
        }

        if (!EnvironmentSettings.INSTANCE.isOneJar()) {
        }

        LicensekeyChecker.check();

        // An ONPREM license must neither point at the SaaS host nor enable SaaS, and a SAAS
        // license requires SaaS to be enabled.
        if (LicenseProperties.INSTANCE.getMode() == LicenseModeEnum.ONPREM && ConfigProperties.INSTANCE.getServerAddress().contains("saas-host.example")) {
            L.LOG.error("invalid configuration");
            System.exit(0);
        }
        if (LicenseProperties.INSTANCE.getMode() == LicenseModeEnum.ONPREM && ConfigProperties.INSTANCE.isSaas()) {
            L.LOG.error("invalid configuration");
            System.exit(0);
        }
        if (LicenseProperties.INSTANCE.getMode() == LicenseModeEnum.SAAS && !ConfigProperties.INSTANCE.isSaas()) {
            L.LOG.error("invalid configuration");
            System.exit(0);
        }

        SingleApplicationInstanceTask.check();
        if (LicenseProperties.INSTANCE.getMode() == LicenseModeEnum.SAAS) {
            Mail.setSendGridApiKey(ConfigProperties.INSTANCE.getSaasEmailProviderAPIKey());
        }

        // The hook is registered before startup so it is in place while the startup sequence runs.
        ShutdownhookInitialize.init();

        try {
            StartupSequence.startup();
            // Nothing left to do for the MainThread, so we execute the shutdown sequence
            ShutdownSequence.shutdown();
        } catch (RuntimeException e) {
            // Shutdown is skipped if startup throws, and init then returns normally to main.
            L.LOG.error(e.getMessage(), e);
        }
    }

    public static void main(final String[] args) {
        try {
            init(args);
        } catch (final Exception e) {
            // Here, all exceptions are handled which occur in the init method.
            // it will then just exit without shutdown
            e.printStackTrace();
        }
    }

}
