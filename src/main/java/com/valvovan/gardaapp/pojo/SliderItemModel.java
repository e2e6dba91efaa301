/*
 * Mutable holder for one slider page, filled through its setters. Both fields stay null until set,
 * so readers get null for any part left unfilled.
 */
package com.valvovan.gardaapp.pojo;

/**
 * One banner page: caption and image URL (not a Gson model).
 */
public class SliderItemModel {
    private String description;
    private String imageUrl;

    public SliderItemModel() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
