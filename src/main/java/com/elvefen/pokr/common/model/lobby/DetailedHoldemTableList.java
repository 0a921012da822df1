package com.elvefen.pokr.common.model.lobby;

import j2me.util.ArrayList;

import org.evbelor.common.elements.table.DetailedHoldemTable;

/**
 * DetailedHoldemTableList is a typed, synchronized wrapper around the
 * non-generic J2ME ArrayList.
 *
 */
public class DetailedHoldemTableList {

    /**
     * Raw J2ME list. Only DetailedHoldemTable is ever added, which keeps the cast in getTable
     * valid. All access holds this object's lock.
     */
    private ArrayList tables;

    public DetailedHoldemTableList() {
        this.tables = new ArrayList(0);
    }

    public synchronized DetailedHoldemTable getTable(int index) {
        return (DetailedHoldemTable) this.tables.get(index);
    }


    /**
     * size and getTable lock separately; hold this object's lock across both when iterating.
     */
    public synchronized int size() {
        return tables.size();
    }

    /**
     * Adds new DetailedHoldemTable to table list.
     * @param table DetailedHoldemTable to add.
     */
    public synchronized void add(DetailedHoldemTable table) {
        tables.add(table);
    }

    /**
     * Clears table list.
     */
    public synchronized void clear() {
        tables.clear();
    }

}
