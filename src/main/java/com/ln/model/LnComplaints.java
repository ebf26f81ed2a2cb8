/*
 * Serializable bean of three text fields with plain accessors, each null until set.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A complaint the owner filed.
 */
public class LnComplaints implements Serializable {

    private String code; // 编号
    private String name; // 名称
    /**
     * Held as text exactly as given; no date format is enforced, so sorting or comparing by it
     * needs parsing first.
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
