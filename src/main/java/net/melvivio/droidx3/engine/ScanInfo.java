/*
 * Serializable holder for a scanned object's name, path, summary and digest, written only through
 * setters; listeners receive lists of these through ScanListener.onObjects.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanInfo implements Serializable {
    private String name;
    private String path;
    private String summary;
    private String digest;

    public void setName(String name) {
        this.name = name;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setDigest(String digest) {
        this.digest = digest;
    }
}
