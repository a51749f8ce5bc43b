/*
 * Carries CSV row data as string arrays and an upload DTO, along with warning and error texts
 * built up one message at a time. Callers set the data and DTO, append messages, and then use
 * existWarning or existError before reading the joined texts.
 */
package com.branora.server.services.database.tools.importcsv.util;

import com.branora.api.database.dto.DtoFileUploadCsv;

import java.util.List;

public class ForerunnerResult {

    private List<String[]> data = null;
    private DtoFileUploadCsv dtoFileUploadCsv = null;
    /**
     * Both message strings start empty, so existWarning and existError return false until a
     * message is added.
     */
    private String warningMessage = "";
    private String errorMessage = "";

    public List<String[]> getData() {

        return data;
    }

    public void setData(List<String[]> data) {
        this.data = data;
    }

    public DtoFileUploadCsv getDtoFileUploadCsv() {
        return dtoFileUploadCsv;
    }

    public void setDtoFileUploadCsv(DtoFileUploadCsv dtoFileUploadCsv) {
        this.dtoFileUploadCsv = dtoFileUploadCsv;
    }

    public boolean existWarning() {
        if (warningMessage != null && warningMessage.length() > 0)
            return true;
        return false;
    }

    public boolean existError() {
        if (errorMessage != null && errorMessage.length() > 0)
            return true;
        return false;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void addWarningMessage(String message) {
        // Each call appends the message followed by a <br/> break, so adding "a" and then "b"
        // gives "a<br/>b<br/>". Even an empty message makes existWarning true.
        this.warningMessage += message + "<br/>";
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public void addErrorMessage(String message) {
        this.errorMessage += message + "<br/>";
    }
}
