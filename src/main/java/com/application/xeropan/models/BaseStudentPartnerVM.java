/*
 * Wraps a partner id and gives rows a natural order, so sorting a list of them puts it in
 * ascending id order.
 */
package com.application.xeropan.models;

/**
 * Base of the partner rows that can be invited; rows sort by id unless a subclass orders them
 * otherwise.
 */
public class BaseStudentPartnerVM implements Comparable<BaseStudentPartnerVM> {

    private int id;

    public BaseStudentPartnerVM(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(BaseStudentPartnerVM o) {
        // Integer.compare cannot overflow, unlike id - o.getId() with ids near both int limits.
        return Integer.compare(id, o.getId());
    }
}
