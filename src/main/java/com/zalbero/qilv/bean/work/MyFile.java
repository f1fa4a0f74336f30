/*
 * Holds one file's display data: path, name, an int imageId, size and date as Strings, and a check
 * flag. The only constructor takes all six values, so there is no no-argument constructor.
 */
package com.zalbero.qilv.bean.work;

public class MyFile {

    private String filePath;
    private String fileName;
    private int imageId;
    private String fileSize;
    private String fileDate;
    private boolean check;

    /**
     * Four of the six parameters are Strings, so swapping filePath, fileName, fileSize or fileDate
     * compiles without error; the argument order must match this signature.
     */
    public MyFile(String filePath, String fileName, int imageId, String fileSize, String fileDate, boolean check) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.imageId = imageId;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.check = check;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check can be changed after construction, so one object can be toggled in place rather than
     * rebuilt.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
