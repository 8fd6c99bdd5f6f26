/*
 * Listener with separate callbacks for a short and a long home press.
 */
package com.lornera.aploma.helper;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
