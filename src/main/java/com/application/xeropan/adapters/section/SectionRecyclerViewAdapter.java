/*
 * Builds the flat row list once per data set, so each adapter position maps to a SectionWrapper
 * that records whether the row is a title, child or footer, with its section and child indices.
 * getItemViewType turns that wrapper into one of three view types, and onCreateViewHolder routes
 * each type to the matching subclass factory. onBindViewHolder casts the holder to the subclass's
 * holder type and calls the matching bind method. Only the constructor and notifyDataChanged
 * rebuild the rows, so an edit made in place to the sections or their child lists isn't shown
 * until notifyDataChanged runs.
 */
package com.application.xeropan.adapters.section;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a list of sections into rows: each section's title row, then one row per child. A
 * section without children gets a footer row in place of its children.
 */
public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C, SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder, FVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The numbers only need to differ from one another, because onCreateViewHolder maps them back
     * to a factory call.
     */
    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_CHILD = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    protected Context context;
    protected List<S> sectionItemList;
    protected List<SectionWrapper<S, C>> flatItemList;

    public SectionRecyclerViewAdapter(Context context, List<S> sectionItemList) {
        this.context = context;
        this.sectionItemList = sectionItemList;
        flatItemList = generateFlatItemList(sectionItemList);
    }

    /**
     * Each section yields one title row plus max(1, child count) rows. Example: section A with
     * children x and y, and section B with none, give the rows A title, x (0,0), y (0,1), B title
     * and B footer, so getItemCount is 5.
     */
    private List<SectionWrapper<S, C>> generateFlatItemList(List<S> sectionItemList) {
        List<SectionWrapper<S, C>> items = new ArrayList<>();
        for (int i = 0; i < sectionItemList.size(); i++) {
            S section = sectionItemList.get(i);
            items.add(new SectionWrapper<S, C>(section, i));
            // getChildItems must not return null, because isEmpty is called on the result.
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

    /**
     * Takes the new sections, rebuilds every row and redraws the whole list.
     */
    public void notifyDataChanged(List<S> sectionItemList) {
        this.sectionItemList = sectionItemList;
        flatItemList = generateFlatItemList(sectionItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return flatItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        SectionWrapper<S, C> item = flatItemList.get(position);
        if (item.isSection()) {
            return VIEW_TYPE_SECTION;
        }
        return item.isFooter() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not listed here, VIEW_TYPE_CHILD among them, reaches the child factory.
        switch (viewType) {
            case VIEW_TYPE_SECTION:
                return onCreateSectionViewHolder(parent, viewType);
            case VIEW_TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, viewType);
            default:
                return onCreateChildViewHolder(parent, viewType);
        }
    }

    /**
     * A footer row goes to onBindFooterViewHolder and then, like every row below a title, to
     * onBindChildViewHolder, with a null child.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionWrapper<S, C> item = flatItemList.get(position);
        if (item.isSection()) {
            // The unchecked casts rely on each factory returning the holder type that its bind
            // method expects; a mismatch fails with ClassCastException at bind time.
            onBindSectionViewHolder((SVH) holder, item.getSectionPosition(), item.getSection());
            return;
        }
        if (item.isFooter()) {
            onBindFooterViewHolder((FVH) holder, item.getSectionPosition(), item.getSection());
        }
        // For a footer, the same holder is also cast to CVH and passed with child position 0, so
        // FVH must be assignable to CVH or this cast throws.
        onBindChildViewHolder((CVH) holder, item.getSectionPosition(), item.getChildPosition(), item.getChild());
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract FVH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSectionViewHolder(SVH holder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH holder, int sectionPosition, int childPosition, C child);

    public abstract void onBindFooterViewHolder(FVH holder, int sectionPosition, S section);
}
