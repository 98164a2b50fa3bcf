/*
 * Models a task response as a code and msg string plus an optional nested DataDTO with the task
 * details, all reached through plain getters and setters. Both classes are Serializable with fixed
 * ids. Only DataDTO overrides toString, so printing a TaskBean gives the default
 * class-name-and-hash form.
 */
package com.lorlania.inmolife.module_base.network.request;

import java.io.Serializable;

public class TaskBean implements Serializable {

    /**
     * Fixed serialization id for TaskBean; DataDTO keeps its own separate id, so changing either
     * one breaks deserialization of stored data for that class only.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Held as a String rather than an int, so any check against it must compare text.
     */
    private String code;

    /**
     * Stays null until setData is called, and getData returns it as is, so readers must null-check
     * before reaching any task field.
     */
    private DataDTO data;
    private String msg;

    public String getCode() {
        return this.code;
    }

    public DataDTO getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Task details. Every numeric and flag field uses a boxed type (Integer, Boolean), so an unset
     * value is null. Unboxing a getter result such as getMaxTime() into an int then throws
     * NullPointerException.
     */
    public static class DataDTO implements Serializable {

        private static final long serialVersionUID = 3L;
private String completeTime;
        private String createTime;
        private String device;
        private String deviceUuid;
        /**
         * enableCacheLog is a String while the related uploadCacheLog is a Boolean, so the first
         * is read as text and the second through its Boolean getter.
         */
        private String enableCacheLog;
        private Integer id;
        private String loginName;
        private String manufacturer;
        /**
         * maxSize and maxTime have no range check; their setters accept negative values, zero or
         * null.
         */
        private Integer maxSize;
        private Integer maxTime;
        private String model;
        private String phoneModel;
        private String sn;
        private String status;
        private Integer taskType;
        private Boolean uploadCacheLog;

        public String getCompleteTime() {
            return this.completeTime;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getDevice() {
            return this.device;
        }

        public String getDeviceUuid() {
            return this.deviceUuid;
        }

        public String getEnableCacheLog() {
            return this.enableCacheLog;
        }

        public Integer getId() {
            return this.id;
        }

        public String getLoginName() {
            return this.loginName;
        }

        public String getManufacturer() {
            return this.manufacturer;
        }

        public Integer getMaxSize() {
            return this.maxSize;
        }

        public Integer getMaxTime() {
            return this.maxTime;
        }

        public String getModel() {
            return this.model;
        }

        public String getPhoneModel() {
            return this.phoneModel;
        }

        public String getSn() {
            return this.sn;
        }

        public String getStatus() {
            return this.status;
        }


        public Integer getTaskType() {
            return this.taskType;
        }

        public Boolean getUploadCacheLog() {
            return this.uploadCacheLog;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setDeviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
        }

        public void setEnableCacheLog(String enableCacheLog) {
            this.enableCacheLog = enableCacheLog;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setMaxSize(Integer maxSize) {
            this.maxSize = maxSize;
        }

        public void setMaxTime(Integer maxTime) {
            this.maxTime = maxTime;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public void setTaskType(Integer taskType) {
            this.taskType = taskType;
        }

        public void setUploadCacheLog(Boolean uploadCacheLog) {
            this.uploadCacheLog = uploadCacheLog;
        }

        /**
         * Prints all sixteen fields in an order that differs from their declaration. nulls print
         * as null. taskType and uploadCacheLog are quoted even though they are Integer and
         * Boolean, giving for example taskType='2', while id, maxTime and maxSize are unquoted.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "id=" + id +
                    ", deviceUuid='" + deviceUuid + '\'' +
                    ", loginName='" + loginName + '\'' +
                    ", sn='" + sn + '\'' +
                    ", model='" + model + '\'' +
                    ", taskType='" + taskType + '\'' +
                    ", status='" + status + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", completeTime='" + completeTime + '\'' +
                    ", maxTime=" + maxTime +
                    ", maxSize=" + maxSize +
                    ", enableCacheLog='" + enableCacheLog + '\'' +
                    ", uploadCacheLog='" + uploadCacheLog + '\'' +
                    ", device='" + device + '\'' +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", phoneModel='" + phoneModel + '\'' +
                    '}';
        }
    }
}
