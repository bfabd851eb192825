/*
 * Holds another customer: id, name, email, mobile, gender, city, date of birth, picture path and a
 * status string. Every field is a String with both a getter and a setter.
 */
package com.ixvoto.eventapp.Models;

/**
 * A customer met through a friend request: a pending request or a friend.
 */
public class UserRequest {
    private String id;
    private String name;
    private String email;
    private String mob;
    /**
     * Kept as the backend's text; this class gives no meaning to its values.
     */
    private String status;
    private String gender;
    private String city;
    private String dob;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
