/*
 * Open count for one day. It is Serializable, so a record can be stored and read back as a whole.
 */
package com.telvolio.webapp.modes;

import java.io.Serializable;
import java.util.Date;

/**
 * 每日打开次数记录
 */
public class RecordModel implements Serializable {
    private Date date;
    private int number;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
