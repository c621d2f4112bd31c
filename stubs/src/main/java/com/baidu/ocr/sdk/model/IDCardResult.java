// Stands in for Baidu OCR's ID-card result (com.baidu.ocr.sdk.model.IDCardResult).
package com.baidu.ocr.sdk.model;

public class IDCardResult
{
    private Word idNumber;
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word address;
    private Word birthday;
    private Word issueAuthority;
    private Word expiryDate;

    public Word getIdNumber()
    {
        return idNumber;
    }

    public Word getName()
    {
        return name;
    }

    public Word getGender()
    {
        return gender;
    }

    public Word getEthnic()
    {
        return ethnic;
    }

    public Word getAddress()
    {
        return address;
    }

    public Word getBirthday()
    {
        return birthday;
    }

    public Word getIssueAuthority()
    {
        return issueAuthority;
    }

    public Word getExpiryDate()
    {
        return expiryDate;
    }
}
