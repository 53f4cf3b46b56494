/*
 * Metadata shared by local and network resources, held as plain fields with accessors. Every field
 * except version starts as null or 0, and version starts at "1.0". Only the version, download URL,
 * thumbnail and size-bytes accessors are non-final, so subclasses can keep those values in fields
 * of their own.
 */
package com.fentalix.screensaver.content.model;

/**
 * 资源的一般信息
 */
public class ResourceInfo {
    // 资源名字
    private String name = null;
    /**
     * Stored and returned exactly as given; nothing in this class computes or compares it.
     */
    private String checksum = null;
    // 资源的版本号
    private String version = "1.0";
    // 资源描述
    private String description = null;
    // 资源ZIP包路径
    private String url = null;
    // 资源本地存储路径
    private String path = null;
    // 资源ZIP包的Size大小
    private String size = null;
    // 资源ZIP简略描述
    private String remark = null;
    /**
     * NetResource overrides the thumbnail accessors with its own field, so this one stays unset
     * there.
     */
    private String thumbnail = null;
    // 详细显示大小
    private String displaySize = null;
    // 资源优先级
    private int priority;
    // 下载url路径
    private String downloadUrl = null;
    // 字节大小
    private int sizeBytes;
    // 资源的密钥，和压缩包里面secret.xml的key一致
    private String key = null;
    // 预览大图的位置：本地资源是SD卡上的路径，网络资源是图片的网络地址
    private String imagePath = null;
    // 资源ZIP包的文件名
    private String fileName = null;
    // 最后修改的日期
    private String modified = null;
    // 需要的积分
    private int payPoint;
    // 下载次数
    private int downloadTimes;

    public final String getName() {
        return name;
    }

    /**
     * Non-final because NetResource overrides it to use its own field, so on a NetResource this
     * base sizeBytes stays 0.
     */
    public void setSizeBytes(int sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPath() {
        return path;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getChecksum() {
        return checksum;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Falls back to size when no display size is set; e.g. size "2MB" with no display size returns
     * "2MB", and when both are unset it returns null.
     */
    public final String getDisplaySize() {
        return displaySize == null ? size : displaySize;
    }

    public final void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public final String getUrl() {
        return url;
    }

    public final String getSize() {
        return size;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns "1.0" until setVersion is called; NetResource overrides this pair, so there the base
     * field stays "1.0".
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Separate from url and getUrl; NetResource overrides this pair with its own field, so on a
     * NetResource this base field stays null.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Held as text exactly as set; no date parsing happens here.
     */
    public final String getModified() {
        return modified;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public final void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }
}
