/*
 * Account data moving both ways: Gson parses it from server replies and serializes it as request
 * bodies. Callers build it empty, with just a phone and password, or with the long constructor,
 * then read values through getters. There are no setters, so after construction only Gson changes
 * the fields.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An account: login/register request body and the "user" of UserResponse (stored with the session).
 */
public class User {
    /**
     * Boxed, so a body built with the short constructor carries no id: the field stays null and
     * Gson omits it. The long constructor autoboxes its long argument.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("active")
    private boolean active;
    @SerializedName("roles")
    private List<Role> roles;
    @SerializedName("email")
    private String email;
    @SerializedName("age")
    private int age;
    @SerializedName("otp")
    private String otp;
    @SerializedName("password")
    private String password;
    @SerializedName("phone")
    private String phone;
    @SerializedName("devices")
    private List<DeviceModel> devices;
    @SerializedName("image")
    private String image;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("updatedDate")
    private String updatedDate;
    @SerializedName("lastLogin")
    private String lastLogin;
    @SerializedName("payments")
    private Payments payments;
    @SerializedName("userType")
    private String userType;
    /**
     * userAgeRest and expdate are never set by a constructor; they only come from parsed JSON and
     * otherwise stay 0 and null.
     */
    @SerializedName("userAgeRest")
    private long userAgeRest;
    @SerializedName("expdate")
    private String expdate;

    /**
     * No-argument constructor that Gson can use when parsing; every field keeps its default until
     * Gson fills it.
     */
    public User() {
    }

    /**
     * Login / password-check body: only phone and password are sent.
     */
    public User(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    /**
     * Sets every field except userAgeRest and expdate. The arguments are mostly Strings in a long
     * row, so a swapped pair compiles; match them to the field order above.
     */
    public User(long id, String name, boolean active, List<Role> roles, String email, int age, String otp, String password,
                String phone, List<DeviceModel> devices, String image, String createdDate, String updatedDate,
                String lastLogin, Payments payments, String userType) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.roles = roles;
        this.email = email;
        this.age = age;
        this.otp = otp;
        this.password = password;
        this.phone = phone;
        this.devices = devices;
        this.image = image;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.lastLogin = lastLogin;
        this.payments = payments;
        this.userType = userType;
    }

    /**
     * Null when the id key was absent or the short constructor built the object.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public String getEmail() {
        return email;
    }

    public int getAge() {
        return age;
    }

    public String getOtp() {
        return otp;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public Payments getPayments() {
        return payments;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Zero when the reply had no userAgeRest key, since the field is a primitive.
     */
    public long getUserAgeRest() {
        return userAgeRest;
    }

    public String getExpdate() {
        return expdate;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", active=" + active +
                ", roles=" + roles +
                ", email='" + email + '\'' +
                ", age=" + age +
                ", otp='" + otp + '\'' +
                ", password='" + password + '\'' +
                ", phone='" + phone + '\'' +
                ", devices=" + devices +
                ", image='" + image + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", payments=" + payments +
                ", userType='" + userType + '\'' +
                ", userAgeRest=" + userAgeRest +
                ", expdate='" + expdate + '\'' +
                '}';
    }
}
