/*
 * Single callback through which an implementer receives one string value.
 */
package com.lornera.aploma.helper;

public interface TimeFragInterFace {

    public void getTextFromList(String getTextForFixProfile);
}
