package com.ixvoto.eventapp.Models;

/**
 * A quote shown on the progress dialog; the id is its position in the backend's list.
 */
public class Quote {
    private int id;
    private String quote;

    public void setId(int id) {
        this.id = id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
