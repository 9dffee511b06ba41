/*
 * Downloads one image URL in the background into a Pictures folder on external storage, then
 * reports the outcome with a toast. doInBackground opens the connection, gets a file name from
 * FileNameResolver using the final URI and the response headers, copies the body in 16 KiB chunks
 * and passes the file to MediaScanner. Any exception inside the try becomes false. onPostExecute
 * runs on the main thread and turns false into a failure toast and an ErrorReportingController
 * report.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import builders.LogBuilder;
import errors.DownloadException;
import app.jallelor.util.LogTags;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ImageDownloader extends AsyncTask<String, Void, Boolean> {

    public interface DownloadListener {
    }

    private final Context context;
    private final DownloadListener listener;
    private final FileNameResolver resolver;

    public ImageDownloader(Context context, DownloadListener listener) {
        this(context, listener, new FileNameResolver());
    }

    public ImageDownloader(Context context, DownloadListener listener, FileNameResolver resolver) {
        this.context = context;
        this.listener = listener;
        this.resolver = resolver;
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Only params[0] is used; a missing or null first argument fails before any network
        // access.
        if (params == null || params.length == 0 || params[0] == null) {
            return false;
        }

        final File picturesDir = getPicturesDirectory();
        final String url = params[0];
        final URI pathUri = URI.create(url);
        BufferedInputStream input = null;
        FileOutputStream output = null;
        boolean saved = false;

        try {
            final HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);

            input = new BufferedInputStream(urlConnection.getInputStream());

            final String redirectUrl = urlConnection.getHeaderField("Location");

            // When the response carries a Location header, that URI is used instead of the request
            // URI to derive the file name.
            final URI uri = TextUtils.isEmpty(redirectUrl) ? pathUri : URI.create(redirectUrl);

            // The resolver returns null when the URI has no path or the headers are missing. new
            // File with a null child then throws NullPointerException, and the catch below turns
            // it into false.
            final String picturePath = resolver.resolveFileName(uri, urlConnection.getHeaderFields());

            final File pictureFile = new File(picturesDir, picturePath);

            // FileOutputStream truncates any existing file with the same name, so repeated
            // downloads overwrite each other.
            output = new FileOutputStream(pictureFile);

            final byte[] buffer = new byte[16384];
            int len;

            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }

            // Notify new picture to media scanner
            MediaScanner scanner = new MediaScanner(context);
            String type = null;
            scanner.scanFile(pictureFile, type);

            saved = true;

        } catch (Exception e) {
            saved = false;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Closing failures are ignored
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // Closing failures are ignored
                }
            }
        }

        return saved;
    }

    @Override
    public void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if (saved) {
            // The listener must be an ImageDownloadHelper.ListenerHolder, whose context shows the
            // toast; any other listener type throws ClassCastException here.
            Toast.makeText(((ImageDownloadHelper.ListenerHolder) this.listener).context, "Image downloaded", Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(((ImageDownloadHelper.ListenerHolder) this.listener).context, "Image download failed", Toast.LENGTH_SHORT).show();

            final ImageDownloadHelper.ErrorCallback cb = ((ImageDownloadHelper.ListenerHolder) this.listener).callback;
            final DownloadException exception = new DownloadException("Download error");
            // The holder's callback must be an ErrorReportingController.ErrorReporter, whose owner
            // and key identify the report, with "Download error" as the message.
            ErrorReportingController.ErrorReporter errorReporter = (ErrorReportingController.ErrorReporter) cb;
            ErrorReportingController.report(errorReporter.owner, errorReporter.key, exception.getMessage());
        }
    }

    // Utility methods

    private File getPicturesDirectory() {
        final File picturesDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        //noinspection ResultOfMethodCallIgnored
        picturesDir.mkdirs();
        return picturesDir;
    }

    public static final class FileNameResolver {

        /**
         * Takes the last path segment as the name. If a field of the first Content-Type value
         * contains image/, an extension built from a dot and the subtype is appended, unless the
         * name already ends with it. For "image/png; charset=x" the fields are "image/png" and "
         * charset=x", and the subtype is png. A bare "image/" field splits to a single element, so
         * index 1 throws.
         */
        public String resolveFileName(URI uri, Map<String, List<String>> headers) {
            String path = uri.getPath();
            if (path == null || headers == null) {
                return null;
            }

            String picturePath = new File(path).getName();
            final List<String> contentTypeHeader = headers.get("Content-Type");
            if (contentTypeHeader != null && !contentTypeHeader.isEmpty() && contentTypeHeader.get(0) != null) {
                final String[] typeFields = contentTypeHeader.get(0).split(";");
                for (String field : typeFields) {
                    if (field.contains("image/")) {
                        final String imageExtension = LogBuilder.create(".").append(field.split("/")[1]).toString();

                        if (!picturePath.endsWith(imageExtension)) {
                            picturePath = LogTags.concat(picturePath, imageExtension);
                        }
                        // Only the first field containing image/ is used.
                        break;
                    }
                }
            }

            return picturePath;
        }
    }
}
