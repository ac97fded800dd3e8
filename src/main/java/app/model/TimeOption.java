/*
 * Serializable, so it can travel as an Intent extra, such as "info" read by SettingsActivity.
 */
package app.model;

import java.io.Serializable;

/**
 * A lock time choice: the label shown and the time in milliseconds.
 */
public class TimeOption implements Serializable {
    public String title;
    public long time;
}
