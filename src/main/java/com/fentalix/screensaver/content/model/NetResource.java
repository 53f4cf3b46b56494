/*
 * Network resource that keeps its own version, download URL, thumbnail and byte size. The
 * overridden accessors read and write these fields rather than the ResourceInfo ones, which stay
 * at their defaults on a NetResource.
 */
package com.fentalix.screensaver.content.model;

/**
 * 联网资源的封装类
 * 
 */
public final class NetResource extends ResourceInfo {
    private String version = "1.0";
    // 服务器ID
    private String id;
    // 是否下载完成
    private boolean downloaded;

    /**
     * Backs getDownloadUrl and setDownloadUrl; ResourceInfo's url, read by getUrl, is a separate
     * field and is not touched here.
     */
    private String url;
    private String thumbnail;
    // 比例
    private float scale;
    /**
     * Receives the value given to setSizeBytes, so the base sizeBytes stays 0 for this class.
     */
    private int size;

    public final void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public final void setSizeBytes(int size) {
        this.size = size;
    }

    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    @Override
	public final String getVersion() {
		return version;
	}

	@Override
	public final void setVersion(String version) {
		this.version = version;
	}

	@Override
	public final String getDownloadUrl() {
		return this.url;
	}

	@Override
	public final void setDownloadUrl(String downloadUrl) {
		this.url = downloadUrl;
	}
    @Override
	public final String getThumbnail() {
		return this.thumbnail;
	}

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }
}
