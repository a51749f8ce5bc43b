/*
 * Checks that a write transaction keeps committed model edits, undoes rolled-back ones and always
 * hands back the service semaphore permit. The test class extends ModelTransaction to call
 * startWriting, commit and rollback directly. The model is attached to an XMI resource with a
 * placeholder URI that the test never saves.
 */
package com.branora.server.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Table;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

class ModelTransactionTest extends ModelTransaction {

    @Test
    void commitKeepsChangesAndRollbackUndoesThem() {
        // getDB returns the very instance addDB registered; removeDB at the end drops it again.
        DB db = DBM.addDB("tx-user", "tx-db").get();
        assertSame(db, DBM.getDB("tx-user", "tx-db").get());
        ResourceSetImpl resourceSet = new ResourceSetImpl();
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
        Resource resource = resourceSet.createResource(URI.createURI("dummy"));
        db.setResource(resource);
        Database database = EntityFactory.eINSTANCE.createDatabase();
        resource.getContents().add(database);
        db.setDatabase(database);

        startWriting(db);
        Table table = EntityFactory.eINSTANCE.createTable();
        table.setId("t1");
        database.getTables().add(table);
        commit(db);
        assertEquals("t1", database.getTables().get(0).getId());

        // The rollback must undo both the id change and the added table.
        startWriting(db);
        table.setId("t2");
        database.getTables().add(EntityFactory.eINSTANCE.createTable());
        rollback(db);
        assertEquals(1, database.getTables().size());
        assertEquals("t1", table.getId());
        // One permit left means rollback released what startWriting took.
        assertEquals(1, db.getServiceSemaphore().availablePermits());

        // an interrupted wait for the permit starts no transaction that a commit could end
        Thread.currentThread().interrupt();
        // startWriting throws and leaves the interrupt flag set. Thread.interrupted checks the
        // flag and also clears it, so it does not reach later tests.
        assertThrows(IllegalStateException.class, () -> startWriting(db));
        assertTrue(Thread.interrupted());
        assertEquals(1, db.getServiceSemaphore().availablePermits());
        DBM.removeDB("tx-user", "tx-db");
    }
}
