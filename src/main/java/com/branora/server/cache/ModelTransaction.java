package com.branora.server.cache;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each startReading or startWriting that acquires a permit must be matched by one commit or
 * rollback on the same DB. Transactions sit on a stack, so nested ones must end in reverse order.
 */
@ParametersAreNonnullByDefault
public abstract class ModelTransaction {

    private static final Logger LOG = LoggerFactory.getLogger(ModelTransaction.class);

    /**
     * Start recording database changes
     * Forbidden operations: start action in action
     *
     * What happens here at worst?
     * - Model gets locked (no action needed)
     * - Exception will be thrown (no action needed)
     */
    protected void startWriting(DB db) {

        // While the model is locked for loading, no permit is taken and nothing is pushed. The
        // matching commit or rollback also returns early, so the pairing still holds.
        if (db.getState().isLockedForLoading()) {
            return;
        }

        // The DB is marked changed and saving is delayed before waiting for the permit. This
        // happens even if the wait is then interrupted.
        db.getState().setChanged();
        db.delaySavingTime();

        // TODO figure out how we could get a timeout when waiting for the permit because
        // e.g. the server would be so busy that a user waits for a long long time
        // (e.g. 1 hour). Maybe throw an exception, but where and how could we deal
        // with this?
        try {
            db.getServiceSemaphore().acquire();
        } catch (InterruptedException e) {
            // TODO implement better exception handling
            LOG.error("start reading transaction: thread interrupted", e);
            // Restore the interrupt flag for callers. Throwing means no permit is held and no
            // transaction was pushed.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("start writing transaction: thread interrupted", e);
        }

        try {
            // false requests a read-write transaction. From here the permit stays held until
            // commit or rollback releases it.
            db.getTransactionStack().add(((InternalTransactionalEditingDomain) db.getDomain()).startTransaction(false, null));
        } catch (Exception e) {
            LOG.error("start writing", e);
        }
    }

    protected void startReading(DB db) {

        if (db.getState().isLockedForLoading()) {
            return;
        }
        // TODO figure out how we could get a timeout when waiting for the permit because
        // e.g. the server would be so busy that a user waits for a long long time
        // (e.g. 1 hour). Maybe throw an exception, but where and how could we deal
        // with this?
        try {
            db.getServiceSemaphore().acquire();
        } catch (InterruptedException e) {
            LOG.error("start reading transaction: thread interrupted", e);
            Thread.currentThread().interrupt();
            throw new IllegalStateException("start reading transaction: thread interrupted", e);
        }

        try {
            // true requests a read-only transaction.
            db.getTransactionStack().add(((InternalTransactionalEditingDomain) db.getDomain()).startTransaction(true, null));
        } catch (Exception e) {
            LOG.error("start reading transaction", e);
        }
    }

    @Nullable
    protected Transaction commit(DB db) {

        if (db.getState().isLockedForLoading()) {
            return null;
        }
        
        Transaction result = null;

        try {
            // Pops the most recently started transaction. Returns null if the model is locked, or
            // if nothing could be popped.
            result = db.getTransactionStack().remove(db.getTransactionStack().size() - 1);
            result.commit();

        } catch (Exception e) {
            LOG.error("fail: commit()", e);
        }

        // Runs even when the commit failed, because the exception is caught above. This releases
        // the one permit taken by the matching start.
        db.getServiceSemaphore().release();

        return result;
    }

    @Nullable
    protected Transaction rollback(DB db) {

        if (db.getState().isLockedForLoading()) {
            return null;
        }
        
        Transaction result = null;

        try {
            result = db.getTransactionStack().remove(db.getTransactionStack().size() - 1);
            result.rollback();

        } catch (Exception e) {
            LOG.error("fail: rollback()", e);
        }

        db.getServiceSemaphore().release();

        return result;
    }


}
