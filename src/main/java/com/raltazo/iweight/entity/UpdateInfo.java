/*
 * Holds the text of one update-notes entry.
 */
package com.raltazo.iweight.entity;

/**
 * 一条更新说明（更新说明 XML 中的 update/info）
 */
public class UpdateInfo {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
