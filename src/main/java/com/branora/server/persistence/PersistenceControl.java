/*
 * Saves and loads a DB's entity model as an XML file named data.xml inside the database's
 * directory. Saving writes through PersistenceHelperSave to data.xml.tmp and then moves that file
 * over data.xml, so data.xml is only replaced once a non-empty temporary file exists. Save state
 * is reset before writing and checked afterwards, so the last-saved marker is only updated when no
 * change arrived during the write. Loading builds a fresh EMF resource holding an empty Database
 * root, attaches both to the DB, then lets PersistenceHelperLoad fill it from the file.
 */
package com.branora.server.persistence;

import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.entity.Database;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.EntityPackage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

@ParametersAreNonnullByDefault
public class PersistenceControl {

    public static boolean saveDatabase(DB db) {
        boolean successful = false;


        try {
            // Resetting before the write lets the getChangedWhileSaving checks below see only
            // changes made during this save.
            db.getState().resetSavingBegin();


            File databaseDataDir = new File(PersistenceHelperSave.getDatabasePath(db));

            // Save database to temporary file
            final String tmpFilepath = PersistenceHelperSave.getDatabasePath(db) + File.separator + "data.xml.tmp";
            File tmpFile = new File(tmpFilepath);

            successful = PersistenceHelperSave.saveDatabase(db, tmpFile, databaseDataDir);

            if (successful) {

                if (db.getState().getChangedWhileSaving()) {
                    L.LOG.debug("Database was changed while saving");
                }

                //
                // Move temp file to data file
                //
                final String filepath = PersistenceHelperSave.getDatabasePath(db) + File.separator + "data.xml";

                File saveFile = new File(filepath);

                final String loadFileName = PersistenceHelperSave.getDatabasePath(db) + File.separator + "data.xml.tmp";

                File loadFile = new File(loadFileName);
                // Guards against a missing or empty temporary file replacing a good data.xml.
                if (!loadFile.exists() || loadFile.length() == 0) {
                    L.LOG.error("Could not save file: "  + loadFileName);
                    throw new RuntimeException("Could not save file: "  + loadFileName);
                }

                // If the file system cannot move atomically, Files.move throws an IOException,
                // which the catch below turns into a RuntimeException.
                Files.move(loadFile.toPath(), saveFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                // After a concurrent change the last-saved marker stays unchanged, so the saved
                // file is not recorded as current.
                if (db.getState().getChangedWhileSaving()) {
                    L.LOG.debug("Data was changed while saving: data file will be saved again");
                } else {
                    db.getState().setUpdateLastSaved();
                }

                loadFile = null;
                saveFile = null;
            } else {
                L.LOG.error("Error saving database: " + db.getUsername() + "." + db.getDatabaseId());
                // A failed save switches the database to read-only.
                db.getState().setReadOnly(true);
                L.LOG.info("setting databases to read-only");
            }

        } catch (IOException e) {
            L.LOG.error("Error while saving database", e);
            throw new RuntimeException("Error while saving database");
        }

        return successful;
    }

    public static boolean loadDatabase(final DB db) {

        final String dataFilePath = PersistenceHelperSave.getDatabasePath(db) + File.separator + "data.xml";

        File dataFile = new File(dataFilePath);

        ResourceSet resourceSet = new ResourceSetImpl();

        // The "*" key maps every extension to XMI, which the extensionless "dummy" URI below
        // needs.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());

        // Registering the package under this URI lets references to it in the file resolve to
        // EntityPackage.
        resourceSet.getPackageRegistry().put("platform:/resource/branora-entity-emf/model/entity.ecore", EntityPackage.eINSTANCE);
        Resource resource = resourceSet.createResource(URI.createURI("dummy"));
        db.setResource(resource);

        // The root is attached before loading; if loading fails, PersistenceHelperLoad sets the
        // DB's database to null.
        Database database = EntityFactory.eINSTANCE.createDatabase();
        resource.getContents().add(database);
        db.setDatabase(database);

        boolean successful = false;


        successful = PersistenceHelperLoad.loadDatabase(db, dataFile);

        return successful;
    }

}
