/*
 * Holds one attendee's id, name, email, mobile and picture path. Email and mobile have setters
 * only, so they cannot be read back through this class.
 */
package com.ixvoto.eventapp.Models;

/**
 * Another customer holding a ticket for the same event.
 */
public class EventUsers {
    private String custId;
    private String name;
    private String email;
    private String mob;
    private String img;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
