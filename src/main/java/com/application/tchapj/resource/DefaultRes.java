package com.application.tchapj.resource;

public class DefaultRes {

    /**
     * Trailing slash lets relative service paths resolve under /whby/.
     */
    public static final String API_BAS_URL = "https://api-host.example/whby/";
    /**
     * H5 pages: agreement, privacy, activities and resource profiles.
     */
    public static final String H5_BAS_URL = "https://h5-host.example/";
    /**
     * The task id is appended right after "id=".
     */
    public static final String SHARE_URL = "http://share-host.example/m/#/pages/taskDetail/taskDetail?id=";
}
