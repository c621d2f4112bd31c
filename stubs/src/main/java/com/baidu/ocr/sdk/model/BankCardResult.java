// Stands in for Baidu OCR's bank-card result (com.baidu.ocr.sdk.model.BankCardResult).
package com.baidu.ocr.sdk.model;

public class BankCardResult
{
    public enum BankCardType
    {
        Unknown, Debit, Credit
    }

    private String bankCardNumber;
    private String bankName;
    private BankCardType bankCardType = BankCardType.Unknown;

    public String getBankCardNumber()
    {
        return bankCardNumber;
    }

    public String getBankName()
    {
        return bankName;
    }

    public BankCardType getBankCardType()
    {
        return bankCardType;
    }
}
