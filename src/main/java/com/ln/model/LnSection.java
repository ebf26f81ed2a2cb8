/*
 * Serializable bean of four text fields with plain accessors, each null until set.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A forum section (circle); travels as extra "section".
 */
public class LnSection implements Serializable {

    private String code; // 编号
    private String name; // 名称
    private String img; // 图片
    /**
     * Member count kept as text; to add or compare counts parse it first, as Tools.parseInt(" 12
     * ") gives 12 while a blank or null gives 0.
     */
    private String numsPeople; // 人数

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNumsPeople() {
        return numsPeople;
    }

    public void setNumsPeople(String numsPeople) {
        this.numsPeople = numsPeople;
    }
}
