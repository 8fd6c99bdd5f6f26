/*
 * Single void, no-argument callback that an implementer must provide.
 */
package com.lornera.aploma.helper;

public interface FragmentTimeInterface {

    public void timeFragmentCall();
}
