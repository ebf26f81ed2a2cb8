/*
 * Serializable bean of eighteen text fields with plain accessors: its own code, name, default flag
 * and time, then code-and-name pairs for floor, building, unit, room and customer, plus a floor
 * phone and picture, a phone number and an estate marker. Every setter stores its argument
 * unchecked, so nothing keeps a code and its name in step or checks that a building belongs to the
 * floor.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * An owner binding: the estate, building, unit and room an account is bound to, plus the customer;
 * travels as extra "owner".
 */
public class LnOwner implements Serializable {

    private String code; // 编号
    private String name; // 名称
    /**
     * Flag held as text, not boolean; nothing fixes which strings mean yes, and
     * Boolean.parseBoolean returns true only for "true" ignoring case, so a "1" would read as
     * false; compare with the exact stored value.
     */
    private String def; // 是否默认
    private String time; // 时间
    /**
     * Begins four code-and-name pairs (floor, building, unit, room); they have the same shape as
     * LnBuilding, LnUnit and LnRoom, yet hold only text, with no reference to those objects.
     */
    private String floorCode; // 楼盘编号
    private String floorName; // 楼盘名称
    private String floorTel; // 楼盘电话
    private String floorImg; // 楼盘图片
    private String buildingCode; // 楼栋编号
    private String buildingName; // 楼栋名称
    private String unitCode; // 单元编号
    private String unitName; // 单元名称
    private String roomCode; // 房间编号
    private String roomName; // 房间名称
    private String custCode; // 业主编号
    private String custName; // 业主姓名
    /**
     * Kept as text so leading zeros and a leading "+" survive; no format check is made.
     */
    private String phone; // 手机号
    /**
     * Stored independently of floorCode; nothing here relates the two.
     */
    private String estateid; // 小区标识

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

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorTel() {
        return floorTel;
    }

    public void setFloorTel(String floorTel) {
        this.floorTel = floorTel;
    }

    public String getFloorImg() {
        return floorImg;
    }

    public void setFloorImg(String floorImg) {
        this.floorImg = floorImg;
    }

    public String getBuildingCode() {
        return buildingCode;
    }

    public void setBuildingCode(String buildingCode) {
        this.buildingCode = buildingCode;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }
}
