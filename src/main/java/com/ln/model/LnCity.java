package com.ln.model;

import java.io.Serializable;

/**
 * A city; type is the upper-case first pinyin letter used as the index section.
 */
public class LnCity implements Serializable {

    private String code; // 编号
    private String name; // 名称
    /**
     * Meant as one upper-case letter, but the setter accepts any text. Index grouping must cope
     * with null or other values.
     */
    private String type; // 首字母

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
