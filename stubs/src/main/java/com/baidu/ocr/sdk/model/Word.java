// Stands in for Baidu OCR's recognised text item (com.baidu.ocr.sdk.model.Word).
package com.baidu.ocr.sdk.model;

public class Word
{
    private String words;

    public String getWords()
    {
        return words;
    }
}
