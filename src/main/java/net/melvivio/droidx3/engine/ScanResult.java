/*
 * Serializable record of one scan finding: the scanned path, the package name read from it, two
 * description texts, a result code and whether the target is an app or a file.
 * ScanTask.parseResults creates these, fills every field through the setters and hands the list to
 * listeners through onResults.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanResult implements Serializable {

    /*-----------------------
    상수 및 변수 선언
    -----------------------*/
    private static final long serialVersionUID = 5918444622477974373L;
    /**
     * Values for type; ScanTask sets TYPE_APP when the target path starts with one of two prefixes
     * and TYPE_FILE otherwise.
     */
    public static final int TYPE_APP = 0;
    public static final int TYPE_FILE = 1;
    /**
     * Values for resultCode; a result whose code is never set keeps the int default 0, which
     * equals RESULT_CODE_SAFE.
     */
    public static final int RESULT_CODE_SAFE = 0;
    public static final int RESULT_CODE_VIRUS = 1;
    public static final int RESULT_CODE_PUA = 2;
    private String description;
    private String description2;
    private String packageName;
    private int resultCode;
    private String targetPath;
    private int type;

    /*-----------------------
    메소드
    -----------------------*/
    public String getDescription() {
        return description;
    }
    public String getDescription2() {
        return description2;
    }
    public String getPackageName() {
        return packageName;
    }
    public int getResultCode() {
        return resultCode;
    }
    public String getTargetPath() {
        return targetPath;
    }
    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setDescription2(String description2) {
        this.description2 = description2;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
    public void setType(int type) {
        this.type = type;
    }

}
