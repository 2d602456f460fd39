/*
 * Fields DownloadManager reads: url to fetch, checksum to match, and savePath to write.
 */
package com.dorrevik.download;

public class DownloadTask {
    public String url;
    /** 文件的md5 */
    public String checksum;
    public String savePath;
}
