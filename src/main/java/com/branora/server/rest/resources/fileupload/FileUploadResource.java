package com.branora.server.rest.resources.fileupload;

import com.branora.common.log.L;
import com.branora.server.context.config.ConfigProperties;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.restlet.data.CharacterSet;
import org.restlet.data.Header;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.ext.fileupload.RestletFileUpload;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.restlet.util.Series;

/**
 * This class uploads an file
 * 
 * and stores it in a temporary directory (data/tmp). Always a different
 * filename is used, so it can be called many times to create many different
 * files. The name of the file is returned json encoded.
 */
public class FileUploadResource extends ServerResource {

	private static final SecureRandom random = new SecureRandom();

	@Override
	public Representation post(Representation entity) throws ResourceException {
		String newFilename = nextFileId();
		JsonRepresentation rep = null;

		if (entity == null) {
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "file is empty");
			return null;
		}

		// Check that the request is of the right format
		if (!MediaType.MULTIPART_FORM_DATA.equals(entity.getMediaType(), true)) {
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "must be MULTIPART_FORM_DATA");
			return null;
		}

		// Create a factory for disk-based file items
		DiskFileItemFactory factory = new DiskFileItemFactory();

		// 1.000.240 Bytes = threshold for items kept in memory
		factory.setSizeThreshold(1000240);

		// Create a new file upload handler
		RestletFileUpload upload = new RestletFileUpload(factory);

		// 500.000.000 Bytes = 500 Megabyte
		upload.setSizeMax(500000000L);

		// Parse the request
		List<FileItem> items = null;
		try {
			items = upload.parseRequest(getRequest());
		} catch (FileUploadException e) {
			// A size-limit breach is told apart from other parse errors only by the word "size" in
			// the message.
			if (e.getMessage().contains("size")) {
				L.LOG.warn("max file size is 500 MB");
				setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "max file size is 500 MB");
				return null;
			}
			L.LOG.warn(e.getMessage());
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST, e);
			return null;
		}

		// Every multipart part counts, form fields included, so a request with an extra text field
		// or with no part at all is rejected.
		if (items.size() != 1) {
			L.LOG.warn("One file input field required, but found: " + items.size());
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST, "One file input field required, but found: " + items.size());
			return rep;
		}

		FileItem fi = items.get(0);
		L.LOG.info("File input field found: " + fi.getFieldName());

		// Check if we have enough free disk space
		File dir = new File(ConfigProperties.INSTANCE.getDataTmpPath());
		long usableSpace = dir.getUsableSpace();
		// This runs only after parsing, so the whole upload has already been received. 1e9 bytes
		// is a decimal gigabyte.
		if (usableSpace < 1e9) {
			L.LOG.warn("upload cancelled, because at least 1 GB free disk space must be available");
			setStatus(Status.SERVER_ERROR_INSUFFICIENT_STORAGE, "upload cancelled, because at least 1 GB free disk space must be available");
			return null;
		}

		File file = new File(ConfigProperties.INSTANCE.getDataTmpPath() + File.separator + newFilename);

		try {
			fi.write(file);
		} catch (Exception e) {
			L.LOG.error(e.getMessage(), e);
			setStatus(Status.SERVER_ERROR_INTERNAL);
			return null;
		}

		// put file id into json
		L.LOG.info("File upload successful: " + newFilename);
		setStatus(Status.SUCCESS_OK);
		// The id holds only base-32 digits, so it goes into the JSON text without escaping.
		rep = new JsonRepresentation("{\"id\":\"" + newFilename + "\"}");
		rep.setCharacterSet(CharacterSet.UTF_8);
		return rep;
	}

	private static String nextFileId() {
		// 130 random bits give a value below 2^130, written in base 32 as at most 26 characters
		// from 0-9 and a-v. Leading zeros are dropped, so an id can be shorter.
		return new BigInteger(130, random).toString(32);
	}

	@Override
	protected Representation options() throws ResourceException {
		Series<Header> headers = new Series<Header>(Header.class);
		// The preflight answer lets any origin POST with a Content-Type header, without
		// credentials.
		headers.add("Access-Control-Allow-Origin", "*");
		headers.add("Access-Control-Allow-Methods", "POST, OPTIONS");
		headers.add("Access-Control-Allow-Headers", "Content-Type");
		headers.add("Access-Control-Allow-Credentials", "false");
		getResponse().getAttributes().put("org.restlet.http.headers", headers);

		return new StringRepresentation("");
	}
}
