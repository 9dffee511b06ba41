/* Stand-in for a download error (made-up package errors) that only ImageDownloader names. */
package errors;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
