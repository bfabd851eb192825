/*
 * Holds one ticket's number, the customer's own name, email, mobile and picture, the event's id,
 * name, date, time and address, and a list of EventUsers for the others attending. Name, email,
 * mobile, picture and event id have setters only, so they can be stored but not read back through
 * this class.
 */
package com.ixvoto.eventapp.Models;

import java.util.ArrayList;

/**
 * A ticket of the logged-in customer, with the other customers going to the same event.
 */
public class EventTicket {
    private String ticketNo;
    private String name;
    private String email;
    private String mob;
    private String profilePic;
    private String eId;
    private String eName;
    private String eDate;
    private String eTime;
    private String eAddress;
    /**
     * Starts empty with each ticket. There is no setter, so callers add attendees to the list that
     * getUserArr returns.
     */
    private ArrayList<EventUsers> userArr = new ArrayList<>();

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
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

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String geteAddress() {
        return eAddress;
    }

    public void seteAddress(String eAddress) {
        this.eAddress = eAddress;
    }

    public ArrayList<EventUsers> getUserArr() {
        return userArr;
    }
}
