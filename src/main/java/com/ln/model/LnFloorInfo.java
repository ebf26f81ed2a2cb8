/*
 * Serializable bean of ten text fields with plain getters and setters. Nothing marks which fields
 * a given entry carries, so any of them may be null and readers must check before use.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * One picture entry of a floor (layout plan, sample room, photo, facility, group buy); travels as
 * extras "floorinfo" and "info".
 */
public class LnFloorInfo implements Serializable {

    private String code; // 编号
    private String name; // 名称
    /**
     * Image reference kept as text; it is not checked to be a reachable address.
     */
    private String img; // 图片
    /**
     * Area is text rather than a number, so range filtering or sorting needs a parse first;
     * Tools.parseInt, for example, returns 0 for "89.5" because it only accepts whole numbers.
     */
    private String size; // 面积
    private String tel; // 电话
    private String legend; // 说明
    private String detail; // 内容
    /**
     * Free text; no fixed set of values is defined here.
     */
    private String type; // 类型
    private String look; // 朝向
    private String trait; // 特点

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLook() {
        return look;
    }

    public void setLook(String look) {
        this.look = look;
    }

    public String getTrait() {
        return trait;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }
}
