package util;

import java.io.Serializable;

/**
 * Holds the program text that Arquivo > Salvar writes into a .tarta file. Only the String is kept,
 * so reading it back needs no class outside java.lang.
 */
public class TartarugaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataToRecord;

    public void setDataToRecord(String data) {
        dataToRecord = data;
    }

    public String getDataToRecord() {
        return dataToRecord;
    }
}
