package com.valvara.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list of sections, each shown as its header row followed by the rows of its adapter. Positions
 * count the headers; headers can't be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {
    private final ArrayAdapter<String> headers;
    private final ArrayList<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        headers = new ArrayAdapter<String>(context, android.R.layout.preference_category);
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
    }

    /**
     * The section of a position and, in its second place, the row within that section: -1 for the
     * header.
     */
    private int[] locate(int position) {
        for (int section = 0; section < sections.size(); section++) {
            int size = sections.get(section).getCount() + 1;
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : sections) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? headers.getItem(place[0]) : sections.get(place[0]).getItem(place[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Headers are of one view type, the sections' rows of the other.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return headers.getView(place[0], convertView, parent);
        }
        return sections.get(place[0]).getView(place[1], convertView, parent);
    }
}
