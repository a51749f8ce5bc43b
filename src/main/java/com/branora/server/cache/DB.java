package com.branora.server.cache;

import com.branora.server.cache.helper.DatabaseHelper;
import com.branora.server.entity.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.ReadWriteValidatorImpl;
import org.eclipse.emf.transaction.impl.TransactionValidator;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.internal.EMFTransactionPlugin;
import org.osgi.framework.Bundle;

/**
 * One database of an account, registered in {@link DBM} before it is loaded.
 * Holds the model root, its state and the editing domain the services write through.
 */
@ParametersAreNonnullByDefault
public class DB {

    /**
     * A database is saved once no change happened for this time (ms) ...
     */
    private static final long SAVE_DELAY = 5000;

    /**
     * ... or at the latest this time (ms) after its first unsaved change
     */
    private static final long MAX_SAVE_DELAY = 60000;

    /**
     * Commit-time validation is not used: read-write transactions always validate OK
     */
    private static final TransactionValidator.Factory VALIDATORS = new TransactionValidator.Factory() {
        @Override
        public TransactionValidator createReadOnlyValidator() {
            return TransactionValidator.Factory.INSTANCE.createReadOnlyValidator();
        }

        @Override
        public TransactionValidator createReadWriteValidator() {
            return new ReadWriteValidatorImpl() {
                @Override
                public IStatus validate(Transaction tx) {
                    return Status.OK_STATUS;
                }
            };
        }
    };

    private static boolean transactionPluginStarted = false;

    private final String username;
    private final String databaseId;
    private final DatabaseState state = DatabaseState.newInstance(this);
    private final Semaphore serviceSemaphore = new Semaphore(1, true);
    private final List<Transaction> transactionStack = new ArrayList<>();

    private volatile Database database = null;
    private Resource resource = null;
    private TransactionalEditingDomain domain = null;

    private volatile long nextSavingTime = 0;
    private volatile boolean loadedXMLCurrentVersion = false;
    private volatile String lastModifiedDBSchema = "" + System.currentTimeMillis();
    private volatile String lastModifiedDBData = "" + System.currentTimeMillis();

    DB(String username, String databaseId) {
        this.username = username;
        this.databaseId = databaseId;
    }

    public String getUsername() {
        return username;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public DatabaseState getState() {
        return state;
    }

    /**
     * @return the model root, null if not loaded, failed or unloaded
     */
    @Nullable
    public Database getDatabase() {
        return database;
    }

    public void setDatabase(@Nullable Database database) {
        this.database = database;
    }

    /**
     * Set the resource the model root is loaded into; the editing domain of a former resource is disposed.
     */
    public synchronized void setResource(Resource resource) {
        disposeDomain();
        this.resource = resource;
    }

    /**
     * The editing domain on the resource set of the model. It is created on the first call, so that
     * loading, which writes without transactions, happens before the domain guards the model.
     */
    public synchronized TransactionalEditingDomain getDomain() {
        if (domain == null) {
            startTransactionPlugin();
            domain = resource == null ? TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain()
                    : TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resource.getResourceSet());
            ((TransactionalEditingDomainImpl) domain).setValidatorFactory(VALIDATORS);
        }
        return domain;
    }

    synchronized void disposeDomain() {
        if (domain != null) {
            domain.dispose();
            domain = null;
        }
    }

    /**
     * Outside OSGi the transaction plug-in has no bundle; give it one that answers its symbolic name.
     */
    private static synchronized void startTransactionPlugin() {
        if (transactionPluginStarted) {
            return;
        }
        try {
            final Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
                    (proxy, method, args) -> "getSymbolicName".equals(method.getName()) ? "org.eclipse.emf.transaction" : null);
            final Field field = Plugin.class.getDeclaredField("bundle");
            field.setAccessible(true);
            field.set(new EMFTransactionPlugin.Implementation(), bundle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the EMF transaction plug-in", e);
        }
        transactionPluginStarted = true;
    }

    /**
     * Stack of the running transactions, guarded by the service semaphore
     */
    public List<Transaction> getTransactionStack() {
        return transactionStack;
    }

    /**
     * Semaphore with one permit: one writing service at a time
     */
    public Semaphore getServiceSemaphore() {
        return serviceSemaphore;
    }

    /**
     * Postpone saving while changes follow each other
     */
    public void delaySavingTime() {
        nextSavingTime = System.currentTimeMillis() + SAVE_DELAY;
    }

    /**
     * @return true if the changes are to be saved now (read-only databases without delay)
     */
    boolean isSavingTime() {
        final long now = System.currentTimeMillis();
        return state.isReadOnly() || now >= nextSavingTime || now - state.getFirstChangeSinceLastSaveTimestamp() >= MAX_SAVE_DELAY;
    }

    public String getLastModifiedDBSchema() {
        return lastModifiedDBSchema;
    }

    public void updateLastModifiedDBSchema() {
        lastModifiedDBSchema = "" + System.currentTimeMillis();
    }

    public String getLastModifiedDBData() {
        return lastModifiedDBData;
    }

    public void updateLastModifiedDBData() {
        lastModifiedDBData = "" + System.currentTimeMillis();
    }

    /**
     * @return number of rows over all tables, 0 if not loaded
     */
    public int getNumberOfRows() {
        final Database db = database;
        return db == null ? 0 : (int) DatabaseHelper.getTotalNumberOfRows(db);
    }

    public boolean isLoadedXMLCurrentVersion() {
        return loadedXMLCurrentVersion;
    }

    public void setLoadedXMLCurrentVersion(boolean loadedXMLCurrentVersion) {
        this.loadedXMLCurrentVersion = loadedXMLCurrentVersion;
    }

    @Override
    public String toString() {
        return username + "." + databaseId + " (loaded: " + state.isLoaded() + ", changed: " + state.isChanged() + ")";
    }
}
