/*
 * Stand-in for LitePal's ClusterQuery, which no registry here serves: the rows of a model class
 * that match the conditions given to DataSupport.where.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Rows come back sorted by id in this stub; LitePal's find sets no order unless order() is
     * called.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
