/*
 * Serializable bean holding four text fields behind plain getters and setters; nothing validates
 * or defaults them, so each stays null until set.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * Advertisement (banner) entry; travels as extra "ad".
 */
public class LnAd implements Serializable {

    /**
     * Kept as raw text; nothing here checks that it is a well-formed address.
     */
    private String url; // 链接地址
    private String name; // 名称
    private String desc; // 描述
    private String time; // 时间

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
