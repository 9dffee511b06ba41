/*
 * Performs an HTTP GET and packs the outcome into a Bundle with HTML, ERROR and HTTP_CODE string
 * keys. fetch reads the whole response body line by line and returns it with the status code.
 * fetchHtml keeps the body only for status 200; otherwise it records the code or the exception
 * message.
 */
package com.tappx.ads;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

    public static Bundle fetchHtml(String tagUrl) {
        // Each key defaults to an empty string, so a failure before any response leaves HTTP_CODE
        // empty.
        String body = "";
        String errorMessage = "";
        String httpCode = "";
        
		try {
            HttpFetcher.HttpResult result = fetch(tagUrl);
            httpCode = String.valueOf(HttpResult.getResponseCode(result));
			if (HttpResult.getResponseCode(result) == 200) {
				body = HttpResult.getBody(result);
            } else {
                // A non-200 code such as 204 gives an empty HTML value and ERROR "HttpCode=204".
                errorMessage = "HttpCode=" + HttpResult.getResponseCode(result);
			}
		} catch (Exception err) {
			errorMessage = Texts.LogBuilder.create("").append(err.getMessage()).append("\n").toString();
		}

        Bundle bundle = new Bundle();
        bundle.putString("HTML", body != null ? body : "");
        bundle.putString("ERROR", errorMessage);
        bundle.putString("HTTP_CODE", httpCode);
        return bundle;
	}
    
    private static HttpFetcher.HttpResult fetch(String urlStr) throws IOException {
        URL url = new URL(urlStr);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		con.setDoInput(true);
		con.setDoOutput(false);
		con.setAllowUserInteraction(false);
		con.setUseCaches(true);
		con.connect();

		// Get the response		
		BufferedReader rd = null;
		String line;
		String response;

        // getContent reads through the connection's input stream, which typically throws an
        // IOException for a status of 400 or above. fetchHtml then reports the exception message
        // instead of the HttpCode text.
        InputStream stream = (InputStream) con.getContent();
        InputStreamReader streamReader = new InputStreamReader(stream);
        rd = new BufferedReader(streamReader);
        response = "";

        int responseCode = con.getResponseCode();

		// readLine drops line terminators, so lines are joined only as Strings.Joiner.append
		// combines them.
		while ((line = rd.readLine()) != null) {
			response = Strings.Joiner.append(response, line);
        }
        
		// Errors while closing are only printed, so a response that was already read is still
		// returned.
		try {
			rd.close();
            streamReader.close();
            con.disconnect();
        } catch (Exception err) {
            err.printStackTrace();
        }

        return new HttpFetcher.HttpResult(response, responseCode);
	}


    public static final class HttpResult {

        private final String body;
        private final int responseCode;

        public HttpResult(String body, int responseCode) {
            this.body = body;
            this.responseCode = responseCode;
        }

        public static int getResponseCode(HttpFetcher.HttpResult result) {
            return result.responseCode;
        }

        public static String getBody(HttpFetcher.HttpResult result) {
            return result.body;
        }

    }
}
