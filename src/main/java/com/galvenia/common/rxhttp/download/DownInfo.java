package com.galvenia.common.rxhttp.download;

/**
 * One download: the file's url, where it is saved and under which name, and how far it has got
 * (readLength of countLength bytes).
 */
public class DownInfo {
    public String url;
    public String savePath;
    public String name;
    public long readLength;
    public long countLength;
    /** 2 while bytes are arriving. */
    public int state;
    /** Whether the progress is kept in the cache, so a later start can resume. */
    public boolean cacheEnabled;
}
