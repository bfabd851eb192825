/*
 * Builds request descriptions for the server's PHP endpoints as string maps. Each of the sixteen
 * methods creates a fresh HashMap holding the endpoint under url, POST under method, an action
 * name under a key such as event, customer, quote or friendRequest, and the call's own fields.
 * Methods acting for the current user read Constant.userKey at call time, so it has to be set
 * before they are used.
 */
package com.ixvoto.eventapp.Utils;

import java.util.HashMap;
import java.util.Map;

public class CallRequest {
    /**
     * Computed once per instance from App.ipUrl, so changing ipUrl later affects only CallRequest
     * objects created afterwards; endpoint names are appended to it.
     */
    public String url = App.ipUrl + "api/";

    public Map<String, String> getEvent(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "event.php");
        map.put("event", "get");
        // Concatenating with an empty string stores a null field as the word null rather than
        // causing an exception; every value below is converted this way.
        map.put("customerKey", "" + Constant.userKey);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> getCity(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "event.php");
        map.put("event", "getCities");
        map.put("customerKey", "" + Constant.userKey);
        map.put("method", "POST");

        return map;
    }

    public Map<String, String> getMyTicketEvent(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "event.php");
        map.put("event", "getUserTickets");
        map.put("customerKey", "" + Constant.userKey);

        map.put("method", "POST");

        return map;
    }
    /**
     * Uses the same action value get as getEvent and differs only by the added eventId entry.
     */
    public Map<String, String> getEventDetail(String eId){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "event.php");
        map.put("event", "get");
        map.put("customerKey", "" + Constant.userKey);
        map.put("eventId", ""+eId);
        map.put("method", "POST");
        return map;
    }
    /**
     * type goes under eventPaymentMethod, next to the event id, under the rsvp action.
     */
    public Map<String, String> joinEvent(String eId,String type){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "event.php");
        map.put("event", "rsvp");
        map.put("customerKey", "" + Constant.userKey);
        map.put("eventId", ""+eId);
        map.put("eventPaymentMethod", ""+type);
        map.put("method", "POST");
        return map;
    }

    /**
     * Has no customerKey entry; it puts the customer new action with name, mobile, email, gender,
     * city, date of birth and profile picture.
     */
    public Map<String, String> getRegister(String uname,String mob,String email,String gender,String city,String dob,String token,String f){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "customer.php");
        map.put("customer", "new");
        map.put("customerName", ""+uname);
        map.put("customerMobile", ""+mob);
        map.put("customerEmail", ""+email);
        map.put("customerGender", ""+gender);
        map.put("customerCity", ""+city);
        map.put("customerDob", ""+dob);
        map.put("deviceToken", "YOUR_DEVICE_TOKEN");
        map.put("customerProfilePic", ""+f);
        map.put("method", "POST");

        return map;
    }
    /**
     * The only map with neither customerKey nor any customer field: just the quote get action for
     * quote.php.
     */
    public Map<String, String> getQuotes(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "quote.php");
        map.put("quote", "get");
        map.put("method", "POST");

        return map;
    }
    /**
     * Like getLogin, takes no customerKey: both identify the user by customerMobile, and getLogin
     * adds customerOtp.
     */
    public Map<String, String> getOtp(String mobile){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "customer.php");
        map.put("customer", "getOtp");
        map.put("customerMobile", ""+mobile);
        map.put("method", "POST");
        return map;
    }
    public Map<String, String> getLogin(String mobile,String otp){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "customer.php");
        map.put("customer", "login");
        map.put("customerMobile", ""+mobile);
        map.put("customerOtp", ""+otp);
        map.put("deviceToken", "YOUR_DEVICE_TOKEN");
        map.put("method", "POST");
        return map;
    }
    /**
     * Carries only the customer get action and customerKey.
     */
    public Map<String, String> getUserInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "customer.php");
        map.put("customer", "get");
        map.put("customerKey", ""+Constant.userKey);
        map.put("method", "POST");

        return map;
    }
    /**
     * img is stored as customerProfilePic in whatever string form the caller supplies.
     */
    public Map<String, String> changeProfilePic(String img){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "customer.php");
        map.put("customer", "updateProfilePic");
        map.put("customerKey", ""+Constant.userKey);
        map.put("customerProfilePic", ""+img);
        map.put("method", "POST");

        return map;
    }
    /**
     * sendRequest, acceptRequest and rejectRequest share one shape, customerKey plus customerId,
     * and differ only in the friendRequest action value.
     */
    public Map<String, String> sendRequest(String uId){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "friendRequest.php");
        map.put("friendRequest", "addFriend");
        map.put("customerKey", ""+Constant.userKey);
        map.put("customerId", ""+uId);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> acceptRequest(String uId){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "friendRequest.php");
        map.put("friendRequest", "acceptRequest");
        map.put("customerKey", ""+Constant.userKey);
        map.put("customerId", ""+uId);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> rejectRequest(String uId){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "friendRequest.php");
        map.put("friendRequest", "rejectRequest");
        map.put("customerKey", ""+Constant.userKey);
        map.put("customerId", ""+uId);
        map.put("method", "POST");

        return map;
    }
    /**
     * getFriendRequest and getFriendList take no arguments; each holds only its action and
     * customerKey for friendRequest.php.
     */
    public Map<String, String> getFriendRequest(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "friendRequest.php");
        map.put("friendRequest", "getPendingRequest");
        map.put("customerKey", ""+Constant.userKey);
        map.put("method", "POST");

        return map;
    }
    public Map<String, String> getFriendList(){
        Map<String, String> map = new HashMap<>();
        map.put("url", this.url + "friendRequest.php");
        map.put("friendRequest", "getFriendList");
        map.put("customerKey", ""+Constant.userKey);
        map.put("method", "POST");

        return map;
    }
}
