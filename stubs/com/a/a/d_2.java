// Stand-in for the object storage library under com.a.a: the callback of a write.
package com.a.a;

public interface d_2 {
    /** the object was written */
    void a();

    /** the object could not be written */
    void a(Exception exception);
}
