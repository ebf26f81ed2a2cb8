/*
 * Serializable bean of four text fields with plain accessors, each null until set.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A property notice; travels as extra "placard".
 */
public class LnPlacard implements Serializable {

    private String code; // 编号
    private String name; // 名称
    /**
     * Notice body as given; nothing trims, escapes or limits its length.
     */
    private String context; // 内容
    /**
     * Text, not a date, so ordering notices by it is a string comparison unless it is parsed
     * first.
     */
    private String time; // 时间

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
