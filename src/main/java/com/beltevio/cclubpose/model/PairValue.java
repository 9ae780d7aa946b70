package com.beltevio.cclubpose.model;

import java.io.Serializable;

/**
 * One condition of a Filter: the named field compared with the value.
 */
public class PairValue implements Serializable {
    private String name;
    private String value;
    private TYPE type;
    private CONDITION condition;

    public PairValue(String name, String value, TYPE type, CONDITION condition) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.condition = condition;
    }

    public enum TYPE {
        TEXT
    }

    public enum CONDITION {
        EQUAL
    }
}
