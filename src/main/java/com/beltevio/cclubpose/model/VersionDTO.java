/*
 * Serializable holder of a version string, with only a getter.
 */
package com.beltevio.cclubpose.model;

import java.io.Serializable;

public class VersionDTO implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }
}
