/*
 * Serializable code-and-name pair; the no-argument constructor leaves both null for setter-based
 * filling, while the two-argument one sets both at once without checking for null.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A repair type or area choice.
 */
public class LnRepairType implements Serializable {

    private String code; // 编号
    private String name; // 名称

    public LnRepairType() {
        super();
    }

    public LnRepairType(String code, String name) {
        super();
        this.code = code;
        this.name = name;
    }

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
