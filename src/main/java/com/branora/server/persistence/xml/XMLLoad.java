/*
 * Loads a database's contents from an XML export file. load first reads the format version from
 * the xmlns attribute of the file's import start tag. It then writes five default roles to the
 * database through the role-set service. Only after that does it parse the file against that
 * version's XSD, using a version-specific element callback. It records on the database whether the
 * file used the current format, and caught exceptions are logged and reported through a false
 * result.
 */
package com.branora.server.persistence.xml;

import com.google.common.base.Preconditions;
import com.branora.api.database.data.ServicedataRoleSet;
import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoles;
import com.branora.api.xml.v5.Import;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.persistence.stax.JaxbStaxReader;
import com.branora.server.persistence.version.Versions;
import com.branora.server.persistence.version.v5.ProcessElement;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.role.ServiceRoleSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.stream.XMLStreamException;

@ParametersAreNonnullByDefault
public class XMLLoad {

   /**
    * One element callback per supported format version, created once and reused by every call to
    * load.
    */
   private static ProcessElement elementCallbackV5 = new ProcessElement();
   private static com.branora.server.persistence.version.v6.ProcessElement elementCallbackV6 = new com.branora.server.persistence.version.v6.ProcessElement();
   private static com.branora.server.persistence.version.v7.ProcessElement elementCallbackV7 = new com.branora.server.persistence.version.v7.ProcessElement();
   private static com.branora.server.persistence.version.v8.ProcessElement elementCallbackV8 = new com.branora.server.persistence.version.v8.ProcessElement();
   private static com.branora.server.persistence.version.v9.ProcessElement elementCallbackV9 = new com.branora.server.persistence.version.v9.ProcessElement();
   private static com.branora.server.persistence.version.v10.ProcessElement elementCallbackV10 = new com.branora.server.persistence.version.v10.ProcessElement();

   private XMLLoad() {
   }

   /**
    * @param pdb           the database to be loaded
    * @param loadFile      the xml file which content is loaded into db
    * @param cancelOnError whether parsing is cancelled on the first error
    */
   public static boolean load(final DB pdb, final File loadFile, final boolean cancelOnError) {

      boolean importWithoutErrors = false;

      // A missing file skips everything, including the default roles, and returns false without a
      // log entry.
      if (loadFile.exists()) {
         String xsdResource = "xsd/api.xsd";

         // An unreadable or unknown version returns here, before the default roles are written, so
         // the database is not touched.
         String xmlnsVersion = readXmlNsVersion(loadFile);
         if (xmlnsVersion == null) {
            return false;
         }

         // Default roles are written after this log line and before any parsing, so a later parse
         // failure still leaves them in place.
         L.LOG.debug("Loading database (" + pdb.getUsername() + "." + pdb.getDatabaseId() + "), format version: " + xmlnsVersion);

         // default roles
         if (checkOrCreateDefaultRoles(pdb) == false) {
            // An error occurred creating the default roles!
            return false;
         }

         // Each branch loads the same resource name relative to its own version's Import class, so
         // each version gets its own schema. A missing resource makes checkNotNull throw, and the
         // generic catch below logs that.
         try {
            if (xmlnsVersion.equals("v5")) {

               try (
                     InputStream isXSD = Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  // The parser's result becomes the return value, while an exception thrown here
                  // leaves importWithoutErrors false.
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV5, cancelOnError, xmlnsVersion);
               }

            } else if (xmlnsVersion.equals("v6")) {

               try (
                     InputStream isXSD = com.branora.api.xml.v6.Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV6, cancelOnError, xmlnsVersion);
               }

            } else if (xmlnsVersion.equals("v7")) {

               try (
                     InputStream isXSD = com.branora.api.xml.v7.Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV7, cancelOnError, xmlnsVersion);
               }

            } else if (xmlnsVersion.equals("v8")) {

               try (
                     InputStream isXSD = com.branora.api.xml.v8.Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV8, cancelOnError, xmlnsVersion);
               }

            } else if (xmlnsVersion.equals("v9")) {

               try (
                     InputStream isXSD = com.branora.api.xml.v9.Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV9, cancelOnError, xmlnsVersion);
               }

            } else if (xmlnsVersion.equals("v10")) {

               try (
                     InputStream isXSD = com.branora.api.xml.v10.Import.class.getResourceAsStream(xsdResource)
                  ) {
                  Preconditions.checkNotNull(isXSD, "Resource could not be found: " + xsdResource);
                  importWithoutErrors = JaxbStaxReader.parseXmlElements(pdb, isXSD, loadFile, elementCallbackV10, cancelOnError, xmlnsVersion);
               }

            } else {
               // Reached when Versions accepts a version that has no branch here. By then the
               // default roles have already been written.
               L.LOG.error("Xmlns version handler missing or not valid.");
               return false;
            }

            // Whole import was done using the current version?
            if (Versions.INSTANCE.getCurrentVersion().equalsIgnoreCase(xmlnsVersion)) {
               pdb.setLoadedXMLCurrentVersion(true);
            } else {
               pdb.setLoadedXMLCurrentVersion(false);
            }

         } catch (final FileNotFoundException e) {
            // None of the catches rethrows, so the caller sees only the returned flag.
            L.LOG.warn(pdb.getUsername() + "." + pdb.getDatabaseId() + ": " + e, e);
         } catch (final XMLStreamException e) {
            L.LOG.warn(pdb.getUsername() + "." + pdb.getDatabaseId() + ": " + e, e);
         } catch (Exception e) {
            L.LOG.warn(pdb.getUsername() + "." + pdb.getDatabaseId() + ": " + e, e);
         }
      }

      return importWithoutErrors;
   }

   /**
    * Sets the default roles of the database.
    */
   private static boolean checkOrCreateDefaultRoles(final DB pdb) {
      // default roles
      DtoRoles dtoRoles = new DtoRoles();
      // Builds roles with iids 0 to 4 from two parallel if-chains on the same index, giving the
      // pairs 0 NONE/NONE, 1 VIEW/VIEWER, 2 CONTRIBUTE/CONTRIBUTER, 3 EDIT/EDITOR and 4
      // MANAGE/MANAGER.
      for (int roleIid = 0; roleIid <= 4; roleIid++) {

         DtoPermissionTypeEnum pt = null;

         if (roleIid == 0) {
            pt = DtoPermissionTypeEnum.NONE;
         }
         if (roleIid == 1) {
            pt = DtoPermissionTypeEnum.VIEW;
         }
         if (roleIid == 2) {
            pt = DtoPermissionTypeEnum.CONTRIBUTE;
         }
         if (roleIid == 3) {
            pt = DtoPermissionTypeEnum.EDIT;
         }
         if (roleIid == 4) {
            pt = DtoPermissionTypeEnum.MANAGE;
         }

         String name = null;
         if (roleIid == 0) {
            name = "NONE";
         }
         if (roleIid == 1) {
            name = "VIEWER";
         }
         if (roleIid == 2) {
            name = "CONTRIBUTER";
         }
         if (roleIid == 3) {
            name = "EDITOR";
         }
         if (roleIid == 4) {
            name = "MANAGER";
         }

         DtoRole role = new DtoRole();
         // The role is added to the list before its fields are set; the list holds the same
         // object, so the setters below still take effect.
         dtoRoles.getRoles().add(role);
         role.setDefaultPermission(pt);
         role.setIid(roleIid);
         role.setName(name);
         // Each default role starts with an empty table list, so only its default permission
         // applies.
         role.setTables(new ArrayList<>());
      }
      // The full default set is submitted on every load, not only when roles are missing.
      ServiceResult<NoContent> sr = setRoles(pdb, dtoRoles);
      // Only the error flag of the returned status decides the outcome. On error, the status, the
      // exception name and the extra message are logged, and load aborts.
      if (sr.getException().getStatus().isError()) {
         L.LOG.warn("status: " + sr.getException().getStatus() + " : " + sr.getException().name() + " : " + sr.getAdditionalMessage());
         L.LOG.warn("database cannot be started because default roles cannot be created");
         return false;
      }
      return true;
   }

   /**
    * The roles will be added to the database.
    */
   private static ServiceResult<NoContent> setRoles(final DB pdb, final DtoRoles d) {
      // Wraps the roles in the service request data, keyed by the database's user name and id, and
      // runs ServiceRoleSet as an internal call.
      ServicedataRoleSet data = new ServicedataRoleSet();
      data.setUsername(pdb.getUsername());
      data.setDatabaseId(pdb.getDatabaseId());
      data.setDto(d);

      ServiceRoleSet service = new ServiceRoleSet();
      ServiceResult<NoContent> sr = service.process(Called.INTERNAL, "", data);

      return sr;
   }

   /**
    * Reads the version number out of the XML / namespace string.
    */
   @Nullable
   private static String readXmlNsVersion(final File f) {
      // The namespace prefix is fixed, and the format version is whatever follows it in the xmlns
      // value.
      final String namespace = Versions.mainNamespace;

      // check if the xmlns can be read
      try (BufferedReader br = new BufferedReader(new FileReader(f))) {
         String line;

         // Scans for the first line that contains the import start tag; if there is none, line
         // ends as null.
         while ((line = br.readLine()) != null) {
            if (line.contains("<import ")) break;
         }

         if (line == null) {
            L.LOG.warn("line element not found");
            return null;
         }

         String nextLine;
         // Appends following lines, trimmed and joined by a space, until the text from the import
         // tag onward contains a closing '>'. This turns a start tag spread over several lines
         // into one string, and the loop stops quietly at end of file.
         while (!line.substring(line.indexOf("<import ")).contains(">") && (nextLine = br.readLine()) != null) {
            line = line + " " + nextLine.trim();
         }

         // Looks for the default namespace attribute with a leading space and takes the text up to
         // the next quote. If either position is missing, the check below fails.
         int xmlnsAttrPos = line.indexOf(" xmlns=\"");
         int xmlnsPosFirst = xmlnsAttrPos == -1 ? -1 : xmlnsAttrPos + " xmlns=\"".length();
         int xmlnsPostLast = line.indexOf('"', xmlnsPosFirst);

         if (xmlnsPosFirst == -1 || xmlnsPostLast == -1) {
            L.LOG.warn("xmlns attribute not found in: " + line);
            return null;
         }
         String xmlns = line.substring(xmlnsPosFirst, xmlnsPostLast);

         if (xmlns.startsWith(namespace) == false) {
            L.LOG.warn("namespace not found in: " + xmlns);
            return null;
         }

         // If xmlns is the main namespace followed by v9, formatVersion is v9.
         String formatVersion = xmlns.substring(namespace.length());

         // Only versions known to Versions pass here, and load then needs a matching branch for
         // each of them.
         if (!Versions.INSTANCE.isValidVersion(formatVersion)) {
            L.LOG.warn("format version not valid: " + formatVersion);
            return null;
         }

         return formatVersion;
      } catch (FileNotFoundException fnfe) {
         L.LOG.warn("file not found: " + f.getAbsolutePath());
      } catch (IOException ee) {
         L.LOG.warn("unable to read file: " + f.getAbsolutePath());
      }

      return null;
   }
}
