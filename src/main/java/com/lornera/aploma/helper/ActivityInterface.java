/*
 * Contract of two void, no-argument callbacks that implementers must provide.
 */
package com.lornera.aploma.helper;

public interface ActivityInterface {

    public void checkFrameVisibility();

    public void accessNumberPass();
}
