/*
 * Serializable code-and-name pair with plain accessors; both start null and are stored without
 * checks.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A room of a unit.
 */
public class LnRoom implements Serializable {

    private String code; // 编号
    private String name; // 名称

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
}
