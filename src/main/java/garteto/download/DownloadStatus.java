/*
 * Mutable holder pairing a numeric code and count with a message, all set at construction.
 */
package garteto.download;

public final class DownloadStatus {
    public int code;
    public String message;

    public int count;

    public DownloadStatus(int code, int count, String message) {
        this.code = code;
        this.count = count;
        this.message = message;
    }
}
