/*
 * Holds a wallet details response. An envelope of method, level, code and description wraps a
 * DataBean, which holds only a list of ListBean entries. In each entry, title and balance are
 * Strings and createTime is a long; every other field is Object. Nothing is validated or
 * converted, so callers must check for null and check Object types before use.
 */
package com.application.tchapj.net;

import java.util.List;

public class WalletDetails {

    /**
     * The envelope fields match those in DetailsItemNewsData and CommonResponse, but this class
     * does not extend either.
     */
    private String method;
    private String level;
    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    private int code;
    private String description;
    /**
     * Null until setData is called, so chains like getData().getList() need a null check first.
     */
    private DataBean data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps just the list of entries, with no paging or totals.
     */
    public static class DataBean {

        /**
         * Null if never set. An empty list and a missing list are different states for callers.
         */
        private List<ListBean> list;

        /**
         * Returns the stored reference rather than a copy, so edits through it change this object.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One wallet entry. Only title, createTime and balance have concrete types, and the rest
         * accept any value.
         */
        public static class ListBean {

            /**
             * Typed Object, so comparing entries needs equals with a type check. An Integer 5 and
             * a String "5" are not equal.
             */
            private Object id;
            private String title;
            private Object activityContent;
            private Object imgUrl;
            private Object videoUrl;
            private Object duration;
            private Object taskType;
            private Object content;
            private Object taskNum;
            private Object receiveTotal;
            private Object expenditure;
            /**
             * Amount-like fields such as expenditure, bonus and salary are Object, so any
             * arithmetic first needs a type check and conversion.
             */
            private Object bonus;
            /**
             * status and taskStatus are separate fields, and both are untyped.
             */
            private Object status;
            private Object taskStatus;
            /**
             * refusalReasons is separate from tlRefusalReasons further down, and each keeps its
             * own value.
             */
            private Object refusalReasons;
            private Object userId;
            /**
             * auditUserid and auditAdminid keep this capitalisation in their getters and setters
             * as well.
             */
            private Object auditUserid;
            private Object auditAdminid;
            private Object merchantName;
            private Object merchantMobile;
            private Object merchantAddress;
            private Object beginTime;
            private Object endingTime;
            /**
             * A primitive long, so an entry never given a createTime reports 0 instead of null.
             */
            private long createTime;
            private Object auditNum;
            private Object taskLogStatus;
            private Object taskLogId;
            private Object taskLogImgUrl;
            /**
             * Kept apart from refusalReasons above, and also untyped.
             */
            private Object tlRefusalReasons;
            private Object salary;
            private Object auditTime;
            /**
             * Stored as text, so arithmetic needs parsing first. Double.parseDouble("12.50") gives
             * 12.5, a null value throws NullPointerException, and non-numeric text throws
             * NumberFormatException.
             */
            private String balance;

            /**
             * Like the other Object accessors, this returns whatever was stored, with no
             * conversion.
             */
            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getActivityContent() {
                return activityContent;
            }

            public void setActivityContent(Object activityContent) {
                this.activityContent = activityContent;
            }

            public Object getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(Object imgUrl) {
                this.imgUrl = imgUrl;
            }

            public Object getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(Object videoUrl) {
                this.videoUrl = videoUrl;
            }

            public Object getDuration() {
                return duration;
            }

            public void setDuration(Object duration) {
                this.duration = duration;
            }

            public Object getTaskType() {
                return taskType;
            }

            public void setTaskType(Object taskType) {
                this.taskType = taskType;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public Object getTaskNum() {
                return taskNum;
            }

            public void setTaskNum(Object taskNum) {
                this.taskNum = taskNum;
            }

            public Object getReceiveTotal() {
                return receiveTotal;
            }

            public void setReceiveTotal(Object receiveTotal) {
                this.receiveTotal = receiveTotal;
            }

            public Object getExpenditure() {
                return expenditure;
            }

            public void setExpenditure(Object expenditure) {
                this.expenditure = expenditure;
            }

            public Object getBonus() {
                return bonus;
            }

            public void setBonus(Object bonus) {
                this.bonus = bonus;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(Object taskStatus) {
                this.taskStatus = taskStatus;
            }

            public Object getRefusalReasons() {
                return refusalReasons;
            }

            public void setRefusalReasons(Object refusalReasons) {
                this.refusalReasons = refusalReasons;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public Object getAuditUserid() {
                return auditUserid;
            }

            public void setAuditUserid(Object auditUserid) {
                this.auditUserid = auditUserid;
            }

            public Object getAuditAdminid() {
                return auditAdminid;
            }

            public void setAuditAdminid(Object auditAdminid) {
                this.auditAdminid = auditAdminid;
            }

            public Object getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(Object merchantName) {
                this.merchantName = merchantName;
            }

            public Object getMerchantMobile() {
                return merchantMobile;
            }

            public void setMerchantMobile(Object merchantMobile) {
                this.merchantMobile = merchantMobile;
            }

            public Object getMerchantAddress() {
                return merchantAddress;
            }

            public void setMerchantAddress(Object merchantAddress) {
                this.merchantAddress = merchantAddress;
            }

            public Object getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(Object beginTime) {
                this.beginTime = beginTime;
            }

            public Object getEndingTime() {
                return endingTime;
            }

            public void setEndingTime(Object endingTime) {
                this.endingTime = endingTime;
            }

            /**
             * Returns the primitive, so callers always get a number, which is 0 when unset.
             */
            public long getCreateTime() {
                return createTime;
            }

            /**
             * Takes a primitive long, so passing a null Long unboxes and throws
             * NullPointerException.
             */
            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public Object getAuditNum() {
                return auditNum;
            }

            public void setAuditNum(Object auditNum) {
                this.auditNum = auditNum;
            }

            public Object getTaskLogStatus() {
                return taskLogStatus;
            }

            public void setTaskLogStatus(Object taskLogStatus) {
                this.taskLogStatus = taskLogStatus;
            }

            public Object getTaskLogId() {
                return taskLogId;
            }

            public void setTaskLogId(Object taskLogId) {
                this.taskLogId = taskLogId;
            }

            public Object getTaskLogImgUrl() {
                return taskLogImgUrl;
            }

            public void setTaskLogImgUrl(Object taskLogImgUrl) {
                this.taskLogImgUrl = taskLogImgUrl;
            }

            public Object getTlRefusalReasons() {
                return tlRefusalReasons;
            }

            public void setTlRefusalReasons(Object tlRefusalReasons) {
                this.tlRefusalReasons = tlRefusalReasons;
            }

            public Object getSalary() {
                return salary;
            }

            public void setSalary(Object salary) {
                this.salary = salary;
            }

            public Object getAuditTime() {
                return auditTime;
            }

            public void setAuditTime(Object auditTime) {
                this.auditTime = auditTime;
            }

            /**
             * Returns the text exactly as stored, including any formatting or a null.
             */
            public String getBalance() {
                return balance;
            }

            /**
             * Stores the string as given. No trimming or numeric check is done here.
             */
            public void setBalance(String balance) {
                this.balance = balance;
            }
        }
    }
}
