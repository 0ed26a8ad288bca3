/*
 * Plain data holder for one crash report: OS version, crash text, time, user id, device brand and
 * model, and app version code and name, each with a getter and setter.
 */
package com.calnelia.accostlearn.bean;

public class Crash {

    private String system_version;
    private String crash_code;
    private String  create_time;
    /**
     * Boxed, so it stays null when no user id was set, and toString prints "null".
     */
    private Integer uid;
    private String phone_brand;
    private String phone_model;
    private String version_code;
    private String version_name;

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getCrash_code() {
        return crash_code;
    }

    public void setCrash_code(String crash_code) {
        this.crash_code = crash_code;
    }

    public String  getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String  create_time) {
        this.create_time = create_time;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getPhone_brand() {
        return phone_brand;
    }

    public void setPhone_brand(String phone_brand) {
        this.phone_brand = phone_brand;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * The labels differ from the field names: create_time prints as crash_time and phone_model as
     * phone_mode, so log searches must use these printed labels. The output also starts with "{,
     * ".
     */
    @Override
    public String toString() {
        return "Crash{, system_version='" + system_version + "', crash_code='" + crash_code + "', crash_time='"
                + create_time + "', uid=" + uid + ", phone_brand='" + phone_brand + "', phone_mode='" + phone_model
                + "', version_code='" + version_code + "', version_name='" + version_name + "'}";
    }
}
