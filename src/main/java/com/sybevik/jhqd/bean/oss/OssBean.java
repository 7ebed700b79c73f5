/*
 * Holds an upload configuration as six plain strings: a key pair, a session token with its
 * expiration, and the bucket and endpoint to upload to.
 */
package com.sybevik.jhqd.bean.oss;

/**
 * OSS 上传配置（selectOssUploadConfig 返回）
 */
public class OssBean {

    /**
     * Setters replace fields one at a time, so a caller refreshing the configuration should set
     * all six from the same response.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as the raw string; nothing here parses it or compares it with the clock.
     */
    private String expiration;
    private String bucketName;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
