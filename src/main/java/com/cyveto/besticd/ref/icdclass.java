/*
 * Plain holder for one list row: a code, a descriptive text and an ID, all set together by the
 * constructor and each replaceable through its own setter. FirstChapters fills these from the
 * Chapter table's range, description and ID columns.
 */
package com.cyveto.besticd.ref;

//This class holds the code, description and id of a single list row

public class icdclass
{
    private String icdCode;
    private String icdWithDesc;
    private String icdID;

    public icdclass(String stCode, String stDesc, String stID)
    {
        icdCode = stCode;
        icdWithDesc = stDesc;
        icdID = stID;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String stInput) {
        this.icdCode = stInput;
    }

    public String getIcdWithDesc() {
        return icdWithDesc;
    }

    public void setIcdWithDesc(String stInput) {
        this.icdWithDesc = stInput;
    }

    public String getIcdID() {
        return icdID;
    }

    public void setIcdID(String stInput) {
        this.icdID = stInput;
    }
}
