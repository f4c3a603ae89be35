/*
 * The member's profile: identity, contact, sponsor, nominee, address and personal fields,
 * seventeen strings behind read-only getters. Nothing here validates or formats them, so dates
 * such as cdate and dob stay in whatever text they were given, and any absent field reads null.
 */
package com.wellarel.Model;

public class ProfileDataModel {
    private String name;
    /**
     * mid and sponserId are strings here, unlike the int bankID of bank detail rows.
     */
    private String mid;
    private String cdate;
    private String mobile;
    private String email;
    private String country;
    private String sponserId;
    private String nominee;
    private String relation;
    private String address;
    private String city;
    private String district;
    private String state;
    /**
     * pincode is a string, so leading zeros and any spacing are kept as given.
     */
    private String pincode;
    private String dob;
    private String father;
    private String gender;

    public String getName() {
        return name;
    }

    public String getMid() {
        return mid;
    }

    public String getCdate() {
        return cdate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getSponserId() {
        return sponserId;
    }

    public String getNominee() {
        return nominee;
    }

    public String getRelation() {
        return relation;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDob() {
        return dob;
    }

    public String getFather() {
        return father;
    }

    public String getGender() {
        return gender;
    }
}
