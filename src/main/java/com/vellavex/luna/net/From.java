/*
 * Sends params and files as a multipart/form-data body, with each part opened by the shared
 * BOUNDARY and the body ended by its closing delimiter. onRequestProperty adds the Content-Type
 * naming that boundary after the base properties. onConn enables output before the base connection
 * step, and onSend then streams the parts.
 */
package com.vellavex.luna.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * multipart/form-data: each param is a field part and each file a file part.
 */
class From extends HttpRequest {
    private static final String BOUNDARY = "----LunaFormBoundary7MA4YWxkTrZu0gW";

    public From(String toUrl, Map<String, String> params, Map<String, File> files, Map<String, String> properties, int key, Object callback) {
        super(toUrl, params, files, properties, key, callback);
    }

    public From(String toUrl, Map<String, String> params, Map<String, File> files, Map<String, String> properties, int key, Object callback, Object obj) {
        super(toUrl, params, files, properties, key, callback, obj);
    }

    @Override
    protected void onRequestProperty() {
        super.onRequestProperty();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }

    @Override
    protected void onConn() throws IOException {
        // Enabled before super.onConn runs, so that onSend can later get the output stream.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        super.onConn();
    }

    @Override
    protected void onSend() throws IOException {
        OutputStream out = conn.getOutputStream();
        // A null params or files map is skipped, so with both null the body is only the closing
        // delimiter.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(entry.getValue())) {
                    byte[] buff = new byte[4096];
                    int len;
                    // Only len bytes of buff are written each pass, so a 10000-byte file goes out
                    // as 4096, 4096 and 1808 bytes. The try block closes the file even when a read
                    // or write throws, and the IOException then leaves onSend.
                    while ((len = in.read(buff)) != -1) {
                        out.write(buff, 0, len);
                    }
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The trailing -- marks the last part, and closing the stream ends the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
