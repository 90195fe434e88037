/*
 * Generic adapter contract that refreshes its data from a list of E.
 */
package com.application.xeropan.interfaces;

import java.util.List;

public interface ILessonAdapter<E> {
    void refreshData(List<E> statsItemList);
}
