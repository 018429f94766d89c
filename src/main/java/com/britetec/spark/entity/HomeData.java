/*
 * Mutable data holder grouping a list of Banner items, two strings named indexLeft and indexRight,
 * and a list of Subject items in sdList. Every setter stores the given reference unchanged, with
 * no copy or null check, so any list may be null.
 */
package com.britetec.spark.entity;

import java.util.List;

public class HomeData {
    private List<Banner> banners;
    private String indexLeft;
    private String indexRight;
    private List<Subject> sdList;

    public String getIndexLeft() {
        return indexLeft;
    }

    public void setIndexLeft(String indexLeft) {
        this.indexLeft = indexLeft;
    }

    public String getIndexRight() {
        return indexRight;
    }

    public void setIndexRight(String indexRight) {
        this.indexRight = indexRight;
    }

    public List<Subject> getSdList() {
        return sdList;
    }

    public void setSdList(List<Subject> sdList) {
        this.sdList = sdList;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
