/*
 * Loads a versioned XML data file in two passes. First the whole file is validated against an XSD.
 * Then the file is reopened and streamed with StAX, and JAXB unmarshals each element after the
 * container into an object for a caller-supplied callback. The callback's boolean result decides
 * the overall result and, with cancelOnError, whether reading stops early. If validation fails,
 * false is returned and the callback is never called.
 */
package com.branora.server.persistence.stax;

import com.branora.server.cache.DB;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.EventFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class JaxbStaxReader {

	private final static Logger LOG = LoggerFactory.getLogger(JaxbStaxReader.class);

	private static String ENCODING = "UTF-8";

	/**
	 * One mebibyte (1024 * 1024 = 1048576), used as the buffer size for both file reads.
	 */
	private final static double MEG = Math.pow(1024, 2);

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean parseXmlElements(DB pdb, InputStream isXSD, File xmlFile,
	                                       ElementCallback elementCallback, boolean cancelOnError, String xmlnsVersion) throws Exception {

		// A missing file raises an exception, while an invalid file returns false below.
		if (xmlFile == null || !xmlFile.exists())
			throw new FileNotFoundException();

		// Validation consumes the stream, so the file is opened here for that pass alone and
		// reopened below for parsing. Both passes decode the bytes as UTF-8.
		try (BufferedInputStream bisXML = new BufferedInputStream(new FileInputStream(xmlFile), (int) MEG);
		     Reader xml = new InputStreamReader(bisXML, ENCODING)) {
			validate(isXSD, xml);
		} catch (Exception e) {
			// Any exception in validation ends the load here with false, including a bad schema,
			// an I/O error or a schema violation.
			LOG.error("database (" + pdb.getUsername() + "." + pdb.getDatabaseId() + ") can not be loaded because the XML data file is not valid : " + e.getMessage());
			return false;
		}
		boolean withoutErrors = false;
		try (BufferedInputStream bisXML = new BufferedInputStream(new FileInputStream(xmlFile), (int) MEG);
		     Reader xml = new InputStreamReader(bisXML, ENCODING)) {
			withoutErrors = parseXmlElements(pdb, xml, elementCallback, cancelOnError, xmlnsVersion);
		}

		if (!withoutErrors)
			LOG.warn("errors occured during the import for database (" + pdb.getUsername() + "." + pdb.getDatabaseId() + ")");
		return withoutErrors;
	}

	/**
	 * Uses two readers over one stream. The filtered reader, which sees only start elements, is
	 * used to peek at the next element. The unfiltered reader it wraps goes to JAXB, so each
	 * unmarshal call consumes one whole element subtree. Returns true only if every processed
	 * element's callback returned true.
	 */
	public static boolean parseXmlElements(DB pdb, Reader xml,
	                                       ElementCallback elementCallback, boolean cancelOnError, String xmlnsVersion) throws XMLStreamException, JAXBException {
		final EventFilter startElementFilter = new EventFilter() {
			@Override
			public boolean accept(final XMLEvent event) {
				return event.isStartElement();
			}
		};

		final XMLInputFactory staxFactory = XMLInputFactory.newInstance();
		// Entity references in the data are not resolved from external sources.
		staxFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		final XMLEventReader staxReader = staxFactory.createXMLEventReader(xml);
		final XMLEventReader staxFiltRd = staxFactory.createFilteredReader(staxReader, startElementFilter);

		// Move past container element
		staxFiltRd.nextEvent();

		// The context comes from the file's own namespace version, so the unmarshalled objects are
		// that version's JAXB classes.
		JAXBContext jaxbContext = JaxbHelper.INSTANCE.getContext(xmlnsVersion);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		XMLEvent event;
		boolean withoutErrors = true;
		// The peek does not consume the event. It returns the next start element, or null when
		// none remain, which ends the loop. The peeked event is then passed to the callback as
		// reservedEvent.
		while ((event = staxFiltRd.peek()) != null) {
			final Object element = unmarshaller.unmarshal(staxReader);
			if (!elementCallback.process(pdb, element, event))
				withoutErrors = false;
			// With cancelOnError, reading stops after the first rejected element. Otherwise every
			// element is processed and a single rejection still makes the result false.
			if (cancelOnError && !withoutErrors)
				break;
		}
		return withoutErrors;
	}

	/**
	 * Builds a schema from the XSD stream and validates the whole reader against it. A
	 * nonconforming document surfaces as a SAXException to the caller.
	 */
	public static void validate(InputStream isXSD, Reader xml) throws SAXException, IOException {
		final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		final Schema schema = schemaFactory.newSchema(new StreamSource(isXSD));
		final Validator validator = schema.newValidator();
		// Empty protocol lists stop the validator from fetching any external DTD or schema that
		// the document references.
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		validator.validate(new StreamSource(xml));
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public interface ElementCallback {
		/**
		 * Return false to mark the element as failed. The database and the peeked start event are
		 * passed through from the reader unchanged.
		 */
		boolean process(DB pdb, Object element, XMLEvent reservedEvent);
	}

}
