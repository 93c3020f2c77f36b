/*
 * An immutable pair of category id and name, set by the constructor and read through the two
 * getters.
 */
package com.taltarex.model;

/**
 * A category of classes (a wing of the school) that the class list can be narrowed to; id -1 is
 * "All".
 */
public class Category {

    private int CategoryId;
    private String CategoryName;

    /**
     * Nothing checks the id here; ClassSelectDialog compares it with == to find the checked row.
     */
    public Category(int categoryId, String categoryName) {
        CategoryId = categoryId;
        CategoryName = categoryName;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}
