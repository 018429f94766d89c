/*
 * Mutable user record with no behaviour beyond direct field access. It holds an id, a set of
 * region ids with matching region names, contact and profile strings, and an int age. Unlike
 * Knowledge it does not implement Serializable. Every setter stores its argument as given, with no
 * trimming, format check or null check, so any field may be null or hold any text.
 */
package com.britetec.spark.entity;

public class User {
    /**
     * Only this field lacks the u prefix; every other field and its accessors keep the lowercase
     * u, as in getuNickName.
     */
    private String id;
    /**
     * The province, city and county ids are stored apart from the matching name fields further
     * down, and nothing here keeps an id and its name consistent when one is changed.
     */
    private String uProvinceId;
    private String uCityId;
    private String uCountyId;
    /**
     * Phone number and email are kept as raw strings, so any validation or formatting has to
     * happen outside this class.
     */
    private String uMobilePhone;
    /**
     * The age is a primitive int, so an unset age reads as 0 and cannot be told apart from a
     * stored age of zero.
     */
    private int uAge;
    private String uNickName;
    private String uClassName;
    private String uHeadPortrait;
    private String uQq;
    private String uSignature;
    private String uProvinceName;
    private String uEducation;
    private String uEmail;
    private String uCountyName;
    private String uCityName;
    /**
     * The creation time is a String rather than a date type, and it is stored without parsing, so
     * its format is whatever the setter received.
     */
    private String uCreatetime;
    private String uWb;
    private String uWx;
    private String uSchoolName;
    /**
     * Gender is also a free-form String, so the class sets no fixed set of allowed values.
     */
    private String uGender;

    public String getuProvinceId() {
        return uProvinceId;
    }

    public void setuProvinceId(String uProvinceId) {
        this.uProvinceId = uProvinceId;
    }

    public String getuCityId() {
        return uCityId;
    }

    public void setuCityId(String uCityId) {
        this.uCityId = uCityId;
    }

    public String getuCountyId() {
        return uCountyId;
    }

    public void setuCountyId(String uCountyId) {
        this.uCountyId = uCountyId;
    }

    public String getuMobilePhone() {
        return uMobilePhone;
    }

    public void setuMobilePhone(String uMobilePhone) {
        this.uMobilePhone = uMobilePhone;
    }

    public int getuAge() {
        return uAge;
    }

    public void setuAge(int uAge) {
        this.uAge = uAge;
    }

    public String getuNickName() {
        return uNickName;
    }

    public void setuNickName(String uNickName) {
        this.uNickName = uNickName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getuClassName() {
        return uClassName;
    }

    public void setuClassName(String uClassName) {
        this.uClassName = uClassName;
    }

    public String getuHeadPortrait() {
        return uHeadPortrait;
    }

    public void setuHeadPortrait(String uHeadPortrait) {
        this.uHeadPortrait = uHeadPortrait;
    }

    public String getuQq() {
        return uQq;
    }

    public void setuQq(String uQq) {
        this.uQq = uQq;
    }

    public String getuSignature() {
        return uSignature;
    }

    public void setuSignature(String uSignature) {
        this.uSignature = uSignature;
    }

    public String getuProvinceName() {
        return uProvinceName;
    }

    public void setuProvinceName(String uProvinceName) {
        this.uProvinceName = uProvinceName;
    }

    public String getuEducation() {
        return uEducation;
    }

    public void setuEducation(String uEducation) {
        this.uEducation = uEducation;
    }

    public String getuEmail() {
        return uEmail;
    }

    public void setuEmail(String uEmail) {
        this.uEmail = uEmail;
    }

    public String getuCountyName() {
        return uCountyName;
    }

    public void setuCountyName(String uCountyName) {
        this.uCountyName = uCountyName;
    }

    public String getuCityName() {
        return uCityName;
    }

    public void setuCityName(String uCityName) {
        this.uCityName = uCityName;
    }

    public String getuCreatetime() {
        return uCreatetime;
    }

    public void setuCreatetime(String uCreatetime) {
        this.uCreatetime = uCreatetime;
    }

    public String getuWb() {
        return uWb;
    }

    public void setuWb(String uWb) {
        this.uWb = uWb;
    }

    public String getuWx() {
        return uWx;
    }

    public void setuWx(String uWx) {
        this.uWx = uWx;
    }

    public String getuSchoolName() {
        return uSchoolName;
    }

    public void setuSchoolName(String uSchoolName) {
        this.uSchoolName = uSchoolName;
    }

    public String getuGender() {
        return uGender;
    }

    public void setuGender(String uGender) {
        this.uGender = uGender;
    }
}
