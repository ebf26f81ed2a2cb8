package com.ln.model;

import java.io.Serializable;

/**
 * One choice of a floor search filter (city, layout, type, area); start and end bound a numeric
 * range, null meaning an open bound.
 */
public class LnFloorInfoSearch implements Serializable {

    private String code; // 编号
    /**
     * Integer rather than int, so null can mark an open bound: start 100 with end null means 100
     * and up. Unboxing a null throws.
     */
    private Integer start; // 下限
    private Integer end; // 上限
    private String name; // 名称

    public LnFloorInfoSearch() {
        super();
    }

    /**
     * Builds fixed filter choices inline. The no-arg constructor stays for filling by setters.
     */
    public LnFloorInfoSearch(String code, Integer start, Integer end, String name) {
        super();
        this.code = code;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
