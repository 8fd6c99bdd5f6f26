package com.lornera.aploma.helper;

/**
 * Two no-argument callbacks with no return value; implementers act on their own state.
 */
public interface ActivityInterface {

    public void checkFrameVisbility();

    public void accessNumberPass();
}
