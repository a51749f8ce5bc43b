/*
 * Sets up Logback in code, once per process, through the enum singleton. It builds four appenders:
 * a coloured console, a daily-rolling main log file, an error-notification appender, and a
 * daily-rolling HTTP log that masks passwords. The root logger gets the first three. The
 * "LogService" logger gets only the HTTP file and does not pass events up to root.
 * ConfigProperties must already supply the log folder, notification email and level before
 * initLogging runs.
 */
package com.branora.server.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.branora.common.log.ErrorNotificationAppender;
import com.branora.server.context.config.ConfigProperties;

import java.io.File;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public enum LogHelper {

    INSTANCE;
    /**
     * Set only after every appender is attached, so later calls return false instead of adding
     * duplicate appenders.
     */
    private boolean initialized = false;

    /**
     * Returns true only on the call that actually configured logging.
     */
    public boolean initLogging() {
        if (this.initialized) {
            return false;
        }
        // The cast needs Logback to be the SLF4J binding; any other binding throws
        // ClassCastException here.
        LoggerContext ctx = ((LoggerContext) LoggerFactory.getILoggerFactory());

        PatternLayoutEncoder enc = new PatternLayoutEncoder();
        enc.setContext(ctx);
        enc.setPattern("%-12date{YYYY-MM-dd HH:mm:ss} %highlight(%-5level) - [%F:%L] %cyan(%msg%n)"
        );
        enc.start();

        // Set before the console appender starts, so the ANSI codes from %highlight and %cyan
        // reach the terminal.
        System.setProperty("jansi.passthrough", "true");
        final ConsoleAppender<ILoggingEvent> cA = new ConsoleAppender<ILoggingEvent>();
        cA.setContext(ctx);
        cA.setName("CON");
        cA.setEncoder(enc);
        cA.setWithJansi(true);
        cA.start();

        // Each appender gets its own started encoder, so the variable is reassigned rather than
        // shared.
        enc = new PatternLayoutEncoder();

        enc.setContext(ctx);
        enc.setPattern(
                "%-12date{YYYY-MM-dd HH:mm:ss} %-5level - [%F:%L] %msg%n"
        );
        enc.start();
        final RollingFileAppender<ILoggingEvent> fA = new RollingFileAppender<ILoggingEvent>();
        fA.setContext(ctx);
        fA.setName("FILE");
        fA.setEncoder(enc);
        fA.setAppend(true);
        fA.setFile(ConfigProperties.INSTANCE.getDataLogPath() + File.separator + "branora.log");
        final TimeBasedRollingPolicy<ILoggingEvent> fP = new TimeBasedRollingPolicy<>();
        fP.setContext(ctx);
        // The policy needs its parent appender to know which active file it rolls over.
        fP.setParent(fA);
        fP.setFileNamePattern(ConfigProperties.INSTANCE.getDataLogPath() + File.separator + "branora-%d{yyyy-MM-dd}.log");
        // History counts rollover periods, here days, so 10000 keeps about 27 years of files.
        fP.setMaxHistory(10000);
        fP.start();

        // The policy must be started and attached before the appender starts.
        fA.setRollingPolicy(fP);
        fA.start();

        final ErrorNotificationAppender errorA = new ErrorNotificationAppender();
        errorA.setContext(ctx);
        errorA.setName("ERROR_APPENDER");
        errorA.setEmail(ConfigProperties.INSTANCE.getSaasEmailForNotifications());
        errorA.start();

        enc = new PatternLayoutEncoder();

        enc.setContext(ctx);
        enc.setPattern(
                "%-12date{YYYY-MM-dd HH:mm:ss} %-5level - [%F:%L] %replace(%msg){'pw=.*&staysignedin=', 'pw=xxx&staysignedin='}%n"
        );
        enc.start();
        final RollingFileAppender<ILoggingEvent> httpA = new RollingFileAppender<ILoggingEvent>();
        httpA.setContext(ctx);
        httpA.setName("HTTP_FILE");
        httpA.setEncoder(enc);
        httpA.setAppend(true);
        httpA.setFile(ConfigProperties.INSTANCE.getDataLogPath() + File.separator + "http.log");
        final TimeBasedRollingPolicy<ILoggingEvent> httpP = new TimeBasedRollingPolicy<>();
        httpP.setContext(ctx);
        httpP.setParent(httpA);
        httpP.setFileNamePattern(ConfigProperties.INSTANCE.getDataLogPath() + File.separator + "http-%d{yyyy-MM-dd}.log");
        httpP.setMaxHistory(10000);
        httpP.start();

        httpA.setRollingPolicy(httpP);
        httpA.start();

        final Logger rootLogger = ctx.getLogger("ROOT");
        rootLogger.setAdditive(false);
        // A null or unrecognised configured level becomes INFO through convertLogLevel.
        rootLogger.setLevel(convertLogLevel(ConfigProperties.INSTANCE.getLogLevel()));
        rootLogger.addAppender(cA);
        rootLogger.addAppender(fA);
        rootLogger.addAppender(errorA);

        System.setProperty("org.restlet.engine.loggerFacadeClass", "org.restlet.ext.slf4j.Slf4jLoggerFacade");
        final Logger httpLogger = ctx.getLogger("LogService");
        // Non-additive, so HTTP entries reach only http.log and not the console or main log.
        httpLogger.setAdditive(false);
        httpLogger.setLevel(Level.INFO);
        httpLogger.addAppender(httpA);
        this.initialized = true;
        return true;
    }

    private Level convertLogLevel(ConfigProperties.LOG_LEVEL level) {
        if (level == ConfigProperties.LOG_LEVEL.TRACE) {
            return Level.TRACE;
        }
        if (level == ConfigProperties.LOG_LEVEL.DEBUG) {
            return Level.DEBUG;
        }
        if (level == ConfigProperties.LOG_LEVEL.INFO) {
            return Level.INFO;
        }
        if (level == ConfigProperties.LOG_LEVEL.WARN) {
            return Level.WARN;
        }
        if (level == ConfigProperties.LOG_LEVEL.ERROR) {
            return Level.ERROR;
        }
        // Fallback for null or any level not matched above.
        return Level.INFO;
    }

    public void shutdownLogging() {
        LoggerContext ctx = ((LoggerContext) LoggerFactory.getILoggerFactory());
        // Stopping flushes and closes all appenders; initialized stays true, so initLogging will
        // not set them up again.
        ctx.stop();
    }
}
