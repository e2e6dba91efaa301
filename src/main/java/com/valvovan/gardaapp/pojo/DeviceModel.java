/*
 * Describes the device being registered as a write-once request body: the constructor sets all
 * eleven fields and, with no getters, Gson reads them directly. appVersion is a boxed Integer, so
 * a null is dropped from the JSON, while the primitive active is always written.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The registering device, sent inside User.devices.
 */
public class DeviceModel {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("buildId")
    private String buildId;
    @SerializedName("model")
    private String model;
    @SerializedName("brand")
    private String brand;
    @SerializedName("os")
    private String os;
    @SerializedName("fcm")
    private String fcm;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("appVersion")
    private Integer appVersion;
    @SerializedName("active")
    private boolean active;
    @SerializedName("osType")
    private String osType;

    /**
     * Arguments are positional and most are Strings, so swapping two of them, such as os and
     * osVersion, still compiles and is sent as given.
     */
    public DeviceModel(String deviceId, String buildId, String model, String brand, String os, String fcm,
                       String osVersion, String deviceType, Integer appVersion, boolean active, String osType) {
        this.deviceId = deviceId;
        this.buildId = buildId;
        this.model = model;
        this.brand = brand;
        this.os = os;
        this.fcm = fcm;
        this.osVersion = osVersion;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.active = active;
        this.osType = osType;
    }
}
