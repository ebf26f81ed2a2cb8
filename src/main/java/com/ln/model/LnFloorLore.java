/*
 * Serializable bean of five text fields with plain accessors, each null until set and none
 * checked.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A floor knowledge article or promotion; travels as extra "lore".
 */
public class LnFloorLore implements Serializable {

    private String code; // 编号
    private String name; // 名称
    private String img; // 图片
    /**
     * Body text is stored as given, whether plain or markup; nothing here escapes or trims it.
     */
    private String detail; // 内容
    /**
     * Text, not a Date; DateUtils.getStrDate can turn it into one given the matching pattern, and
     * returns null on a mismatch.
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
