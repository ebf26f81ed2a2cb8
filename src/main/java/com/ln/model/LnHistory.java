/*
 * Serializable wrapper for a single search text with one getter and setter; it starts null.
 */
package com.ln.model;

import java.io.Serializable;

/**
 * One search history entry.
 */
public class LnHistory implements Serializable {

    private String name; // 搜索内容

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
