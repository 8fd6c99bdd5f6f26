package com.lornera.aploma;

/**
 * An alarm to cancel. TimeRecyclerAdapter only names it as a list's element type.
 */
public class CancelAlarmPojo {
}
