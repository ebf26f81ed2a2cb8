/*
 * Serializable forum post bean of seventeen text fields that also inherits whatever SlideModel
 * holds: a code, time, author, section code, title and body, nine picture slots and two counters,
 * all behind plain getters and setters. If SlideModel is not Serializable, Java rebuilds that part
 * on deserialization by running its no-argument constructor, so SlideModel must keep an accessible
 * one or reading the object back throws InvalidClassException.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * A forum topic (replies reuse it); the SlideModel part (slide state and row view) is not
 * serialized, since SlideModel itself is not Serializable.
 */
public class LnTopic extends SlideModel implements Serializable {

    private String code; // 编号
    private String time; // 时间
    private String userName; // 发帖人
    /**
     * Section code as text; it is not tied to an LnSection object, so a topic refers to its
     * section only by this value.
     */
    private String secCode; // 版块编号
    private String name; // 标题
    private String detail; // 内容
    /**
     * First of nine picture slots; they are separate fields rather than a list, so code that
     * collects pictures must read img through img9 one by one and skip nulls.
     */
    private String img; // 图片
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String img9;
    /**
     * Counters are text as received; to increment or sort, parse first, e.g. Tools.parseInt("7") +
     * 1 gives 8, while a null count parses to 0.
     */
    private String numsReply; // 回复数
    private String numsZan; // 点赞数

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getImg7() {
        return img7;
    }

    public void setImg7(String img7) {
        this.img7 = img7;
    }

    public String getImg8() {
        return img8;
    }

    public void setImg8(String img8) {
        this.img8 = img8;
    }

    public String getImg9() {
        return img9;
    }

    public void setImg9(String img9) {
        this.img9 = img9;
    }

    public String getNumsReply() {
        return numsReply;
    }

    public void setNumsReply(String numsReply) {
        this.numsReply = numsReply;
    }

    public String getNumsZan() {
        return numsZan;
    }

    public void setNumsZan(String numsZan) {
        this.numsZan = numsZan;
    }
}
