/*
 * Accepts a multipart POST holding exactly one part and writes it into the configured temporary
 * directory under a new random id plus ".csv". It answers with a Gson-encoded UploadCsvJson. That
 * object carries the id and the first lines, at most 100, HTML-escaped. When CsvAnalyze yields a
 * result, it also carries the guessed delimiter, delimiter count, first line, irregular lines and
 * preview table. A size overflow or a wrong part count gives 400 with an error code in the JSON.
 * Other failures give a status with no body. options() adds CORS headers for cross-origin POSTs.
 */
package com.branora.server.rest.resources.fileupload;

import com.google.gson.Gson;
import com.branora.common.csv.CheckLinesResult;
import com.branora.common.csv.CsvAnalyze;
import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.server.context.config.ConfigProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.lang3.StringEscapeUtils;
import org.restlet.data.CharacterSet;
import org.restlet.data.Header;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.ext.fileupload.RestletFileUpload;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.restlet.util.Series;

/**
 * This class uploads an CSV file and stores it in a temporary directory
 * (data/tmp). Always a different filename is used, so it can be called many
 * times to create many different files. The name of the file is returned json
 * encoded.
 */
public class FileUploadCsvResource extends ServerResource {

    /**
     * One generator is shared by every request for creating file ids.
     */
    private static final SecureRandom random = new SecureRandom();

    @Override
    public Representation post(Representation entity) throws ResourceException {
        // The id is drawn before any check, so failed requests simply discard it.
        String newFilename = nextFileId();
        JsonRepresentation rep = null;
        Gson gson = new Gson();
        UploadCsvJson uploadJson = new UploadCsvJson();

        if (entity == null) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            return null;
        }

        // Check that the request is of the right format
        if (!MediaType.MULTIPART_FORM_DATA.equals(entity.getMediaType(), true)) {
            // rep is still null here and no status is set, so a non-multipart body gets an empty
            // response.
            return rep;
        }

        // Create a factory for disk-based file items
        DiskFileItemFactory factory = new DiskFileItemFactory();

        // 1.000.240 Bytes = threshold for items kept in memory
        factory.setSizeThreshold(1000240);

        // Create a new file upload handler
        RestletFileUpload upload = new RestletFileUpload(factory);

        // 50.000.000 Bytes = 50 Megabyte
        upload.setSizeMax(50000000L);

        // Parse the request
        List<FileItem> items = null;
        try {
            items = upload.parseRequest(getRequest());
        } catch (FileUploadException e) {
            // A request over the 50,000,000 byte limit is told apart from other parse failures
            // only by "size" appearing in the exception message.
            if (e.getMessage().contains("size")) {
                L.LOG.info("File size exception", e);
                setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                uploadJson.setError("ERROR_FILE_SIZE");
                rep = new JsonRepresentation(gson.toJson(uploadJson));
                rep.setCharacterSet(CharacterSet.UTF_8);
                return rep;
            }
            L.LOG.warn(e.getMessage());
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            return null;
        }

        // Zero parts, or several parts including plain form fields, are rejected, because only one
        // stored file per call is supported.
        if (items.size() != 1) {
            L.LOG.warn("One file input field required, but found: " + items.size());
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            uploadJson.setError("ERROR_FILE_INPUT_FIELD");
            rep = new JsonRepresentation(gson.toJson(uploadJson));
            rep.setCharacterSet(CharacterSet.UTF_8);
            return rep;
        }

        FileItem fi = items.get(0);
        L.LOG.info("File input field found: " + fi.getFieldName());

        File file = new File(ConfigProperties.INSTANCE.getDataTmpPath() + File.separator + newFilename + ".csv");

        try {
            // The item's content is written to the target file. Any failure there is treated as a
            // server error.
            fi.write(file);
        } catch (Exception e) {
            L.LOG.error(e.getMessage(), e);
            setStatus(Status.SERVER_ERROR_INTERNAL);
            return null;
        }

        StringBuffer first100Lines = new StringBuffer();
        // The stored file is decoded as UTF-8 whatever its real encoding. The logged encoding is
        // therefore the reader's, not the file's.
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8); BufferedReader br = (new BufferedReader(inputStreamReader))) {
            L.LOG.info("File encoding: " + inputStreamReader.getEncoding());
            int linecounter = 0;
            String line = br.readLine();
            linecounter++;
            first100Lines.append(line + "\n");
            while (linecounter < 100 && (line = br.readLine()) != null) {
                linecounter++;
                first100Lines.append(line + "\n");
            }
        } catch (FileNotFoundException e) {
            L.LOG.error(e.getMessage(), e);
            setStatus(Status.SERVER_ERROR_INTERNAL);
            return null;
        } catch (IOException e) {
            L.LOG.error(e.getMessage(), e);
            setStatus(Status.SERVER_ERROR_INTERNAL);
            return null;
        }

        // put file id into json
        L.LOG.info("File upload successful: " + newFilename);
        setStatus(Status.SUCCESS_OK);
        uploadJson.setId(newFilename);
        // Escaping must come before the newline replacement, or the inserted br tags would be
        // escaped too. For example, "a<b\n" becomes "a&lt;b<br />".
        String firstLines = StringEscapeUtils.escapeHtml4(first100Lines.toString());
        firstLines = firstLines.replaceAll("\n", "<br />");
        uploadJson.setFirstLines(firstLines);

        // sniff separator and other stuff
        GR<CheckLinesResult> gr = CsvAnalyze.run(file, null);
        if (gr.isSet()) {
            CheckLinesResult result = gr.getElement();
            uploadJson.setProbableDelimiter(result.getFieldDelimiter());
            uploadJson.setProbableNumberOfDelimiters(result.getNumberOfDelimiters());
            uploadJson.setProbableFirstLine(result.getFirstLine());
            uploadJson.setProbableIrregularLines(result.getListIrregularLineNumbers());
            uploadJson.setPreviewTable(result.getPreviewTable());
        }

        rep = new JsonRepresentation(gson.toJson(uploadJson));
        rep.setCharacterSet(CharacterSet.UTF_8);
        // The JSON text is sent labelled as text/html.
        rep.setMediaType(MediaType.TEXT_HTML);
        return rep;
    }

    /**
     * 130 random bits are written in base 32, giving up to 26 characters from 0-9 and a-v, fewer
     * when leading digits are zero. Those characters plus ".csv" pass FileDownloadResource's
     * filename pattern.
     */
    private static String nextFileId() {
        return new BigInteger(130, random).toString(32);
    }

    @Override
    protected Representation options() throws ResourceException {
        Series<Header> headers = new Series<>(Header.class);
        headers.add("Access-Control-Allow-Origin", "*");
        headers.add("Access-Control-Allow-Methods", "POST, OPTIONS");
        headers.add("Access-Control-Allow-Headers", "Content-Type");
        headers.add("Access-Control-Allow-Credentials", "false");
        // Headers put in this response attribute are added by Restlet to the HTTP reply. Here they
        // allow POST from any origin with a Content-Type header and no credentials.
        getResponse().getAttributes().put("org.restlet.http.headers", headers);
        return super.options();
    }
}
