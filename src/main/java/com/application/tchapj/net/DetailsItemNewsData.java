/*
 * Holds a details response in three nested layers with no logic or checks. An envelope of method,
 * level, code and description wraps a DataBeanX. The DataBeanX pairs one DataBean record with a
 * list of News.DataBean.ListBeanX items. Values come back exactly as stored, nulls included. Many
 * record fields are typed Object, so callers must check the runtime type before casting.
 */
package com.application.tchapj.net;

import com.application.tchapj.entity.News;

import java.util.List;

public class DetailsItemNewsData {

    /**
     * The envelope fields have the same names and types as in CommonResponse and WalletDetails,
     * but they are declared again here rather than inherited.
     */
    private String method;
    private String level;
    /**
     * Reads as 0 until setCode is called, so an unset code cannot be told apart from a real 0.
     */
    private int code;
    private String description;
    /**
     * Stays null until setData runs, so getData().getList() on an unfilled object throws
     * NullPointerException.
     */
    private DataBeanX data;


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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The payload layer: one detail record plus a list of related items.
     */
    public static class DataBeanX {
        /**
         * Named Data with a capital D, which keeps it distinct from the outer data field of type
         * DataBeanX.
         */
        private DataBean Data;
        /**
         * Its elements are the type nested in News, so the list can go to code that takes
         * News.DataBean.ListBeanX without any conversion.
         */
        private List<News.DataBean.ListBeanX> list;

        public DataBean getData() {
            return Data;
        }

        /**
         * The parameter is lowercase and the field is capitalised, so no this prefix is needed and
         * the assignment does not shadow.
         */
        public void setData(DataBean data) {
            Data = data;
        }

        /**
         * Returns the stored reference itself, so changes made through it alter this object's
         * list.
         */
        public List<News.DataBean.ListBeanX> getList() {
            return list;
        }

        public void setList(List<News.DataBean.ListBeanX> list) {
            this.list = list;
        }

        /**
         * The detail record. String fields hold text and ids; Object fields accept any value.
         */
        public  static class DataBean {

            private String id;
            private String headUrl;
            private String nickName;
            private String backgroundImageUrl;
            private String resourceTypeId;
            /**
             * Typed Object rather than a number, so the value may be a Double, a String or null,
             * depending on what was stored.
             */
            private Object fansTotal;
            private Object identityLable;
            private String introduction;
            /**
             * The field, getConent and setConent all share this spelling, and it is separate from
             * introduction.
             */
            private String conent;
            private Object classicCase;
            /**
             * catType and serviceLabel are Strings, unlike the Object-typed typeName, type and
             * serviceName below.
             */
            private String catType;
            private String serviceLabel;
            private Object influence;
            private Object adminId;
            /**
             * Typed Object here, while WalletDetails.ListBean keeps createTime as a primitive
             * long.
             */
            private Object createTime;
            private Object typeName;
            private Object type;
            private Object serviceName;

            /**
             * Each accessor below only reads or writes its one field, with no copying or
             * conversion.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getBackgroundImageUrl() {
                return backgroundImageUrl;
            }

            public void setBackgroundImageUrl(String backgroundImageUrl) {
                this.backgroundImageUrl = backgroundImageUrl;
            }

            public String getResourceTypeId() {
                return resourceTypeId;
            }

            public void setResourceTypeId(String resourceTypeId) {
                this.resourceTypeId = resourceTypeId;
            }

            public Object getFansTotal() {
                return fansTotal;
            }

            public void setFansTotal(Object fansTotal) {
                this.fansTotal = fansTotal;
            }

            public Object getIdentityLable() {
                return identityLable;
            }

            public void setIdentityLable(Object identityLable) {
                this.identityLable = identityLable;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getConent() {
                return conent;
            }

            public void setConent(String conent) {
                this.conent = conent;
            }

            public Object getClassicCase() {
                return classicCase;
            }

            public void setClassicCase(Object classicCase) {
                this.classicCase = classicCase;
            }

            public String getCatType() {
                return catType;
            }

            public void setCatType(String catType) {
                this.catType = catType;
            }

            public String getServiceLabel() {
                return serviceLabel;
            }

            public void setServiceLabel(String serviceLabel) {
                this.serviceLabel = serviceLabel;
            }

            public Object getInfluence() {
                return influence;
            }

            public void setInfluence(Object influence) {
                this.influence = influence;
            }

            public Object getAdminId() {
                return adminId;
            }

            public void setAdminId(Object adminId) {
                this.adminId = adminId;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getTypeName() {
                return typeName;
            }

            public void setTypeName(Object typeName) {
                this.typeName = typeName;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Object getServiceName() {
                return serviceName;
            }

            public void setServiceName(Object serviceName) {
                this.serviceName = serviceName;
            }
        }
    }
}
