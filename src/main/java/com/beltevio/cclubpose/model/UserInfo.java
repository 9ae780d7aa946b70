/*
 * Serializable user data whose ticket can be read through getTicket.
 */
package com.beltevio.cclubpose.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
