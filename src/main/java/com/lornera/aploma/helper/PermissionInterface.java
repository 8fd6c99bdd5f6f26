/*
 * Three void, no-argument callbacks an implementer supplies, each named for a permission.
 */
package com.lornera.aploma.helper;

public interface PermissionInterface {

    public void outGoingCallPermit();

    public void wifiPermit();

    public void checkOverlayPermit();
}
