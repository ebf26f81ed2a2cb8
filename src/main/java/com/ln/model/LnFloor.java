/*
 * Plain serializable holder for one property listing. Every field is a String with a matching
 * getter and setter, and no value is checked or converted. Fields stay null until set, so prices,
 * flags and times hold exactly the text the caller supplies. Implementing Serializable allows an
 * instance to be put in an Intent or Bundle as a single extra.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * Only these String fields form the serialized state; nothing is computed from them.
 */
public class LnFloor implements Serializable {

    private String code; // 楼盘编号
    private String name; // 楼盘名称
    /**
     * The flag fields are text, not booleans, so callers compare against the exact strings they
     * receive; null means the flag was never set.
     */
    private String flagApartment; // 是否公寓
    private String flagSample; // 是否样板间
    private String flagReal; // 是否真房源
    private String flagSupporting; // 是否楼盘配套
    /**
     * Stored separately from descBuy; setting one leaves the other unchanged.
     */
    private String flagBuy;

    /**
     * Kept as text and never parsed here, so any arithmetic or formatting is the caller's job.
     */
    private String price; // 均价
    private String img; // 图片
    private String label; // 标签
    /**
     * Separate from descOpenTime; each has its own getter and setter and they are never
     * synchronized.
     */
    private String openTime; // 开盘时间
    /**
     * Stored verbatim, with no conversion to a number.
     */
    private String estateid;
    /**
     * Independent of descSale; neither setter touches the other field.
     */
    private String flagSale; // 是否在售

    private String descSale; // 在售
    private String descBuy; // 买房须知

    /**
     * floorTel and floorAddress are plain text that no method here formats or checks.
     */
    private String floorTel; // 电话
    private String floorAddress; // 地址

    private String descBuilding; //物业类型
    private String descPropertyYear; // 产权年限
    private String descDecoration; // 装修标准

    /**
     * The ratio and fee fields are unparsed text, so a value like a percentage keeps whatever form
     * it was given.
     */
    private String descVolume; //容积率
    private String descGreening; //绿化率
    private String descDoor;
    private String descFloor;
    private String descPropertyMoney; //物业费
    private String descPropertyCompany; //物业公司
    private String descCar; //停车

    /**
     * Holds a time as text; there is no date type or parsing.
     */
    private String descSubmitTime;
    private String descSchool; //学校
    private String descDesc; //楼盘介绍
    private String descBus; //公交路线
    private String descSpeed; //高速路线
    private String descOpenTime;

    /**
     * Each accessor reads or writes its field directly, with no copy or null check, so a getter
     * returns null for anything never set.
     */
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

    public String getFlagApartment() {
        return flagApartment;
    }

    public void setFlagApartment(String flagApartment) {
        this.flagApartment = flagApartment;
    }

    public String getFlagSample() {
        return flagSample;
    }

    public void setFlagSample(String flagSample) {
        this.flagSample = flagSample;
    }

    public String getFlagReal() {
        return flagReal;
    }

    public void setFlagReal(String flagReal) {
        this.flagReal = flagReal;
    }

    public String getFlagSupporting() {
        return flagSupporting;
    }

    public void setFlagSupporting(String flagSupporting) {
        this.flagSupporting = flagSupporting;
    }

    public String getFlagBuy() {
        return flagBuy;
    }

    public void setFlagBuy(String flagBuy) {
        this.flagBuy = flagBuy;
    }

    public String getDescSale() {
        return descSale;
    }

    public void setDescSale(String descSale) {
        this.descSale = descSale;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getFlagSale() {
        return flagSale;
    }

    public void setFlagSale(String flagSale) {
        this.flagSale = flagSale;
    }

    public String getFloorTel() {
        return floorTel;
    }

    public void setFloorTel(String floorTel) {
        this.floorTel = floorTel;
    }

    public String getDescBuilding() {
        return descBuilding;
    }

    public void setDescBuilding(String descBuilding) {
        this.descBuilding = descBuilding;
    }

    public String getDescPropertyYear() {
        return descPropertyYear;
    }

    public void setDescPropertyYear(String descPropertyYear) {
        this.descPropertyYear = descPropertyYear;
    }

    public String getDescDecoration() {
        return descDecoration;
    }

    public void setDescDecoration(String descDecoration) {
        this.descDecoration = descDecoration;
    }

    public String getDescVolume() {
        return descVolume;
    }

    public void setDescVolume(String descVolume) {
        this.descVolume = descVolume;
    }

    public String getDescGreening() {
        return descGreening;
    }

    public void setDescGreening(String descGreening) {
        this.descGreening = descGreening;
    }

    public String getDescDoor() {
        return descDoor;
    }

    public void setDescDoor(String descDoor) {
        this.descDoor = descDoor;
    }

    public String getDescFloor() {
        return descFloor;
    }

    public void setDescFloor(String descFloor) {
        this.descFloor = descFloor;
    }

    public String getDescPropertyMoney() {
        return descPropertyMoney;
    }

    public void setDescPropertyMoney(String descPropertyMoney) {
        this.descPropertyMoney = descPropertyMoney;
    }

    public String getDescPropertyCompany() {
        return descPropertyCompany;
    }

    public void setDescPropertyCompany(String descPropertyCompany) {
        this.descPropertyCompany = descPropertyCompany;
    }

    public String getDescCar() {
        return descCar;
    }

    public void setDescCar(String descCar) {
        this.descCar = descCar;
    }

    public String getDescSubmitTime() {
        return descSubmitTime;
    }

    public void setDescSubmitTime(String descSubmitTime) {
        this.descSubmitTime = descSubmitTime;
    }

    public String getDescSchool() {
        return descSchool;
    }

    public void setDescSchool(String descSchool) {
        this.descSchool = descSchool;
    }

    public String getDescBus() {
        return descBus;
    }

    public void setDescBus(String descBus) {
        this.descBus = descBus;
    }

    public String getDescSpeed() {
        return descSpeed;
    }

    public void setDescSpeed(String descSpeed) {
        this.descSpeed = descSpeed;
    }

    public String getDescOpenTime() {
        return descOpenTime;
    }

    public void setDescOpenTime(String descOpenTime) {
        this.descOpenTime = descOpenTime;
    }

    public String getFloorAddress() {
        return floorAddress;
    }

    public void setFloorAddress(String floorAddress) {
        this.floorAddress = floorAddress;
    }

    public String getDescDesc() {
        return descDesc;
    }

    public void setDescDesc(String descDesc) {
        this.descDesc = descDesc;
    }

    public String getDescBuy() {
        return descBuy;
    }

    public void setDescBuy(String descBuy) {
        this.descBuy = descBuy;
    }
}
