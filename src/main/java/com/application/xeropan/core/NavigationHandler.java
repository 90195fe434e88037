/*
 * Records steps of type T in an ArrayList used as a stack, with the oldest step at index 0 and the
 * newest at the end.
 */
package com.application.xeropan.core;

import java.util.ArrayList;

/**
 * Stack of the navigation steps taken on a multi-step screen: next pushes a step, back pops the
 * latest one.
 */
public class NavigationHandler<T> {

    private final ArrayList<T> stack = new ArrayList<>();

    public void next(T element) {
        // Null and repeated elements are stored like any other, so getCurrent can return null on a
        // non-empty stack.
        stack.add(element);
    }

    /**
     * Popping an empty stack does nothing.
     */
    public void back() {
        if (!stack.isEmpty()) {
            stack.remove(stack.size() - 1);
        }
    }

    /**
     * The latest step, or null when no step was taken.
     */
    public T getCurrent() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * The first step, or null when no step was taken.
     */
    public T getRoot() {
        return stack.isEmpty() ? null : stack.get(0);
    }

    /**
     * Number of steps taken and not undone; 0 after as many back calls as next calls.
     */
    public int size() {
        return stack.size();
    }

    /**
     * Hooks run when a navigation animation starts and ends; both do nothing unless overridden.
     */
    public static class Executor {

        public void onStart() {
        }

        public void onEnd() {
        }
    }
}
