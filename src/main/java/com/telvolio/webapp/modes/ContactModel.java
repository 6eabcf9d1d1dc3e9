/*
 * Contact handed to the page. The phone list is stored as given, not copied, so later changes to
 * that list show through.
 */
package com.telvolio.webapp.modes;

import java.util.List;

/**
 * 交给页面的联系人: 姓名和号码
 */
public class ContactModel {
    private String name;
    private List<String> phones;

    public ContactModel(String name, List<String> phones) {
        this.name = name;
        this.phones = phones;
    }
}
