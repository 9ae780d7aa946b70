/*
 * Serializable base that carries a ticket, which has only a setter.
 */
package com.beltevio.cclubpose.model;

import java.io.Serializable;

public class BaseDTO implements Serializable {
    private String ticket;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
