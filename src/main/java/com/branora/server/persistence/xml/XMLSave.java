/*
 * Writes a DB's database to an XML file as indented UTF-8 by streaming it through a
 * JaxbStaxWriter, and reports the result as a boolean instead of throwing. Errors are logged, and
 * the elapsed time is logged whether or not saving succeeded.
 */
package com.branora.server.persistence.xml;

import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.cache.ModelTransaction;
import com.branora.server.persistence.stax.JaxbStaxWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

@ParametersAreNonnullByDefault
public class XMLSave extends ModelTransaction {

   private static final String ENCODING = "UTF-8";

   /**
    * 2^10 * 2^10 = 1048576, used below as the character buffer size of the outer BufferedWriter.
    */
   private static final double MEG = Math.pow(2, 10) * Math.pow(2, 10);

   private XMLSave() {
   }

   public static boolean save(final DB db, final File xmlFile) {

      long timestampBegin = System.currentTimeMillis();
      boolean savingSuccessful = false;

      // Resources close in reverse order, so bw flushes its buffer into writer before writer
      // closes the file.
      try (
            Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(xmlFile), ENCODING));
            BufferedWriter bw = new java.io.BufferedWriter(writer, (int) MEG);
         ) {
         XMLStreamWriter xsw = XMLOutputFactory.newInstance().createXMLStreamWriter(bw);
         // next line is responsible for an indented printing
         IndentingXMLStreamWriter w = new IndentingXMLStreamWriter(xsw);

         JaxbStaxWriter jsw = new JaxbStaxWriter();
         jsw.init(w);
         XMLSaveTraverse.writeXML(jsw, db.getDatabase());
         // An exception thrown here or earlier skips the next line, leaving savingSuccessful
         // false.
         jsw.close();
         savingSuccessful = true;

      } catch (final XMLStreamException e) {
         L.LOG.error("error writing xml file", e);
      } catch (final JAXBException e) {
         L.LOG.error("error writing xml file", e);
      } catch (Exception e) {
         L.LOG.error("error writing xml file", e);
      }

      // The time includes opening the file, because timestampBegin is taken before the streams are
      // created.
      long timestampDiff = System.currentTimeMillis() - timestampBegin;
      L.LOG.info("Saving database (" + db.getUsername() + "_" + db.getDatabaseId() + ") took " + timestampDiff + " ms (raw saving time)");
      return savingSuccessful;
   }
}
