/*
 * Holds a type, category name and category id as private strings.
 */
package com.application.tchapj.entity;

public class Information {
    private String type;
    private String categoryName;
    private String categoryId;
}
