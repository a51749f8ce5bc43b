/*
 * Writes an export document whose root is an import element in the current namespace version. Each
 * object is marshalled by JAXB as a fragment inside that root and followed by a newline. Callers
 * must call init first, then write once per object, then close. Before init, the writer and
 * marshaller fields are still null.
 */
package com.branora.server.persistence.stax;

import com.google.common.base.Preconditions;
import com.branora.server.persistence.version.Versions;

import java.io.IOException;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLStreamException;

public class JaxbStaxWriter {

	private static final String ENCODING = "UTF-8";

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	private IndentingXMLStreamWriter w = null;
	private Marshaller marshaller = null;

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void init(IndentingXMLStreamWriter isw) throws Exception {

		Preconditions.checkNotNull(isw);
		this.w = isw;

		marshaller = JaxbHelper.INSTANCE.getContext(Versions.INSTANCE.getCurrentVersion()).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, ENCODING);
		// In fragment mode the marshaller writes no XML declaration of its own for each element,
		// so the one from writeStartDocument stays the only one.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);

		w.writeStartDocument(ENCODING, null);
		w.writeCharacters("\n");

		w.writeStartElement("import");
		w.setDefaultNamespace(Versions.INSTANCE.getCurrentNamespace());
		w.writeDefaultNamespace(Versions.INSTANCE.getCurrentNamespace());
		w.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		w.writeCharacters("\n");
	}

	public void write(Object jaxbElement) throws JAXBException, XMLStreamException {
		marshaller.marshal(jaxbElement, w);
		w.writeCharacters("\n");
	}

	/**
	 * Ends the import element opened in init, then the document, then flushes and closes the
	 * writer that was passed to init.
	 */
	public void close() throws XMLStreamException, IOException {
		w.writeEndElement();
		w.writeEndDocument();
		w.writeCharacters("\n");
		w.flush();
		w.close();
	}

}
