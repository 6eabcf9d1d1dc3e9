/*
 * Contact the page asks to add: one name with any number of phone numbers.
 */
package com.telvolio.webapp.modes;

import java.util.List;

/**
 * 页面要求新增的联系人: {"name":"...","phones":["..."]}
 */
public class AddContact {
    private String name;
    private List<String> phones;

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        return phones;
    }
}
