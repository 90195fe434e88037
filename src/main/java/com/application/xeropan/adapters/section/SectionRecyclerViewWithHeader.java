/*
 * Works like the plain sectioned adapter, but every adapter position is offset by headerCount(),
 * which is 1 when the header row is on. Besides full rebuilds it offers incremental edits: each
 * one changes a section's child list in place, regenerates the whole flat list, and then sends
 * narrow change, insert or remove notifications placed with positionAfterSection. A footer row
 * turns into a child row at the same position, and back again. That is why adding to an empty
 * section, or emptying a section, reports a change there instead of an insert or a removal. Child
 * binding also receives the adapter position.
 */
package com.application.xeropan.adapters.section;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned list with an optional header row on top. Below the header every section has its
 * title row and its child rows; a section without children gets a footer row instead.
 */
public abstract class SectionRecyclerViewWithHeader<S extends Section<C>, C, HVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder, FVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_CHILD = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    protected Context context;
    protected List<S> sectionItemList;
    protected List<SectionWrapper<S, C>> flatItemList;
    /**
     * Set only in the constructor; headerCount turns it into the 0 or 1 row offset between adapter
     * positions and flatItemList indices.
     */
    private boolean hasHeader;

    public SectionRecyclerViewWithHeader(Context context, List<S> sectionItemList, boolean hasHeader) {
        this.context = context;
        this.sectionItemList = sectionItemList;
        this.hasHeader = hasHeader;
        flatItemList = generateFlatItemList(sectionItemList);
    }

    private List<SectionWrapper<S, C>> generateFlatItemList(List<S> sectionItemList) {
        List<SectionWrapper<S, C>> items = new ArrayList<>();
        for (int i = 0; i < sectionItemList.size(); i++) {
            S section = sectionItemList.get(i);
            items.add(new SectionWrapper<S, C>(section, i));
            List<C> childItems = section.getChildItems();
            if (childItems.isEmpty()) {
                items.add(SectionWrapper.<S, C>footer(section, i));
            } else {
                for (int j = 0; j < childItems.size(); j++) {
                    items.add(new SectionWrapper<S, C>(childItems.get(j), i, j));
                }
            }
        }
        return items;
    }

    private int headerCount() {
        return hasHeader ? 1 : 0;
    }

    /**
     * Adapter position of the first row after the given section's rows.
     */
    private int positionAfterSection(int sectionIndex) {
        // Counts rows from the top until the first row of a later section. Because rows are in
        // section order, the result is the header plus every row of sections 0 through
        // sectionIndex. Example: with a header, section 0 holding two children and section 1 none,
        // the rows are header, title 0, two children, title 1 and footer 1, so
        // positionAfterSection(0) is 1 + 3 = 4.
        int position = headerCount();
        for (SectionWrapper<S, C> item : flatItemList) {
            if (item.getSectionPosition() > sectionIndex) {
                break;
            }
            position++;
        }
        return position;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * Takes the new sections, rebuilds every row and redraws the whole list.
     */
    public void notifyDataChanged(List<S> sectionItemList) {
        this.sectionItemList = sectionItemList;
        flatItemList = generateFlatItemList(sectionItemList);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new sections and tells the list that the count old rows from start were removed
     * and the new rows inserted there, so a header above start stays in place.
     */
    public void clearItemsWithoutHeader(List<S> sectionItemList, int start, int count) {
        this.sectionItemList = sectionItemList;
        flatItemList = generateFlatItemList(sectionItemList);
        notifyItemRangeRemoved(start, count);
        // With no sections left there are no rows to announce, so the insert is skipped.
        if (!flatItemList.isEmpty()) {
            notifyItemRangeInserted(start, flatItemList.size());
        }
    }

    /**
     * The child at the adapter position, or null for the header, title and footer rows.
     */
    public C getItem(int position) {
        // Subtracting the header offset makes the header index -1. Positions past the last row
        // also give null instead of throwing.
        int index = position - headerCount();
        if (index < 0 || index >= flatItemList.size()) {
            return null;
        }
        return flatItemList.get(index).getChild();
    }

    /**
     * Appends the child to the end of the section.
     */
    public void insertNewChildForLoading(C child, int sectionIndex) {
        // Edits the section's own child list, so getChildItems must return the live, mutable list;
        // a copy would leave the rebuilt rows unchanged.
        List<C> childItems = sectionItemList.get(sectionIndex).getChildItems();
        // Read before the add: an empty section was showing a footer row, and the new child takes
        // that row over.
        boolean wasEmpty = childItems.isEmpty();
        childItems.add(child);
        flatItemList = generateFlatItemList(sectionItemList);
        // Computed after the rebuild, so this is the section's last row, the new child. Example:
        // header, title 0, two children, title 1 and footer 1 at row 5; adding a child to section
        // 1 gives positionAfterSection(1) = 6, so row 5 is reported as changed.
        int position = positionAfterSection(sectionIndex) - 1;
        if (wasEmpty) {
            notifyItemChanged(position);
        } else {
            notifyItemInserted(position);
        }
    }

    /**
     * Appends the children to the end of the section.
     */
    public void addNewItemsToLastSection(List<C> items, int sectionIndex) {
        // Needed before the footer check: with no items, the empty-section branch would report a
        // changed footer and an insert of -1 rows.
        if (items.isEmpty()) {
            return;
        }
        List<C> childItems = sectionItemList.get(sectionIndex).getChildItems();
        boolean wasEmpty = childItems.isEmpty();
        // Taken before the add, so it is the first position past the section's current rows, where
        // the new children begin; for an empty section that is just after its footer.
        int start = positionAfterSection(sectionIndex);
        childItems.addAll(items);
        flatItemList = generateFlatItemList(sectionItemList);
        if (wasEmpty) {
            // The footer row at start - 1 becomes the first new child, so only the remaining
            // items.size() - 1 rows are inserted after it. Example: adding 3 items to an empty
            // section whose footer is at row 5 reports row 5 changed and rows 6 and 7 inserted.
            notifyItemChanged(start - 1);
            notifyItemRangeInserted(start, items.size() - 1);
        } else {
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * The section must already be the last one in the section list; its rows are added at the end.
     */
    public void insertNewSectionWithChangeItemRange(S section) {
        // The row count before the rebuild, header included. Everything the rebuild adds past it
        // belongs to the new last section, which gives the insert count. Example: 6 rows before
        // and a section with two children give 9 rows after, so 3 rows are inserted from row 6.
        int start = headerCount() + flatItemList.size();
        flatItemList = generateFlatItemList(sectionItemList);
        notifyItemRangeInserted(start, headerCount() + flatItemList.size() - start);
    }

    /**
     * Removes the section's last child and its row.
     */
    public void removeLastItemWithoutRefresh(int sectionIndex) {
        List<C> childItems = sectionItemList.get(sectionIndex).getChildItems();
        // An empty section shows only its footer, so there is no child row to remove.
        if (childItems.isEmpty()) {
            return;
        }
        // Computed while the child is still there, so it is the child's row. After the only child
        // is removed, that row becomes the footer, hence a change instead of a removal.
        int position = positionAfterSection(sectionIndex) - 1;
        childItems.remove(childItems.size() - 1);
        flatItemList = generateFlatItemList(sectionItemList);
        if (childItems.isEmpty()) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + flatItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when hasHeader is set; otherwise it is the first section's
        // title.
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        SectionWrapper<S, C> item = flatItemList.get(position - headerCount());
        if (item.isSection()) {
            return VIEW_TYPE_SECTION;
        }
        return item.isFooter() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, viewType);
            case VIEW_TYPE_SECTION:
                return onCreateSectionViewHolder(parent, viewType);
            case VIEW_TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, viewType);
            default:
                return onCreateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader && position == 0) {
            // Header binding gets no position or data; the subclass supplies whatever the header
            // shows.
            onBindHeaderViewHolder((HVH) holder);
            return;
        }
        SectionWrapper<S, C> item = flatItemList.get(position - headerCount());
        if (item.isSection()) {
            onBindSectionViewHolder((SVH) holder, item.getSectionPosition(), item.getSection());
        } else if (item.isFooter()) {
            onBindFooterViewHolder((FVH) holder, item.getSectionPosition(), item.getSection());
        } else {
            // Each row reaches exactly one bind method here. flatPosition is the adapter position
            // with the header counted, not the index into flatItemList.
            onBindChildViewHolder((CVH) holder, item.getSectionPosition(), item.getChildPosition(), position, item.getChild());
        }
    }

    public abstract HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract SVH onCreateSectionViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract FVH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(HVH holder);

    public abstract void onBindSectionViewHolder(SVH holder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH holder, int sectionPosition, int childPosition, int flatPosition, C child);

    public abstract void onBindFooterViewHolder(FVH holder, int sectionPosition, S section);
}
