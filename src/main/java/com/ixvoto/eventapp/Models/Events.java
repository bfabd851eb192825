/*
 * Holds one event's fields, all kept as strings, so price, places, date and coordinates are not
 * parsed here. ExpandEventFragment reads an instance through Constant.selectedEvent. Latitude,
 * longitude and video can be set but have no getters here.
 */
package com.ixvoto.eventapp.Models;

/**
 * An event as event.php lists it.
 */
public class Events {
    private String eventId;
    private String eventName;
    private String eventDesc;
    private String eventDate;
    private String eventTime;
    private String eventCity;
    private String eventAddress;
    private String eventLat;
    private String eventLong;
    /**
     * A path, not a full address: ExpandEventFragment puts App.ipUrl in front of it before
     * loading.
     */
    private String eventImage;
    private String eventVideo;
    private String contactPerson;
    private String contactPersonNumber;
    /**
     * Text, shown after "Price : " on the event page and passed unchanged to the payment gateway
     * as AMOUNT.
     */
    private String eventPrice;
    /**
     * Shown after "Places : " on the event page.
     */
    private String eventMaxAllowed;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventCity() {
        return eventCity;
    }

    public void setEventCity(String eventCity) {
        this.eventCity = eventCity;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public void setEventLong(String eventLong) {
        this.eventLong = eventLong;
    }

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public void setEventVideo(String eventVideo) {
        this.eventVideo = eventVideo;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonNumber() {
        return contactPersonNumber;
    }

    public void setContactPersonNumber(String contactPersonNumber) {
        this.contactPersonNumber = contactPersonNumber;
    }

    public String getEventPrice() {
        return eventPrice;
    }

    public void setEventPrice(String eventPrice) {
        this.eventPrice = eventPrice;
    }

    public String getEventMaxAllowed() {
        return eventMaxAllowed;
    }

    public void setEventMaxAllowed(String eventMaxAllowed) {
        this.eventMaxAllowed = eventMaxAllowed;
    }
}
